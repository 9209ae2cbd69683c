/*
 * Finishes the given activity after five minutes unless onActivity is called again to restart the
 * countdown; shutdown cancels it. The countdown runs on the main thread.
 */
package decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 一段时间无操作后关闭扫描界面
 */
public class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity mActivity;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFinishTask = new Runnable() {
		@Override
		public void run() {
			mActivity.finish();
		}
	};

	public InactivityTimer(Activity activity) {
		mActivity = activity;
		onActivity();
	}

	public void onActivity() {
		// Removing the task first keeps only one finish pending, so each call restarts the full
		// five minutes.
		mHandler.removeCallbacks(mFinishTask);
		mHandler.postDelayed(mFinishTask, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		// Call this when the activity is going away, so it is not finished later.
		mHandler.removeCallbacks(mFinishTask);
	}
}
