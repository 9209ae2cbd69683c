// Stand-in for the Easemob SDK (com.hyphenate.chat.EMClient): login accepts the user and answers onSuccess on the
// main thread; the signed-in user is kept in the app's preferences (as Easemob's auto-login) until logout.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {

	private static final EMClient sInstance = new EMClient();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final EMGroupManager mGroupManager = new EMGroupManager();
	private final EMChatManager mChatManager = new EMChatManager();
	private Context mContext;
	private String mNick;

	public static EMClient getInstance() {
		return sInstance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences("easemob", Context.MODE_PRIVATE);
	}

	/**
	 * Any user name and password are accepted and onSuccess always follows, unlike the Easemob
	 * SDK, which checks them with its server and can call onError.
	 */
	public void login(String userName, String password, final EMCallBack callback) {
		prefs().edit().putString("user", userName).apply();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	public void logout(boolean unbindToken, final EMCallBack callback) {
		prefs().edit().remove("user").apply();
		mNick = null;
		if (callback != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess();
				}
			});
		}
	}

	public boolean isLoggedInBefore() {
		return mContext != null && getCurrentUser() != null;
	}

	public String getCurrentUser() {
		return prefs().getString("user", null);
	}

	public boolean updateCurrentUserNick(String nick) {
		mNick = nick;
		return true;
	}

	public EMGroupManager groupManager() {
		return mGroupManager;
	}

	public EMChatManager chatManager() {
		return mChatManager;
	}
}
