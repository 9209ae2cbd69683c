// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): reports the device position (DevicePosition)
// to its listeners on the main thread, once on start() and once on each requestLocation() while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;
	private boolean mPending;

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!mListeners.contains(listener))
			mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option != null ? option : new LocationClientOption();
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			report();
		}
	}

	public void stop() {
		mStarted = false;
	}

	/** 0: a position will be reported; 1: the client is not started. */
	public int requestLocation() {
		if (!mStarted)
			return 1;
		// Here a client with no listener registered still gets 0, where the SDK returns 2; this
		// stub never returns 6 for requests made too often.
		report();
		return 0;
	}

	private void report() {
		if (mPending)
			return;
		mPending = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mPending = false;
				if (!mStarted)
					return;
				BDLocation location = BDLocation.current(mOption.isNeedAddress());
				for (BDLocationListener l : new ArrayList<>(mListeners))
					l.onReceiveLocation(location);
			}
		});
	}
}
