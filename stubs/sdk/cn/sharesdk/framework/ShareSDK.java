// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out the share platforms; there is no share server.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	private static Context sContext;

	public static void initSDK(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Platform getPlatform(Context context, String name) {
		if (Wechat.NAME.equals(name))
			return new Wechat(context);
		return new Platform(context, name);
	}
}
