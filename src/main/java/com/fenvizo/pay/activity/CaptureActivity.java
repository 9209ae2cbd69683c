/*
 * Scans QR codes with the camera and turns the decoded text either into a result for the caller or
 * into a shop check request. onResume builds a CameraManager and opens it once the preview surface
 * exists, either straight away or from surfaceCreated, and initCamera then creates the
 * CaptureActivityHandler. onPause quits that handler and closes the camera, so each resume starts
 * the camera over. handleDecode beeps, vibrates and passes the text to showResult, which routes by
 * the Lable and baodan extras either straight back through setResult or through a network
 * operation whose reply arrives in didSucceed. mResultArrray carries the parsed code from
 * showResult to didSucceed.
 */
package com.fenvizo.pay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager.LayoutParams;

import camera.CameraManager;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ShopCheckedOpearation;
import com.fenvizo.pay.operation.ShopXXCheckedOpearation;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import decoding.CaptureActivityHandler;
import decoding.InactivityTimer;

import java.io.IOException;
import java.util.Vector;

import model.User;

import view.ViewfinderView;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	public static final String QR_RESULT = "RESULT";
	/**
	 * Vibration length in milliseconds, passed to Vibrator.vibrate on each decode.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to open the camera
	 * directly instead of waiting for the surface callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on each resume from the ringer mode; false when the phone is silent or on
	 * vibrate, which also stops the player from being built.
	 */
	private boolean playBeep;
	private boolean vibrate;
	private Dialog mDialogShop;
	private SurfaceView surfaceView;

	CameraManager cameraManager;// 摄像头工具
	private String mLable = "";// register 注册页面的扫二维码，其他的则是商家支付页面的
	private String mLableBaoDan = "";// 注册页面的扫二维码，如果为空则是其他页面的(扫码和保单)如果不为空则是扫保单
	/**
	 * Kept as a field because didSucceed splits element 1 again after the network reply.
	 */
	private String[] mResultArrray;// 扫描结果

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinderview);

		// 保持Activity处于唤醒状态
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		if (getIntent() != null) {
			mLable = getIntent().getStringExtra("Lable");
			// Without this extra mLableBaoDan keeps its empty default, which the register branch
			// treats as a registration scan.
			if (getIntent().getStringExtra("baodan") != null) {
				mLableBaoDan = getIntent().getStringExtra("baodan");
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Forces portrait before the camera is set up.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// A new CameraManager is built on every resume because onPause closes the previous one's
		// driver.
		cameraManager = new CameraManager(getApplication());
		viewfinderView.setCameraManager(cameraManager);

		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived the pause, the camera is opened here; otherwise opening waits
		// for surfaceCreated.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is quit before the camera driver is closed, and nulled so initCamera builds
		// a fresh one on the next resume and restartPreviewAfterDelay does nothing in between.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		cameraManager.closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// If the camera cannot be opened, the method returns before any handler is created.
		try {
			cameraManager.openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// A handler left from an earlier call is reused rather than replaced.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag stops a repeated surfaceCreated from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * 处理扫描结果
	 * 
	 * @param rawResult
	 *            扫描结果
	 * @param barcode
	 *            报错时显示
	 */

	public void handleDecode(Result rawResult, Bitmap barcode) {

		// Reports activity to the inactivity timer before the result is handled.
		inactivityTimer.onActivity();

		playBeepSoundAndVibrate();
		showResult(rawResult, barcode);

	}
	

	/**
	 * 展示结果
	 */
	private void showResult(Result rawResult, Bitmap barcode) {
		String result = rawResult.getText();
		String[] mArrray;
		// A null text, or one that does not contain BaseOperation.URL, falls through to the rescan
		// dialog at the end.
		if (result != null && result.contains(BaseOperation.URL)) {
			// 截取出code码
			mResultArrray = result.split("code=");
			// With no 'code=' at all the split gives a one-element array, so the scan is rejected
			// with the rescan option.
			if (mResultArrray.length < 2) {
				showAlertDialog(1, "扫描有误，是否重新扫描", barcode);
				return;
			}

			// Callers from the registration page get the raw code back through setResult; the
			// Intent's target class is not started, the Intent only carries the extra.
			if (mLable.endsWith("register")) {
				// 判断是不是注册页面的扫码，不是的话是保单页面的，是的话传给原页面
				if (mLableBaoDan != null && mLableBaoDan.equals("baodan")) {
					Intent intent = new Intent(CaptureActivity.this,
							BaoDanListActivity.class);
					intent.putExtra("result", mResultArrray[1]);
					setResult(Activity.RESULT_OK, intent);
				} else {
					Intent intent = new Intent(CaptureActivity.this,
							RegisterTwoActivity.class);
					intent.putExtra("result", mResultArrray[1]);
					setResult(Activity.RESULT_OK, intent);
				}
				finish();
			} else {
				// Labels ending in 'scan' but not 'baodanscan' mean paying a shop; merchant
				// accounts are refused and the page closes.
				if (mLable.endsWith("scan") && !mLable.endsWith("baodanscan")) {
					if (User.getCurrentUser().getIs_merchant().equals("1")) {
						showShortToast("商家用户无法支付");
						finish();
					} else {
						// The wait dialog stays open until didSucceed dismisses it after the shop
						// check returns.
						showWaitingDialog();
						ShopCheckedOpearation operation = new ShopCheckedOpearation(
								mResultArrray[1]);
						operation.startPostRequest(this);
					}
				} else {
					// 判断是不是线下id
					if (mResultArrray[1].contains("xianxiamoney=")) {
						// Only merchants may scan an offline order. For example
						// 'ab12&xianxiamoney=50' splits into 'ab12' and '50'; '50' is sent to
						// ShopXXCheckedOpearation, and didSucceed later reuses 'ab12'.
						if (User.getCurrentUser().getIs_merchant().equals("1")) {
							mArrray = mResultArrray[1]
									.split("&xianxiamoney=");
							showWaitingDialog();
							ShopXXCheckedOpearation operation = new ShopXXCheckedOpearation(
									mArrray[1]);
							operation.startPostRequest(this);
						} else {
							showAlertDialog(0, "您不是商家会员,无法识别", barcode);
						}
					} else {
						// With index 0, either dialog button closes the page.
						showAlertDialog(0, "目前仅支持商家扫描线下订单", barcode);
					}
				}

			}

		} else {
			showAlertDialog(1, "扫描有误，是否重新扫描", barcode);
		}

	}

	/**
	 * dialog框
	 *index:为1时确定按钮重新扫描，否则关闭页面
	 */
	private void showAlertDialog(final int index, String title, Bitmap barcode) {
		// The dialog cannot be cancelled, so the user must pick a button: with index 1 the
		// positive button rescans, and in every other case both buttons close the page.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The decoded barcode bitmap is shown as the dialog icon.
		Drawable drawable = new BitmapDrawable(barcode);
		builder.setIcon(drawable);
		builder.setTitle(title);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (index == 1) {
							dialog.dismiss();
							// Dismisses the dialog and asks the handler to restart the preview
							// with no delay.
							restartPreviewAfterDelay(0);
						} else {
							finish();
						}
					}
				});
		builder.setNegativeButton(
				"退出",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();

					}
				});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Posts message code 8 to the handler after delayMS milliseconds; nothing happens while the
	 * handler is null, for example between onPause and the next initCamera.
	 */
	public void restartPreviewAfterDelay(long delayMS) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(8, delayMS);
		}
	}

	private void initBeepSound() {
		// The player is built at most once per activity, and only while beeping is on; one built
		// earlier is kept even if a later resume finds the phone silent, but
		// playBeepSoundAndVibrate still checks playBeep.
		if (playBeep && mediaPlayer == null) {
			// 在音乐流上播放提示音
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			try {
				// Loads the asset sound at one tenth volume and prepares it synchronously; any
				// IOException drops the player, so later decodes stay silent.
				AssetFileDescriptor file = getAssets().openFd(
						"qrbeep.ogg");
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());

				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();

			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		// vibrate is set true on every resume, so each decode vibrates.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_CANCELED and closes; the focus and camera keys are consumed without
		// action so the default handling never sees them; every other key goes to the default
		// handling.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case KeyEvent.KEYCODE_FOCUS:
		case KeyEvent.KEYCODE_CAMERA:
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;

	}

	public static void openActivity(Activity activity) {
		Intent intent = new Intent(activity, CaptureActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		// Closes the waiting dialog opened by showResult before routing.
		super.dismissDialog();
		// Matches the exact class, so a subclass of either operation would fall through untouched.
		if (operation.getClass().equals(ShopCheckedOpearation.class)) {
			ShopCheckedOpearation mShopCheckedOpearation = (ShopCheckedOpearation) operation;
			// A null mIsShop and any value other than '1' give the same toast; every branch here
			// closes the scanner.
			if (mShopCheckedOpearation.mIsShop != null) {
				if (mShopCheckedOpearation.mIsShop.equals("1")) {
					// A confirmed shop opens the payment details with the name, the shop name and
					// an empty money amount.
					Intent intent = new Intent(CaptureActivity.this,
							PayShopDetailActivity.class);
					intent.putExtra("result", mShopCheckedOpearation.mName);
					intent.putExtra("shopname",
							mShopCheckedOpearation.mShopName);
					intent.putExtra("money", "");
					startActivity(intent);
				} else {
					showShortToast(R.string.input_true_shop_code);

				}
				finish();
			} else {
				showShortToast(R.string.input_true_shop_code);
				finish();
			}
		} else {
			if (operation.getClass().equals(ShopXXCheckedOpearation.class)) {

				ShopXXCheckedOpearation mShopXXCheckedOpearation = (ShopXXCheckedOpearation) operation;

				// 商家身份跳线下
				String[] mArrray = mResultArrray[1].split("&xianxiamoney=");
				// mArrray[0] is the order part before '&xianxiamoney='; a 'baodanscan' caller gets
				// it with both amounts through setResult, and any other caller opens the offline
				// payment details.
				if (mLable.endsWith("baodanscan")) {
					Intent intent = new Intent(CaptureActivity.this,
							BaoDanListActivity.class);
					intent.putExtra("name", mArrray[0]);
					intent.putExtra("moneyTol",
							mShopXXCheckedOpearation.mMoneyTol);
					intent.putExtra("money", mShopXXCheckedOpearation.mMoney);
					setResult(Activity.RESULT_OK, intent);
				} else {
					Intent intent = new Intent(CaptureActivity.this,
							PayShopXXDetailActivity.class);
					intent.putExtra("name", mArrray[0]);
					intent.putExtra("moneyTol",
							mShopXXCheckedOpearation.mMoneyTol);
					intent.putExtra("money", mShopXXCheckedOpearation.mMoney);
					startActivity(intent);
				}
				finish();

			}

		}
	}
}
