/*
 * Holds shared constants (a build-mode flag, result and label strings, a page size, payment-type
 * codes, list-loading action codes and ordinals one to eight) plus two null-check helpers.
 */
package common.Utils;

import java.util.List;

public class MyConstans {
    /**
     * 正式为 false
     */
    public static final boolean IS_DEVELOP_MODE = false;
    /**
     * 分享下载链接
     */
    public static final String SHARE_DONWORD_URL="";

    public static final String SUCCESS ="success";
    public static final String ERROR ="error";
    public static final String USER_AGREEMENT="用户协议";
    /**
     * The page size is kept as a string, so callers that need a number must parse it.
     */
    public static final String PAGECOUNT_NUMBER="10";//每页多少条


    public static boolean listNotNull(List<?> list) {
        // Short-circuit evaluation returns false for a null list before size is called, and an
        // empty list also gives false.
        return list != null && list.size() > 0 && list.isEmpty() == false;
    }

    public static boolean objectNotNull(Object object) {
        return object != null;
    }



    //支付方式

    //余额支付0
    public static final  int PAY_YUE =0;
    //面对面支付1
    public static final  int PAY_FACE =1;
    //支付宝支付2
    public static final  int PAY_ALI =2;
    //微信支付3
    public static final  int PAY_WX =3;
    //积分支付
    public static final  int PAY_SCORE =-1;


    //下拉刷新
    public static final int LOAD =100;
    //上拉加载
    public static final int LOAD_MORE =101;
    //刷新
    public static final int REFRESH = 102;


    public static final int FIRST=1;
    public static final int SECOND=2;
    public static final int THIRD=3;
    public static final int FORTH=4;
    public static final int FIFTH=5;
    public static final int SIXTH=6;
    public static final int SERVENTH=7;
    public static final int EIGHTH=8;
}
