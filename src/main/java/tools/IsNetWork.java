/*
 * Reports whether the device has a connected active network, asking the system
 * ConnectivityManager; a missing service or no active network counts as offline.
 */
package tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class IsNetWork {

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvalible(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
