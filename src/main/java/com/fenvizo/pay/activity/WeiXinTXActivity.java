/*
 * A screen for cashing out the user's balance, either to a WeChat account or to a bound bank card.
 * onCreate injects the views, registers with EventBus and refreshes the balance by re-running a
 * login request. The user picks a destination with cosWX or cosBk, then gets a WeChat openid
 * through ShareSDK authorization or a card from BankCardListActivity. sureQuick checks the input
 * and posts the matching request. Results come back through didSucceed, which tells them apart by
 * the operation's class. The callbacks write the fields isBank, mOpenId, mBankId and mUserName,
 * and sureQuick reads them at submit time.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.fenvizo.pay.operation.TiXianOpearation;
import com.fenvizo.pay.operation.WXTiXianOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import model.User;

import tools.ClearEditText;
import tools.ImageUtils;
import tools.RegexUtils;

public class WeiXinTXActivity extends BaseActivity {


    @ViewInject(R.id.tv_tianxian_yue)
    private TextView mTvYUEMoney;

    @ViewInject(R.id.et_tixian_money)
    private ClearEditText mEtMoney;

    @ViewInject(R.id.et_tixian_pwd)
    private ClearEditText mEtPayPwd;

    @ViewInject(R.id.tv_tixian_weixin_name)
    private TextView mTvWeiXinName;

    @ViewInject(R.id.tv_tx_bank_name)
    private TextView mTvBankName;

    @ViewInject(R.id.llyt_tixian_weixin)
    private RelativeLayout mLlytWeiXin;

    @ViewInject(R.id.llyt_tx_bank_name)
    private LinearLayout mLlytBank;

    @ViewInject(R.id.iv_weixin_tx_user_head)
    private ImageView mIvHead;

    @ViewInject(R.id.et_tixian_remark)
    private ClearEditText mReMark;

    /**
     * Chooses the destination at submit time; initViews sets it to true, so bank stays the default
     * until cosWX is tapped.
     */
    private boolean isBank;
    /**
     * An empty string means no card has been picked yet; sureQuick compares it with equals(""), so
     * it must never become null.
     */
    private String mBankId = "";
    private String mBankCode = "";
    /**
     * Filled only by the WeChat user-info callback; an empty value blocks a WeChat submit.
     */
    private String mOpenId = "";
    /**
     * Null until WeChat authorization completes; it is sent as the account name in the WeChat
     * request.
     */
    private String mUserName;
    private String mHeadUrl = "";
    private Dialog mDialog;

    @ViewInject(R.id.iv_choose_weixin_tx)
    private ImageView mIvWeiXin; //微信复选框

    @ViewInject(R.id.iv_choose_bank_tx)
    private ImageView mIvBank;  //银行卡复选框

    /**
     * Kept so onDestroy can remove the stored WeChat authorization.
     */
    private Platform platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixin_tixian);
        ViewUtils.inject(this);
        super.initBaseView();
        // Paired with the unregister call in onDestroy; string events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        mTvRigthTitle.setVisibility(View.VISIBLE);
        mTvRigthTitle.setText("兑换记录");
        mTvRigthTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops a quick double tap from opening the record list twice.
                if (!isFastDoubleClick()) {
                    Intent dIntent = new Intent(WeiXinTXActivity.this, TiXianListActivity.class);
                    startActivity(dIntent);
                }
            }
        });
        initViews();
    }

    /**
     * 用EventBus接受银行卡解绑
     */
    public void onEventMainThread(String Type) {
        // Only the BANKNULL value clears the chosen card; any other event string is ignored. Once
        // cleared, a bank submit asks the user to choose again.
        if (Type.equals(com.fenvizo.pay.enums.Type.BANKNULL.getValue())) {
            mBankId = "";
            mBankCode = "";
            mTvBankName.setText("");
        }
    }

    //选择微信提现
    @OnClick(R.id.llyt_tixian_choose_weixin)
    public void cosWX(View v) {
        isBank = false;
        // Only switches icons and panels; the bank card and openid chosen earlier are kept, so
        // switching back needs no new choice.
        mIvWeiXin.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
        mIvBank.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
        mLlytWeiXin.setVisibility(View.VISIBLE);
        mLlytBank.setVisibility(View.GONE);
    }

    //选择银行卡提现
    @OnClick(R.id.llyt_tixian_choose_bank)
    public void cosBk(View v) {
        isBank = true;
        mIvWeiXin.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
        mIvBank.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
        mLlytWeiXin.setVisibility(View.GONE);
        mLlytBank.setVisibility(View.VISIBLE);
    }

    //List页面授权银行卡
    @OnClick(R.id.rl_tx_bank_list)
    public void chooseBank(View v) {
        Intent cIntent = new Intent(this, BankCardListActivity.class);
        cIntent.putExtra("data", "TiXian");
        // onActivityResult does not check request code 10, so it handles any returned result the
        // same way.
        startActivityForResult(cIntent, 10);
    }

    //微信授权
    @OnClick(R.id.llyt_auth_weixin)
    public void weixinLogin(View v) {
        wechat();
    }

    //微信授权登录监听，取到openid
    private void wechat() {
        // The waiting dialog stays up until one of the three listener callbacks dismisses it.
        showWaitingDialog();
        ShareSDK.initSDK(this);
        platform = ShareSDK.getPlatform(this, Wechat.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> result) {
                // The fields are filled only for the user-info action; for any other action the UI
                // block below still runs with the previous values.
                if (action == Platform.ACTION_USER_INFOR) {
                    mOpenId = result.get("openid").toString();//微信id
                    mUserName = result.get("nickname").toString();
                    mHeadUrl = result.get("headimgurl").toString();//微信头像
                }
                // View updates are posted with runOnUiThread, because views may only be touched on
                // the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvWeiXinName.setText(mUserName);
                        //拿到微信头像显示图片
                        if (mHeadUrl != null && !mHeadUrl.equals("")) {
                            mIvHead.setVisibility(View.VISIBLE);
                            ImageUtils.imgLoader(WeiXinTXActivity.this)
                                    .displayImage(mHeadUrl, mIvHead, ImageUtils.options);
                        } else {
                            mIvHead.setImageResource(R.drawable.ic_avatar_default);
                            mIvHead.setVisibility(View.GONE);
                        }
                        dismissDialog();
                    }
                });

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                });
            }
        });
        // Asks for the authorized user's info, which starts WeChat authorization; the answer comes
        // to onComplete with ACTION_USER_INFOR.
        platform.showUser(null);
    }

    @Override
    protected void onDestroy() {
        if (platform != null) {
            // Clears the WeChat authorization, so the next visit authorizes again.
            platform.removeAccount(true);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //提交
    @OnClick(R.id.tv_tixian_ok1)
    public void sureQuick(View v) {
        // Checks run in this order: empty, money format, a positive multiple of 100, within
        // balance, destination bound, then password. The first failure shows its toast and stops.
        // For example, "250" gives 250 % 100 = 50 and falls to the final else branch.
        if (!isFastDoubleClick()) {
            String money = mEtMoney.getText().toString();  //提现金额
            String payPwd = mEtPayPwd.getText().toString();  //支付密码
            String remark = mReMark.getText().toString();  //备注
            if (TextUtils.isEmpty(money)) {
                mEtMoney.setShakeAnimation();
                showShortToast(R.string.one_hundred_toast);
            } else if (!RegexUtils.isMoney(money)) {
                mEtMoney.setShakeAnimation();
                showShortToast(R.string.money_err);
            } else if (Integer.valueOf(money) % 100 == 0 && Integer.valueOf(money) > 0) {
                //用户余额
                float mUCashing = Float.valueOf(User.getCurrentUser().getUser_money());
                // The balance string is parsed as a float. For example, an amount of "300" against
                // a balance of "250.50" fails here.
                if (Float.valueOf(money) > mUCashing) {
                    mEtMoney.setShakeAnimation();
                    showShortToast("超出可兑换");
                } else if (mOpenId.equals("") && !isBank) {
                    showShortToast("请绑定微信账号");
                } else if (mBankId.equals("") && isBank) {
                    showShortToast("请选择兑换类型");
                } else if (TextUtils.isEmpty(payPwd)) {
                    mEtPayPwd.setShakeAnimation();
                    showShortToast(R.string.input_pay_pwd);
                } else {
                    // The waiting dialog shown here is dismissed in didSucceed.
                    hideKey();
                    showWaitingDialog();
                    // A bank request sends the card id, and a WeChat request sends the openid and
                    // nickname; both send the amount, pay password and remark.
                    if (isBank) {
                        //银行卡提现
                        TiXianOpearation opearation = new TiXianOpearation(money, mBankId, payPwd, remark);
                        opearation.startPostRequest(this);
                    } else {
                        //微信提现
                        WXTiXianOpearation opearation = new WXTiXianOpearation(money, mOpenId, mUserName, payPwd, remark);
                        opearation.startPostRequest(this);
                    }
                }
            } else {
                mEtMoney.setShakeAnimation();
                showShortToast(R.string.one_hundred_toast);
            }
        }


    }

    //初始化
    private void initViews() {
        mTvTitle.setText("兑换");
        mTvYUEMoney.setText(User.getCurrentUser().getUser_money_format());
        // Bank mode is the default, yet the checkbox icons are set only when a choice is tapped.
        isBank = true;
        getUserInfo();  //获取当前用户余额

    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Refreshes the balance by logging in again with the cached name and password. The
        // LoginOperation branch of didSucceed then replaces the cached user.
        LoginOperation mLoginOperation = new LoginOperation(User.getCurrentUser().getUser_name(), User.getCurrentUser().getPwd());
        mLoginOperation.startPostRequest(this);
    }


    @Override
    public void didSucceed(BaseOperation operation) {
        // This also runs for the login refresh, when no waiting dialog was shown.
        dismissDialog();
        // Exact class comparison, so a subclass of these operations would match no branch.
        if (operation.getClass().equals(WXTiXianOpearation.class)) {
            showToastDialog("申请成功,您提现的现金将于下一个工作日的24点前转到您的微信账户");
            // Posts the USER value so other EventBus subscribers refresh their user display.
            EventBus.getDefault().post(com.fenvizo.pay.enums.Type.USER.getValue());  //更新用户界面
        } else if (operation.getClass().equals(TiXianOpearation.class)) {
            showToastDialog("申请成功,您提现的现金将于下一个工作日的24点前转到你" + mTvBankName.getText().toString() + "的银行卡里");
            EventBus.getDefault().post(com.fenvizo.pay.enums.Type.USER.getValue());
        } else if (operation.getClass().equals(LoginOperation.class)) {
            LoginOperation mOperation = (LoginOperation) operation;
            User mUser = mOperation.mUser;
            // Copies the password used for the request onto the new user, so later getUserInfo
            // calls still have credentials.
            mUser.setPwd(mOperation.mPwd);
            //缓存user数据
            User.setCurrentUser(mUser);
            mTvYUEMoney.setText(mUser.getUser_money_format());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores a cancelled result or missing data; the extra key is read as "relust" exactly.
        if (data != null && resultCode == RESULT_OK && data.getStringExtra("relust").equals("success")) {
            mBankId = data.getStringExtra("id");   //得到授权的id
            mBankCode = data.getStringExtra("code");
            //显示银行名(隐藏部分卡号)
            String cardHead = mBankCode.substring(0, 2);
            String cardTail = mBankCode.substring(mBankCode.length() - 4, mBankCode.length());
            mBankCode = cardHead + "**********" + cardTail;

            String bankname = data.getStringExtra("bankname");
            // Shows the masked number followed directly by the bank name; the bank success message
            // in didSucceed reads this text back.
            mTvBankName.setText(mBankCode + bankname);
        }
    }

    /**
     * 弹出提示对话框
     */
    private void showToastDialog(String content) {
        // The dialog cannot be cancelled, so tapping the title is the only way out, and that also
        // finishes the activity.
        mDialog = new Dialog(this, R.style.dialog_toast);
        mDialog.setContentView(R.layout.auth_shop_dialog);
        mDialog.setCancelable(false);
        mDialog.show();
        TextView title = (TextView) mDialog.findViewById(R.id.tv_auth_shop);
        TextView titleContent = (TextView) mDialog.findViewById(R.id.tv_auth_shop_content);
        titleContent.setText(content);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                WeiXinTXActivity.this.finish();
            }
        });
    }


}
