/*
 * Settings screen that opens feature screens, manages the gesture-lock toggle, lets the merchant
 * pick a one-time rebate type, checks for app updates and logs out. Row clicks are bound to
 * methods through xUtils @OnClick after ViewUtils.inject, and the toggle is routed to onClick.
 * Network work runs through operation objects that report back into didSucceed, which dispatches
 * on the finished operation's exact class. The rebate list is fetched on the first tap, cached in
 * two parallel lists, and shown in a picker dialog built once in initViews; a pick opens a
 * confirmation whose submit posts the chosen id.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenvizo.ltw.R;
import com.fenvizo.ltw.app.MyApplication;
import com.fenvizo.pay.adapter.ChooseBnakNameAdapter;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ChangeRangLiOperation;
import com.fenvizo.pay.operation.CheckedUpDateOpearation;
import com.fenvizo.pay.operation.RangLiListOpearation;
import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;
import com.lc.lock.widget.GestureSettingActivity;
import com.lc.lock.widget.GestureVerifyActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import model.Bank;
import model.User;

import tools.ImageUtils;
import tools.IsNetWork;

public class MoreActivity extends BaseActivity {

    /**
     * Static handle assigned to the most recently created instance in onCreate.
     */
    public static MoreActivity mSettingUserActivity;
    /**
     * 升级弹出框
     */
    private Dialog mDialog;
    /**
     * 退出登录弹出框
     */
    private Dialog mDialogLogout;
    /**
     * 让利类型listview
     */
    private ListView mLvCategory;
    /**
     * 让利类型列表适配器
     */
    private ChooseBnakNameAdapter mRangLiAdapter;
    /**
     * 让利类型提交确认框
     */
    private Dialog mDialogSure;
    /**
     * 服务器最新版本校验升级dialog
     */
    private Dialog mDialogUpdate;


    /**
     * Rebate-type picker built once in initViews and reused on every tap, so its list view and
     * adapter survive between showings.
     */
    private Dialog mRangLiDialog;

    @ViewInject(R.id.toggle)
    private ToggleButton mTBLock;
    @ViewInject(R.id.llyt_more_activity_change_hand_pwd)
    private LinearLayout mLlytChangeLock;
    @ViewInject(R.id.tv_more_rangli_type)
    private TextView mTvRangLiType;
    //当前版本号
    private String mVersion = "";

    /**
     * Parallel lists: mRangLiList keeps full Bank entries whose mid is submitted, mRangLiNames
     * keeps their values for the adapter; index i in one matches index i in the other, which the
     * picker's item click relies on.
     */
    private ArrayList<Bank> mRangLiList = new ArrayList<Bank>();
    /**
     * The adapter holds this exact list, so it must be changed in place, never reassigned.
     */
    private ArrayList<String> mRangLiNames = new ArrayList<String>();

    /**
     * Id of the last picked rebate type; stays empty until a pick and is read by postRangLiData.
     */
    private String mRangLiId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity);
        mSettingUserActivity = this;
        // Fills the @ViewInject fields and binds the @OnClick methods; it must run before
        // initViews, which dereferences mTBLock.
        ViewUtils.inject(this);
        initBaseView();
        mTvTitle.setText(getString(R.string.more_function));
        initViews();
    }

    @OnClick(R.id.llyt_more_activity_user_info)
    public void userInfo(View view) {
        intentActivity(UserInfoActivity.class);
    }

    @OnClick(R.id.llyt_more_activity_vip_member)
    public void rangliType(View view) {
        // A non-empty name list means the data is already loaded, so the cached list is shown; if
        // the server returned no entries, every tap requests again.
        if (mRangLiNames.size() > 0) {
            showToastDialog();
        } else {
            getRangLiData();
        }
    }

    private void getRangLiData() {
        // The waiting dialog is dismissed at the top of didSucceed.
        showWaitingDialog();
        RangLiListOpearation operation = new RangLiListOpearation();
        operation.startGetRequest(this);
    }

    private void showToastDialog() {
        mRangLiDialog.show();
        // The listener is reinstalled on each showing, replacing the previous one; the clicked
        // position indexes mRangLiList directly because its order matches mRangLiNames.
        mLvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mRangLiAdapter.notifyDataSetChanged();
                mRangLiId = mRangLiList.get(position).getMid();
                mRangLiDialog.dismiss();
                showPostRangLiDialog("您当前选择商户让利类型:" + mRangLiList.get(position).getValue() + ",一旦提交无法修改!");
            }
        });
    }

    private void showPostRangLiDialog(String content) {
        // A fresh dialog is built on each call; mDialogSure always refers to the latest one, which
        // both button handlers dismiss.
        mDialogSure = new Dialog(this, R.style.dialog_toast);
        mDialogSure.setContentView(R.layout.rangli_action_dialog);
        mDialogSure.show();
        TextView title = (TextView) mDialogSure.findViewById(R.id.tv_dialog_content);
        title.setText(content);
        TextView btnDialogCancel = (TextView) mDialogSure.findViewById(R.id.tv_dialog_cancel);
        TextView btnDialogAuth = (TextView) mDialogSure.findViewById(R.id.tv_dialog_sure);
        btnDialogAuth.setText("提交");
        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogSure.dismiss();
            }
        });
        btnDialogAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before posting so the waiting dialog replaces the confirmation;
                // success only shows a toast in didSucceed.
                mDialogSure.dismiss();
                postRangLiData();
            }
        });
    }

    private void postRangLiData() {
        showWaitingDialog();
        ChangeRangLiOperation changeRangLiOperation = new ChangeRangLiOperation(mRangLiId);
        changeRangLiOperation.startPostRequest(this);
    }

    @OnClick(R.id.llyt_more_activity_about_our)
    public void aboutUs(View view) {
        Intent aboutUs = new Intent(this, WebViewActivity.class);
        // About-us and help both open WebViewActivity with URL and Title extras; the two pages
        // differ only in the type query value, 1 here and 2 for help.
        aboutUs.putExtra("URL", BaseOperation.URL + "/wap/index.php?ctl=gethelp&type=1");
        aboutUs.putExtra("Title", "关于我们");
        startActivity(aboutUs);
    }

    @OnClick(R.id.llyt_more_activity_my_code)
    public void scan(View view) {
        intentActivity(MyCodeActivity.class);
    }

    @OnClick(R.id.llyt_more_activity_jiang_li)
    public void tuijian(View view) {
        Intent intenttj = new Intent(this, TuiJianListActivity.class);
        startActivity(intenttj);
    }

    @OnClick(R.id.llyt_more_activity_message_center)
    public void msg(View view) {
        Intent intentMsg = new Intent(this, MessageCenterListActivity.class);
        startActivity(intentMsg);
    }

    @OnClick(R.id.llyt_more_activity_shop_help)
    public void help(View view) {
        Intent help = new Intent(this, WebViewActivity.class);
        help.putExtra("URL", BaseOperation.URL + "/wap/index.php?ctl=gethelp&type=2");
        help.putExtra("Title", "用户帮助");
        startActivity(help);
    }

    @OnClick(R.id.llyt_more_activity_change_login_pwd)
    public void changeLoginPwd(View view) {
        intentActivity(ChangeLoginPwdActivity.class);
    }

    @OnClick(R.id.llyt_more_activity_change_pay_pwd)
    public void changePayPwd(View view) {
        intentActivity(ChangePayPwdActivity.class);
    }

    @OnClick(R.id.llyt_more_activity_safe_setting)
    public void safeSetting(View view) {
        intentActivity(SafeSettingActivity.class);
    }


    @OnClick(R.id.llyt_more_activity_change_hand_pwd)
    public void llytHandPwd(View view) {
        //修改手势密码
        startVerifyLockPattern("change");
    }

    @OnClick(R.id.llyt_more_activity_coupon)
    public void coupon(View view) {

    }

    @OnClick(R.id.btn_more_activity_login_out)
    public void loginOut(View view) {
        showToastOutDialog();
    }

    private void getNewVersion() {
        showWaitingDialog();
        CheckedUpDateOpearation operation = new CheckedUpDateOpearation();
        operation.startPostRequest(this);
    }

    @OnClick(R.id.llyt_more_activity_updata)
    public void updata(View view) {
        // Fast repeated taps are ignored, and with no network the tap returns silently without any
        // message.
        if (isFastDoubleClick()) {
            return;
        }
        if (!IsNetWork.isNetworkAvalible(this)) {
            return;
        }
        getNewVersion();
    }

    private void initViews() {
        // The toggle has no @OnClick binding, so its clicks reach this activity's onClick.
        mTBLock.setOnClickListener(this);
        //获取当前版本号
        PackageManager packageManager = getPackageManager();
        try {
            // Flag 0 asks for no extra package data; only versionName is used, so a version name
            // of 1.2 becomes V1.2. If the lookup fails mVersion stays empty.
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            mVersion = "V" + version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Built once; tapping outside or pressing back cancels it without picking.
        mRangLiDialog = new Dialog(this, R.style.dialog_toast);
        mRangLiDialog.setContentView(R.layout.choose_bank_dialog);
        mRangLiDialog.setCanceledOnTouchOutside(true);
        mRangLiDialog.setCancelable(true);

        mLvCategory = (ListView) mRangLiDialog.findViewById(R.id.lv_list);
        // The adapter wraps mRangLiNames itself, so appending names and calling
        // notifyDataSetChanged is enough to refresh the picker.
        mRangLiAdapter = new ChooseBnakNameAdapter(this, mRangLiNames);
        mLvCategory.setAdapter(mRangLiAdapter);

    }

    @Override
    public void onResume() {
        // Lock state is re-read on every resume because the gesture screens started from here may
        // add or remove the pattern while this activity is paused.
        setUserData();
        super.onResume();
    }

    private void setUserData(){
        // A stored pattern turns the toggle on and shows the change-pattern row; without one the
        // row is hidden and the toggle is off.
        if (!MyApplication.isPasswordEmpty(MoreActivity.this)) {
            mTBLock.setChecked(true);
            mLlytChangeLock.setVisibility(View.VISIBLE);
        } else {
            mLlytChangeLock.setVisibility(View.GONE);
            mTBLock.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toggle://手势
                // The ToggleButton has already flipped before onClick runs, so isChecked is the
                // state the user asked for: on starts pattern setup with add, off asks for
                // verification with close. The toggle's final state is set again from the stored
                // pattern by setUserData on return.
                if (mTBLock.isChecked()) {
                    mTBLock.setChecked(true);
                    //添加锁屏
                    startSetLockPattern("add");
                } else {
                    mTBLock.setChecked(false);
                    //关闭锁屏
                    startVerifyLockPattern("close");
                }
                break;
        }
    }

    @Override
    public void didSucceed(BaseOperation operation) {
        // Runs first for every operation type, including the branches that show nothing.
        super.dismissDialog();
        // Exact class comparison, so a subclass of any of these operations matches no branch.
        if (operation.getClass().equals(RangLiListOpearation.class)) {
            RangLiListOpearation oper = (RangLiListOpearation) operation;
            // With a null result nothing is shown, and the waiting dialog is already gone.
            if (oper.mBanks != null) {
                mRangLiList.clear();
                mRangLiList.addAll(oper.mBanks);
                int size = mRangLiList.size();
                // Names are appended, not replaced; they stay aligned with mRangLiList because a
                // fetch happens only while mRangLiNames is empty.
                for (int i = 0; i < size; i++) {
                    mRangLiNames.add(mRangLiList.get(i).getValue());
                }
                mRangLiAdapter.notifyDataSetChanged();
                showToastDialog();
                return;
            }
        } else if (operation.getClass().equals(ChangeRangLiOperation.class)) {
            showShortToast("提交成功");
        } else if (operation.getClass().equals(CheckedUpDateOpearation.class)) {
            CheckedUpDateOpearation mCheckedUpDateOpearation = (CheckedUpDateOpearation) operation;
            // A value of 1 opens DOWNLOAD_URL in the default viewer via ACTION_VIEW; any other
            // value shows the dialog with the current version.
            if (mCheckedUpDateOpearation.mIsNewest.equals("1")) {
                Uri uri = Uri.parse(BaseOperation.DOWNLOAD_URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                showToastUpdateDialog();
            }
        }
    }

    /**
     * 升级弹出框
     */
    private void showToastUpdateNewDialog() {
        mDialogUpdate = new Dialog(this, R.style.dialog_toast);
        mDialogUpdate.setContentView(R.layout.auth_shop_dialog);
        mDialogUpdate.show();
        TextView title = (TextView) mDialogUpdate.findViewById(R.id.tv_auth_shop);
        TextView content = (TextView) mDialogUpdate.findViewById(R.id.tv_auth_shop_content);
        content.setText("发现新版本,前去下载！");
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogUpdate.dismiss();
                //这里实现升级，通过intent跳转到系统默认的浏览器
                Uri uri = Uri.parse(BaseOperation.DOWNLOAD_URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    private void startSetLockPattern(String type) {
        Intent intent = new Intent(MoreActivity.this,
                GestureSettingActivity.class);
        // The setting screen reads its mode from setType, the verify screen from type; this class
        // passes add, change or close.
        intent.putExtra("setType", type);
        startActivity(intent);
    }

    private void startVerifyLockPattern(String type) {
        Intent intent = new Intent(MoreActivity.this,
                GestureVerifyActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 升级弹出框
     */
    private void showToastUpdateDialog() {
        // A new dialog per call, showing mVersion, which is empty if the package lookup failed.
        mDialog = new Dialog(this, R.style.dialog_toast);
        mDialog.setContentView(R.layout.updata_dialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();
        Button btnDialog = (Button) mDialog.findViewById(R.id.btn_more_updata_sure);
        TextView version = (TextView) mDialog.findViewById(R.id.tv_more_updata_verson);
        version.setText(mVersion);
        btnDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 退出账号弹出框
     */
    private void showToastOutDialog() {
        // Confirmation before logout; only the confirm button calls logout.
        mDialogLogout = new Dialog(this, R.style.dialog_toast);
        mDialogLogout.setContentView(R.layout.action_dialog);
        mDialogLogout.show();
        TextView title = (TextView) mDialogLogout.findViewById(R.id.tv_dialog_content);
        title.setText("是否确定退出账号？");
        TextView btnDialogCancel = (TextView) mDialogLogout.findViewById(R.id.tv_dialog_cancel);
        TextView btnDialogAuth = (TextView) mDialogLogout.findViewById(R.id.tv_dialog_sure);
        btnDialogAuth.setText("确定");
        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogLogout.dismiss();
            }
        });
        btnDialogAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogLogout.dismiss();
                //退出账号
                logout();
            }
        });
    }

    void logout() {
        // Blocks outside taps while logout runs; each result callback dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.Are_logged_out));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // onError switches to the UI thread with runOnUiThread before touching views, while
        // onSuccess works on views directly.
        DemoHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                pd.dismiss();
                // Local state is cleared in order: stored gesture password, current user, then
                // image caches, before other screens are notified and the login screen opens.
                MyApplication.clearPwd(MoreActivity.this);
                User.logoutCurrentUser();
                //同时清除图片缓存
                if (ImageUtils.mImageLoader != null) {
                    ImageUtils.mImageLoader.clearDiscCache();
                    ImageUtils.mImageLoader.clearMemoryCache();
                }
                // Posts Type.MAIN's value on the default EventBus to whichever subscribers listen
                // for it.
                EventBus.getDefault().post(Type.MAIN.getValue());
                startActivity(new Intent(MoreActivity.this, LoginActivity.class));
                // Finishing removes this screen so back from login does not return to it.
                finish();
            }


            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(MoreActivity.this, "退出登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

}
