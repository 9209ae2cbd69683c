/*
 * Shared base for the app's fragments: it binds a common title bar found in mRootView, shows and
 * dismisses a progress dialog, hides the soft keyboard, shows toasts and throttles fast clicks.
 * Subclasses inflate mRootView themselves, start requests, and get results back through the
 * abstract didSucceed and didFail(BaseOperation). The concrete didFail overloads only dismiss the
 * dialog, and one also toasts the message.
 */
package com.fenvizo.pay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;

import tools.CustomerProgress;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements OnClickListener {

    protected View mRootView = null;

    private CustomerProgress mCustomerProgress;

    protected TextView mTvTitle;
    protected TextView mTvLeftTitle;
    protected TextView mTvRigthTitle;

    protected ImageView mImgRigth;
    protected ImageView mImgBack;

    protected RelativeLayout mRelHeadView;
    protected LinearLayout mLinearRigthHeadView;
    protected LinearLayout mLinearBack;

    public abstract void didFail(BaseOperation operation);

    public abstract void didSucceed(BaseOperation operation);

    /**
     * Must run after mRootView is inflated, because every lookup goes through it. Only the
     * right-side area gets this fragment as its click listener, so only clicks there reach
     * onClick.
     */
    protected void initBaseView() {
        //image_back
        mLinearBack = (LinearLayout) mRootView.findViewById(R.id.linear_head_view_back);

        mLinearRigthHeadView = (LinearLayout) mRootView.findViewById(R.id.linear_head_view_rigth);
        mLinearRigthHeadView.setOnClickListener(this);

        //原来的根布局
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_head_view_title);
        mTvRigthTitle = (TextView) mRootView.findViewById(R.id.tv_head_view_rigth_title);
        mImgRigth = (ImageView) mRootView.findViewById(R.id.img_head_view_rigth);

        mImgBack = (ImageView) mRootView.findViewById(R.id.img_top_arrow_back);
    }

    protected void showWaittingDialog() {
        mCustomerProgress = new CustomerProgress(getActivity(), "进行中,请稍后");
        mCustomerProgress.show();
    }

    protected void dismissDialog() {
        // The null check covers a dismiss that arrives before any dialog was ever shown.
        if (mCustomerProgress != null) {
            mCustomerProgress.dismiss();
        }
    }

    protected void hideKey() {
        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getActivity().getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (focus == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Static, so a single timestamp is shared by every fragment that calls isFastDoubleClick.
     */
    private static long lastClickTime ;
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Only accepted clicks update lastClickTime, so the window counts from the last accepted
        // one. If a click is accepted at 5000 ms, a call at 5400 gives a gap of 400 and returns
        // true, and a call at 6100 gives 1100 and returns false. A zero or negative gap also
        // counts as not fast.
        if ( 0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    protected void showShortToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showShortToast(int msg) {
        Toast.makeText(getActivity(), getResources().getString(msg), Toast.LENGTH_SHORT).show();
    }

    public void didFail() {
        dismissDialog();
    }

    /**
     * 请求失败
     * @param errorMsg 错误信息
     */
    public void didFail(String errorMsg) {
        dismissDialog();
        Toast.makeText(getActivity(), errorMsg , Toast.LENGTH_LONG).show();
    }

    /**
     * 请求失败
     * @param e
     * @param errorResponse
     */
    public void didFail(Throwable e, String errorResponse) {
        dismissDialog();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A canceled result that still carries data finishes the whole host activity.
        if (resultCode == Activity.RESULT_CANCELED && data != null) {
            getActivity().finish();
        }
    }
}
