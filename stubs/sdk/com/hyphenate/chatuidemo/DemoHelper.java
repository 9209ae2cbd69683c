// Stand-in for the Easemob demo's DemoHelper (com.hyphenate.chatuidemo.DemoHelper): starts the chat client and
// tells whether a user is signed in to it (from login until logout).
package com.hyphenate.chatuidemo;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class DemoHelper {

	private static final DemoHelper sInstance = new DemoHelper();
	private final UserProfileManager mProfileManager = new UserProfileManager();

	public static DemoHelper getInstance() {
		return sInstance;
	}

	public void init(Context context) {
		EMClient.getInstance().init(context);
	}

	public boolean isLoggedIn() {
		return EMClient.getInstance().isLoggedInBefore();
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken, callback);
	}

	public UserProfileManager getUserProfileManager() {
		return mProfileManager;
	}

	public static class UserProfileManager {

		/** The demo fetches the user's nick and avatar from its profile server; the stand-in has none, the nick stays the one set at login. */
		public void asyncGetCurrentUserInfo() {
		}
	}
}
