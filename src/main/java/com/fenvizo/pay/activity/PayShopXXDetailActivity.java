/*
 * Records a top-up for a user account through an offline merchant and sends it to the server as an
 * OfflineinfoOpearation. The launching intent supplies the account name and amounts. The user then
 * picks online mode with a payment method, or offline mode with a transaction reference and a
 * receipt photo, enters a payment password and submits. The field mPayment is the shared state:
 * the mode and method handlers write it, and both sure() and didSucceed() branch on it. The
 * activity closes itself after its own success paths, or when another component posts the
 * JDPAYXXSHOP value on the default EventBus, which it listens to between onCreate and onDestroy.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.AlipayOpearation;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.OfflineinfoOpearation;
import com.fenvizo.pay.operation.VipOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import tools.ClearEditText;
import tools.RegexUtils;
import tools.UploadPhotoDialog;

/**
 * 线下商家充值
 */
public class PayShopXXDetailActivity extends BaseActivity implements UploadPhotoDialog.DialogClick {

    private static final String TAG = "PayShopDetailActivity";

    /**
     * Built and configured in onCreate as an indeterminate, cancelable spinner.
     */
    private ProgressDialog loadingDialog;

    @ViewInject(R.id.tv_pay_shop_detail_name) private TextView mTvName;
    @ViewInject(R.id.tv_pay_shop_detail_shop_name) private TextView mTvShopName;
    @ViewInject(R.id.et_pay_account_money) private EditText mEtMoney;
    @ViewInject(R.id.et_pay_account_pwd) private ClearEditText mEtPayPwd;
    @ViewInject(R.id.et_pay_account_ls) private ClearEditText mEtPayAccount;
    @ViewInject(R.id.et_pay_account_remark) private ClearEditText mEtRemark;
    @ViewInject(R.id.tv_choose_pay_way) private TextView mTvChoosePayWay;
    @ViewInject(R.id.img_choose_pay_account_quite_pay) private ImageView mIvQuitePay;// 余额
    @ViewInject(R.id.img_choose_pay_account_yibao_pay) private ImageView mIvYiBaoPay;// 微信
    @ViewInject(R.id.img_choose_pay_account_yue_pay) private ImageView mIvYuEPay;//支付宝
    @ViewInject(R.id.iv_choose_pay_type_xs) private ImageView mIvPayXS;
    @ViewInject(R.id.iv_choose_pay_type_xx) private ImageView mIvPayXX;
    @ViewInject(R.id.btn_sure_pay_account) private Button mBtnSure;
    @ViewInject(R.id.llyt_choose_pay_way) private LinearLayout mLlytXS;//线上
    @ViewInject(R.id.llyt_pay_xx_shop_detail_xx)private LinearLayout mLlytXX;//线下
    @ViewInject(R.id.iv_choose_pay_type_xx_pz) private ImageView mIvPayPZ;

    private Dialog mDialog;
    private Dialog mDialogPayWay;
    private String toastMsg;
    /**
     * The empty string means no payment method is chosen, and sure() refuses to submit in that
     * state. The three method handlers, the chooser dialog and xianXia set it, and xianShang
     * clears it.
     */
    private String mPayment = "";
    /**
     * Filled from the "moneyTol" extra and used for validation and the request, while mMoneySX
     * comes from the "money" extra and is only shown in the locked amount field.
     */
    private String mMoney = "";
    private String mMoneySX = "";
    private String mUserName = "";
    private String payPwd = "";
    private String remark = "";
    /**
     * Read from mEtPayAccount on each submit; it is required only in offline mode.
     */
    private String mXXLs="";
    private UploadPhotoDialog mUploadImgDialog;
    /**
     * Local file path delivered through getPhotoUrl; while it is empty an offline submission is
     * blocked.
     */
    private String mPhotoUrl="";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pay_xx_shop_detail);
        // Injection looks up the annotated ids in the layout inflated by setContentView, so it
        // must run after it and before initViews touches the views.
        ViewUtils.inject(this);
        super.initBaseView();
        // Registration is paired with unregister in onDestroy; posts of the JDPAYXXSHOP value are
        // delivered only while the activity is registered.
        EventBus.getDefault().register(this);
        initViews();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("处理中，请稍候...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
    }

    /**
     * 窗体关闭通信
     */
    public void onEventMainThread(String operType) {
        // EventBus delivers this on the main thread for every posted String. Only the JDPAYXXSHOP
        // value matters here: the USER value is posted to subscribers before the activity closes,
        // and any other string is ignored.
        if (operType.equals(Type.JDPAYXXSHOP.getValue())) {
            EventBus.getDefault().post(Type.USER.getValue());
            finish();
        }
    }

    private void initViews() {
        mTvTitle.setText(R.string.zz_xianxia_shop_platform);
        if(getIntent() != null){
            // Any missing extra leaves the field null. sure() checks with TextUtils.isEmpty, which
            // accepts null, so a missing name or amount only produces a toast.
            mMoney = getIntent().getStringExtra("moneyTol");
            mUserName = getIntent().getStringExtra("name");
            mMoneySX = getIntent().getStringExtra("money");
            if(mUserName != null && !mUserName.equals("")){
                mTvName.setText("用户帐号" + mUserName);
            }
            // The amount is displayed but locked, so the user cannot change the value that is
            // sent.
            mEtMoney.setText(mMoneySX);
            mEtMoney.setClickable(false);
            mEtMoney.setEnabled(false);
        }
        //上传支付凭证
        mIvPayPZ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap. It is kept in the field so onActivityResult
                // can forward the picker result to the current instance.
                mUploadImgDialog = new UploadPhotoDialog(PayShopXXDetailActivity.this, "logo");
                mUploadImgDialog.setDialogClick(PayShopXXDetailActivity.this);
                mUploadImgDialog.show();
            }
        });
    }

    // 充值
    @OnClick(R.id.btn_sure_pay_account)
    public void sure(View v) {
        // The text fields are read only at submit time, so edits made after choosing a method are
        // still included.
        payPwd = mEtPayPwd.getText().toString();
        remark = mEtRemark.getText().toString();
        mXXLs = mEtPayAccount.getText().toString();
        // The first failing check shows its toast and returns without a request. For example, a
        // valid name and amount with an empty password shakes the password field and stops there.
        if (TextUtils.isEmpty(mUserName)) {
            // 用户名 无 弹框提示
            showShortToast(R.string.input_account);
            return;
        } else if (TextUtils.isEmpty(mMoney)) {
            showShortToast(R.string.input_zhuan_money);
            return;
        } else if (!RegexUtils.isMoney(mMoney)) {
            showShortToast(R.string.money_err);
            return;
        } else if (TextUtils.isEmpty(payPwd)) {
            mEtPayPwd.setShakeAnimation();
            showShortToast(R.string.input_pay_pwd);
            return;
        }else if (mPayment.equals("")) {
            showShortToast(R.string.choose_pay_way);
            return;
        } else {
            // Only offline mode needs the reference number and the uploaded receipt. Online
            // methods go straight to the request.
            if (mPayment.equals(Type.XXPAY.getValue())) {
                if (TextUtils.isEmpty(mXXLs)) {
                    mEtPayAccount.setShakeAnimation();
                    showShortToast(R.string.input_pay_account);
                    return;
                }else if (TextUtils.isEmpty(mPhotoUrl)) {
                    showShortToast("请点击上传支付凭证");
                    return;
                }
            }
            // The waiting dialog is closed in didSucceed once the operation reports back.
            showWaitingDialog();
            OfflineinfoOpearation operation = new OfflineinfoOpearation(payPwd, mPayment,
                            mUserName, mMoney, remark,mXXLs,mPhotoUrl);
            // The activity is passed as the callback target, so the result arrives in didSucceed.
            operation.startPostRequest(this);
        }
    }

    // 余额
    @OnClick(R.id.img_choose_pay_account_quite_pay)
    public void quaitePay(View v) {
        // Each of the three icon handlers sets mPayment and lights its own icon while turning the
        // other two off. It does not touch the online/offline toggle, so it overwrites XXPAY if
        // offline mode was selected.
        mPayment = Type.YUE.getValue();
        mIvQuitePay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
        mIvYiBaoPay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
        mIvYuEPay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
    }

    // 微信
    @OnClick(R.id.img_choose_pay_account_yibao_pay)
    public void yibsoPay(View v) {
        mPayment = Type.WeiXin.getValue();
        mIvQuitePay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
        mIvYiBaoPay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
        mIvYuEPay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
    }

    // 支付宝
    @OnClick(R.id.img_choose_pay_account_yue_pay)
    public void yuEPay(View v) {
        mPayment = Type.Alipay.getValue();
        mIvQuitePay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
        mIvYiBaoPay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
        mIvYuEPay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
    }

    // 线上充值
    @OnClick(R.id.iv_choose_pay_type_xs)
    public void xianShang(View v) {
        // Switching to online mode clears any method, including XXPAY, resets the method label and
        // swaps the online panel in and the offline panel out.
        mBtnSure.setText("确认转账");
        mPayment = "";
        mTvChoosePayWay.setText(R.string.choose_pay_way);
        mIvPayXS.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
        mIvPayXX.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
        mLlytXS.setVisibility(View.VISIBLE);
        mLlytXX.setVisibility(View.GONE);
    }

    // 线下充值
    @OnClick(R.id.iv_choose_pay_type_xx)
    public void xianXia(View v) {
        mBtnSure.setText("提交凭证");
        // Offline mode needs no further choice, so the method is fixed to XXPAY at once.
        mPayment = Type.XXPAY.getValue();
        mIvPayXS.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
        mIvPayXX.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
        mLlytXS.setVisibility(View.GONE);
        mLlytXX.setVisibility(View.VISIBLE);
    }

    // 选择支付方式
    @OnClick(R.id.rlyt_choose_pay_way_xs)
    public void choosePayWay(View v) {
        showChoosePayWayDialog();
    }

    private void showChoosePayWayDialog() {
        // A new dialog is built on each call. Each of the four rows closes it, stores its method
        // in mPayment and updates the method label.
        mDialogPayWay = new Dialog(this, R.style.dialog_toast);
        mDialogPayWay.setContentView(R.layout.action_choose_pay_dialog);
        mDialogPayWay.show();
        ImageView ivSkip = (ImageView) mDialogPayWay.findViewById(R.id.iv_choose_pay_way_skip);
        LinearLayout llytYue = (LinearLayout) mDialogPayWay.findViewById(R.id.llyt_pay_way_dialog_yue);
        LinearLayout llytWeiXin = (LinearLayout) mDialogPayWay.findViewById(R.id.llyt_pay_way_dialog_weixin);
        LinearLayout llytJd = (LinearLayout) mDialogPayWay.findViewById(R.id.llyt_pay_way_dialog_jd);
        LinearLayout llytUntion = (LinearLayout) mDialogPayWay.findViewById(R.id.llyt_pay_way_dialog_unionpay);
        ivSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogPayWay.dismiss();
            }
        });
        llytYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogPayWay.dismiss();
                mPayment = Type.YUE.getValue();
                mTvChoosePayWay.setText(R.string.yuepay);
            }
        });
        llytWeiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogPayWay.dismiss();
                mPayment = Type.WeiXin.getValue();
                mTvChoosePayWay.setText(R.string.wxpay);
            }
        });
        llytJd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogPayWay.dismiss();
                // The row with the "jd" id selects the Alipay value and label.
                mPayment = Type.Alipay.getValue();
                mTvChoosePayWay.setText(R.string.alipay);
            }
        });
        llytUntion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogPayWay.dismiss();
                // UNPAY can be chosen only from this dialog; none of the icon handlers sets it.
                mPayment = Type.UNPAY.getValue();
                mTvChoosePayWay.setText(R.string.unpay);
            }
        });
    }

    @Override
    public void didSucceed(BaseOperation operation) {
        // The spinner is closed first, so it goes away whichever branch follows, including when no
        // order came back.
        dismissDialog();
        // The check uses exact class equality, not instanceof, so any other operation type or
        // subclass is ignored.
        if (operation.getClass().equals(OfflineinfoOpearation.class)) {
            OfflineinfoOpearation offlineinfoOpearation = (OfflineinfoOpearation) operation;
            // Without an order or trade number, nothing happens beyond closing the spinner.
            if (offlineinfoOpearation.mOrder != null && offlineinfoOpearation.mOrder.getOut_trade_no() != null) {
                // These branches test the method stored on the operation when it was created,
                // except the UNPAY branch, which reads the activity's own mPayment.
                if (offlineinfoOpearation.mPayment.equals(Type.YUE.getValue())) {
                    showShortToast("支付成功");
                    EventBus.getDefault().post(Type.USER.getValue());
                    PayShopXXDetailActivity.this.finish();
                } else if (offlineinfoOpearation.mPayment.equals(Type.WeiXin.getValue())) {
                    payWeiXin(offlineinfoOpearation.mOrder.getOut_trade_no(),offlineinfoOpearation.mOrder.getSubject());
                } else if(mPayment.equals(Type.UNPAY.getValue())){
                    Intent pay = new Intent(this,JDWebViewActivity.class);
                    // The trade number is appended directly to the base URL; for trade number "A1"
                    // the URL is UNPAYURL followed by "A1". The "Lable" extra carries the
                    // JDPAYXXSHOP value that onEventMainThread reacts to.
                    pay.putExtra("URL", BaseOperation.UNPAYURL +offlineinfoOpearation.mOrder.getOut_trade_no());
                    pay.putExtra("Title", getString(R.string.unpay_title));
                    pay.putExtra("Lable", Type.JDPAYXXSHOP.getValue());
                    startActivity(pay);
                } else if (offlineinfoOpearation.mPayment.equals(Type.Alipay.getValue())) {
                    Intent pay = new Intent(this,JDWebViewActivity.class);
                    pay.putExtra("URL", BaseOperation.JDPAYURL +offlineinfoOpearation.mOrder.getOut_trade_no());
                    pay.putExtra("Title", getString(R.string.pay_title));
                    pay.putExtra("Lable", Type.JDPAYXXSHOP.getValue());
                    startActivity(pay);
                } else  if(offlineinfoOpearation.mPayment.equals(Type.XXPAY.getValue())){
                    // An offline submission waits for review, so the user sees a notice instead of
                    // a payment page.
                    showToastFinishDialog();
                }
            }
        }
    }

    private void payUN(String tn,String ordeiNum) {
    }

    private void payZfb(final String orderInfo) {
    }


    private void payWeiXin(String order,String title) {
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows a confirm dialog with the given text. Confirming closes it, shows the spinner and
     * sends a request chosen by mPayment; cancelling only closes it.
     */
    private void showToastDialog(String str){
        mDialog = new Dialog(PayShopXXDetailActivity.this, R.style.dialog_toast);
        mDialog.setContentView(R.layout.auth_name_dialog);
        mDialog.show();
        TextView title = (TextView) mDialog.findViewById(R.id.tv_auth_name_text);
        title.setText(str);
        Button btnDialogcalcel = (Button) mDialog.findViewById(R.id.btn_auth_name_calcle);
        Button btnDialogSure = (Button) mDialog.findViewById(R.id.btn_auth_name_sure);
        btnDialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                showWaitingDialog();
                // The balance method goes through VipOpearation and every other method through
                // AlipayOpearation. Both receive empty strings for the parameters this screen does
                // not fill.
                if (mPayment.equals(Type.YUE.getValue())) {
                    VipOpearation operation = new VipOpearation(mPayment, payPwd, mMoney, "",
                            mUserName,remark);
                    operation.startPostRequest(PayShopXXDetailActivity.this);
                } else {
                    AlipayOpearation alipayOpearation = new AlipayOpearation(mPayment, mMoney, payPwd,
                            "", mUserName,remark,"");
                    alipayOpearation.startPostRequest(PayShopXXDetailActivity.this);
                }
            }
        });
        btnDialogcalcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is forwarded only if the upload dialog was opened at least once, because the
        // dialog handles its own request codes and reports back through getPhotoUrl.
        if (mUploadImgDialog != null) {
            mUploadImgDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void getPhotoUrl(String photoUrl) {
        // BitmapFactory.decodeFile returns null for a file it cannot decode. The preview then
        // shows no image, but the path is still stored and counts as uploaded in sure().
        Bitmap bitmap = BitmapFactory.decodeFile(photoUrl);
        mIvPayPZ.setImageBitmap(bitmap);
        mPhotoUrl = photoUrl;
    }

    /**
     * The title view acts as the close control. Tapping it posts the USER value and finishes the
     * activity, because the offline request has already succeeded.
     */
    private void showToastFinishDialog(){
        mDialog = new Dialog(PayShopXXDetailActivity.this, R.style.dialog_toast);
        mDialog.setContentView(R.layout.auth_shop_dialog);
        mDialog.show();
        TextView title = (TextView) mDialog.findViewById(R.id.tv_auth_shop);
        TextView content = (TextView) mDialog.findViewById(R.id.tv_auth_shop_content);
        content.setText("提交成功,请等待后台审核。");
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                EventBus.getDefault().post(Type.USER.getValue());
                PayShopXXDetailActivity.this.finish();
            }
        });
    }

}
