// Stand-in for ShareSDK onekeyshare (cn.sharesdk.onekeyshare.OnekeyShare): keeps the share content it is given;
// show(Context) opens a "分享到" list of platforms (on the main thread); the chosen platform gets ShareParams
// filled with that content, handed to the customize callback. The share so made is kept in lastShare /
// lastPlatform for tests; no share server exists, so it goes no further.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private static final String[] PLATFORMS = { "Wechat", "WechatMoments", "QQ", "QZone", "ShortMessage" };
	private static final String[] PLATFORM_NAMES = { "微信好友", "微信朋友圈", "QQ", "QQ空间", "短信" };

	public static Platform.ShareParams lastShare;
	public static String lastPlatform;

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	private ShareContentCustomizeCallback customizeCallback;

	/** The stand-in has no platform client to sign on with, so nothing to disable. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setTitle("分享到")
						.setItems(PLATFORM_NAMES, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								share(context, PLATFORMS[which]);
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	private void share(Context context, String platformName) {
		Platform platform = ShareSDK.getPlatform(context, platformName);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		sp.setUrl(url);
		sp.setComment(comment);
		sp.setSite(site);
		sp.setSiteUrl(siteUrl);
		if (customizeCallback != null)
			customizeCallback.onShare(platform, sp);
		lastShare = sp;
		lastPlatform = platformName;
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
	}
}
