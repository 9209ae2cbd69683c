/*
 * Shared base for the app's screens: it wires the common header (back row, title, right-side
 * views), shows and hides a progress indicator, and offers toast, alert-dialog and text helpers.
 * Subclasses call initBaseView after setContentView. They override the didSucceed and didFail
 * result callbacks, and the onBuilderExcute and onBuilderCancel hooks that setBuilder buttons
 * fire. The indicator started by showWaitingDialog is closed by dismissDialog, which every didFail
 * overload calls.
 */
package com.fenvizo.pay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;

import tools.CustomerProgress;

public abstract class BaseActivity extends AbActivity implements
		View.OnClickListener {
	protected static final int FIRST_SEPARATOR_POSITION = 3;
	protected static final int SECOND_SEPARATOR_POSITION = 7;
	protected static final char SEPARATOR = ' ';

	/**
	 * Static, so one timestamp is shared by every activity; see isFastDoubleClick.
	 */
	private static long lastClickTime = 0;

	protected final int CODE_MAX_LENGTH = 6;
	protected final int PHONE_NUM_MAX_LENGTH = 11;
	protected final int NORMAL_REQUEST_CODE = 3;

	protected LinearLayout mLlytBack;
	protected TextView mTvTitle;
	protected TextView mTvLeftTitle;
	protected TextView mTvRigthTitle;
	protected ImageView mImgRigth;
	protected LinearLayout mLinearRigthHeadView;
	protected RelativeLayout mRelHeadView;
	protected AlertDialog.Builder mBialog;
	protected ImageView mImgBack;
	protected Button mBtnOperation;
	protected LinearLayout mLinearBack;
	private CustomerProgress mCustomerProgress;
	/**
	 * Built once at class load from BaseOperation.URL and ends with "code=", so a value can be
	 * appended.
	 */
	public static String SHARE_URL = BaseOperation.URL+"/wap/index.php?ctl=user&act=register&code=";

	protected void showWaitingDialog() {
		// Each call makes a new indicator and replaces the reference, so dismissDialog closes only
		// the most recent one.
		mCustomerProgress = new CustomerProgress(this, "进行中,请稍后");
		mCustomerProgress.show();
	}

	protected void dismissDialog() {
		// Does nothing when no indicator has been created yet.
		if (mCustomerProgress != null) {
			mCustomerProgress.dismiss();
		}
	}

	protected void initBaseView() {
		// Needs the header ids in the current layout, so this must run after setContentView; the
		// header fields stay null until then.
		mLinearBack = (LinearLayout) findViewById(R.id.linear_head_view_back);
		mLinearRigthHeadView = (LinearLayout) findViewById(R.id.linear_head_view_rigth);
		mLinearRigthHeadView.setOnClickListener(this);

		mTvTitle = (TextView) findViewById(R.id.tv_head_view_title);
		mTvRigthTitle = (TextView) findViewById(R.id.tv_head_view_rigth_title);
		mImgRigth = (ImageView) findViewById(R.id.img_head_view_rigth);
		mImgBack = (ImageView) findViewById(R.id.img_top_arrow_back);

		mLinearBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getCurrentFocus() returns null when no view has focus, which makes hideKey
				// throw. The catch lets the back tap still reach finishOther.
				try {
					hideKey();
				} catch (Exception e) {
				}
				finishOther();
			}
		});
	}

	/**
	 * Hook for the header back row; subclasses can override it to do more than finish.
	 */
	public void finishOther() {
		finish();
	}

	protected void hideKey() {
		// 隐藏键盘
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 短时间显示Toast
	 * 
	 * @param info
	 *            显示的内容
	 */
	protected void showShortToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	protected void showShortToast(int info) {
		Toast.makeText(this, getResources().getString(info), Toast.LENGTH_SHORT)
				.show();
	}

	protected void showCenterToast(String info) {
		// Uses the application context and a long duration, centred on screen.
		Toast mToast = Toast.makeText(getApplicationContext(), info,
				Toast.LENGTH_LONG);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 操作成功
	 * 
	 * @param operation
	 */
	public void didSucceed(BaseOperation operation) {

	}

	/**
	 * 操作失败
	 * 
	 * @param operation
	 */
	public void didFail(BaseOperation operation) {
		// Every didFail overload closes the progress indicator; only the String variant also shows
		// a message.
		dismissDialog();
	}

	public void didFail() {
		dismissDialog();
	}

	public void didFail(String e) {
		dismissDialog();
		Toast.makeText(this, e, Toast.LENGTH_LONG).show();
	}

	public void didFail(Throwable e, String code) {
		dismissDialog();
	}

	public static void forbidPopup(EditText editText, MotionEvent even) {
		// The touch is handled while the input type is TYPE_NULL, so the soft keyboard is not
		// requested. The original type is then restored and the cursor moved to the end of the
		// text.
		int inType = editText.getInputType();
		editText.setInputType(InputType.TYPE_NULL);
		editText.onTouchEvent(even);
		editText.setInputType(inType);
		editText.setSelection(editText.getText().length());
	}

	public static boolean isFastDoubleClick() {
		// Returns true for a call 1 to 999 ms after the last accepted one, and only accepted calls
		// update lastClickTime. Example: after an accepted call at 5000, a call at 5400 returns
		// true, and a call at 6000 returns false and becomes the new reference. A gap of 0 or a
		// negative gap counts as accepted.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	protected void setBuilder(String title, String msg, BaseActivity myActivity) {
		mBialog = new AlertDialog.Builder(myActivity);
		mBialog.setTitle(title);
		mBialog.setMessage(msg);
		// The positive button calls onBuilderExcute; the negative button only dismisses.
		mBialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onBuilderExcute();
			}
		});
		mBialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mBialog.show();
	}

	protected void setBuilder(String confirm, String cencel, String title,
			String msg, BaseActivity myActivity, boolean isCancel) {
		mBialog = new AlertDialog.Builder(myActivity);
		mBialog.setTitle(title);
		mBialog.setMessage(msg);
		mBialog.setCancelable(isCancel);
		mBialog.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onBuilderExcute();
			}
		});
		// Null cencel leaves only the positive button. With isCancel false, the back key cannot
		// close the dialog.
		if (cencel != null) {
			mBialog.setNegativeButton(cencel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					onBuilderCancel();
					dialog.dismiss();
				}
			});
		}
		mBialog.show();
	}

	protected void onBuilderExcute() {

	}

	protected void onBuilderCancel() {

	}

	public static String strFormat(String point) {
		// Cuts at the first '.', dropping decimals without rounding: "12.99" gives "12", ".5"
		// gives "", and "7" stays "7". Null or empty input returns null.
		if (point != null && point.length() > 0) {
			int index = point.indexOf(".");
			if (index != -1) {
				return point.substring(0, index);
			}
			return point;
		}
		return null;
	}

	/**
	 * 获取EditText的值
	 * 
	 * @param et
	 * @return
	 */
	public String getEditTextValue(EditText et) {
		// Trimmed, so input of only spaces gives an empty string.
		return et.getText().toString().trim();
	}

	protected void intentActivity(Class<?> myclass) {
		Intent intent = new Intent(this, myclass);
		startActivity(intent);
	}
}
