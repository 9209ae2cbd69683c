// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a share / sign-in platform known by its name
// ("Wechat", "WechatMoments", "QQ", "QZone", "ShortMessage"). showUser answers on the main thread with the
// platform's account (see Wechat.setAccount), or onCancel when none is set: the user did not authorise.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;

	private final Context mContext;
	private final String mName;
	private PlatformActionListener mListener;

	protected Platform(Context context, String name) {
		mContext = context;
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** The signed-in user's data, or null when nobody authorised this platform. */
	protected HashMap<String, Object> userInfo() {
		return null;
	}

	public void showUser(String account) {
		final HashMap<String, Object> info = userInfo();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener == null)
					return;
				if (info != null)
					mListener.onComplete(Platform.this, ACTION_USER_INFOR, info);
				else
					mListener.onCancel(Platform.this, ACTION_USER_INFOR);
			}
		});
	}

	/** Forgets the local authorisation; the stand-in keeps none on the platform itself. */
	public void removeAccount(boolean removeCookie) {
		mListener = null;
	}

	public static class ShareParams {

		private int shareType = SHARE_TEXT;
		private String text;
		private String title;
		private String imageUrl;
		private String url;
		private String titleUrl;
		private String site;
		private String siteUrl;
		private String comment;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public int getShareType() {
			return shareType;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public String getTitleUrl() {
			return titleUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public String getSite() {
			return site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public String getSiteUrl() {
			return siteUrl;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getComment() {
			return comment;
		}
	}
}
