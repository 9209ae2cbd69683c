/*
 * Shows a web page whose address and title come from the launching intent, in an in-activity
 * WebView with JavaScript and DOM storage enabled, and lets that page open a share sheet. Page
 * script calls share(json) on the object exposed as "javaScript"; the JSON is parsed into a
 * Pictures model and passed to showShare, which fills share parameters per target platform. Link
 * clicks are loaded in the same WebView, so the back key can walk its history before leaving the
 * activity.
 */
package com.fenvizo.pay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import model.Pictures;

import org.json.JSONObject;

import tools.JSONUtil;
import tools.JsonUtils;

public class WebViewActivity extends BaseActivity {

	@ViewInject(R.id.vb_all_webview)
	private WebView mWebView;

	/**
	 * 网页地址
	 */
	private String mUrl = "";
	private String mTitle = "";
	/**
	 * Last share payload parsed by JsInterface; it is written from the JavaScript bridge callback,
	 * not from the UI code.
	 */
	private Pictures mPictures;

	//分享url  图片地址
	private String mShareImgUrl = BaseOperation.URL + "/mapi/image/logo.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject, which resolves the @ViewInject fields
		// such as mWebView from it.
		setContentView(R.layout.webview);
		super.initBaseView();
		ViewUtils.inject(this);

		if (getIntent() != null) {
			mUrl = getIntent().getStringExtra("URL");
			mTitle = getIntent().getStringExtra("Title");
		}
		initView();
	}
	private void initView(){
		mTvTitle.setText(mTitle);
		initData(mUrl);
	}


	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	protected void initData(String url) {

		// Receives the 0–100 load progress reported by the WebChromeClient below.
		final ProgressBar bar = (ProgressBar) findViewById(R.id.pb_shop_address);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 开启 DOM storage API 功能
		webSettings.setDomStorageEnabled(true);
		// Page script reaches the bridge as window.javaScript, e.g. javaScript.share(jsonString).
		mWebView.addJavascriptInterface(new JsInterface(this),"javaScript");	//添加分享js的监听

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

		});
		mWebView.loadUrl(url);  		    //加载网页
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the target in this same view keeps navigation inside the activity and
				// builds the history that onKeyDown relies on.
				view.loadUrl(url);    //使用当前WebView处理跳转
				return true; //true表示此事件在此处被处理，不需要再广播

			}
		});
	}

	@Override
	public void didSucceed(BaseOperation operation) {

	}

	/**
	 * The title is only used for the WechatMoments title ("title:titleTXT") and for ShortMessage,
	 * whose text is url and title joined with no separator. titleTXT is the body text, photoUrl
	 * the image, url the link; platforms not named here keep OnekeyShare's defaults.
	 */
	private void showShare(final Context context, final String title, final String titleTXT, final String photoUrl, final String url) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("Wechat".equals(platform.getName())) {
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setText(titleTXT);
					paramsToShare.setTitle(getString(R.string.app_name));
					paramsToShare.setImageUrl(photoUrl);
					paramsToShare.setUrl(url);
				}
				if ("WechatMoments".equals(platform.getName())) {
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setText(titleTXT);
					paramsToShare.setTitle(title + ":" + titleTXT);
					paramsToShare.setImageUrl(photoUrl);
					paramsToShare.setUrl(url);
				}
				if ("QZone".equals(platform.getName())) {
					paramsToShare.setText(titleTXT);
					paramsToShare.setTitle(getString(R.string.app_name));
					paramsToShare.setImageUrl(photoUrl);
					paramsToShare.setTitleUrl(url);
					paramsToShare.setSite(getString(R.string.app_name));
					paramsToShare.setSiteUrl(url);
				}
				if ("QQ".equals(platform.getName())) {
					paramsToShare.setText(titleTXT);
					paramsToShare.setTitle(getString(R.string.app_name));
					paramsToShare.setImageUrl(photoUrl);
					paramsToShare.setTitleUrl(url);
				}
				if ("ShortMessage".equals(platform.getName())) {
					paramsToShare.setText(url + title);
				}
			}
		});
		oks.show(context);
	}

	/**
	 *
	 * 分享javascript的类
	 *
	 */
	private class JsInterface {
		private Context mContext;
		public JsInterface(Context context) {
			this.mContext = context;
		}
		@JavascriptInterface
		public void share(String json) {
			// An empty string is ignored, so no share sheet opens.
			if (!json.equals("")) {
				try {
					JSONObject jsonObject = JsonUtils.jsonObject(json);
					if (jsonObject != null) {
						mPictures = JSONUtil.fromJson(jsonObject.toString(), Pictures.class);
						// A non-empty icon from the page wins; otherwise the logo address in
						// mShareImgUrl is used.
						if (mPictures.getIcon()!=null&&!mPictures.getIcon().equals("")){
							showShare(WebViewActivity.this, mPictures.getTitle(), mPictures.getBrief(), mPictures.getIcon(), mPictures.getUrl());
						}else{
							showShare(WebViewActivity.this, mPictures.getTitle(), mPictures.getBrief(), mShareImgUrl, mPictures.getUrl());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the WebView has history, the back key turns off caching, steps back one page and
		// consumes the event; otherwise the default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			mWebView.goBack(); //goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
