// Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends.Wechat). No WeChat app is here: the WeChat
// account that authorises a sign-in is the one a test sets with setAccount; without one the sign-in is cancelled.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	private static HashMap<String, Object> sAccount;

	public Wechat(Context context) {
		super(context, NAME);
	}

	/** Sets the WeChat account that authorises sign-ins (null: none, the user cancels). */
	public static void setAccount(String openid, String nickname, String headimgurl) {
		if (openid == null) {
			sAccount = null;
			return;
		}
		HashMap<String, Object> account = new HashMap<>();
		account.put("openid", openid);
		account.put("nickname", nickname);
		account.put("headimgurl", headimgurl == null ? "" : headimgurl);
		sAccount = account;
	}

	@Override
	protected HashMap<String, Object> userInfo() {
		return sAccount == null ? null : new HashMap<>(sAccount);
	}
}
