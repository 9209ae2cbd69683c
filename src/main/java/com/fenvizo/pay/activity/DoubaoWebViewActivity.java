/*
 * Loads the URL passed in the intent into a WebView with JavaScript and DOM storage on, caching
 * off, and a script bridge named "javaScript". The waiting dialog shown at start is closed once
 * load progress reaches 100. The back key steps back through the WebView's history before leaving
 * the screen. The bridge method exclose posts a user-type event on EventBus, shows the text it
 * receives and closes the activity.
 */
package com.fenvizo.pay.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class DoubaoWebViewActivity extends BaseActivity {
	@ViewInject(R.id.view_webview)
	private View mView;
	@ViewInject(R.id.vb_all_webview)
	private WebView mWebView;
	@ViewInject(R.id.rlty_comment_title)
	private RelativeLayout mTitLayout;
	
	/**
	 * These default to empty but are replaced by the "URL" and "Lable" extras, which are null if
	 * the intent lacks them.
	 */
	private String mUrl = "";
	private String mLable = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		super.initBaseView();
		ViewUtils.inject(this);
		mView.setVisibility(View.VISIBLE);
		mTitLayout.setVisibility(View.GONE);
		if (getIntent() != null) {
			mUrl = getIntent().getStringExtra("URL");
			mLable = getIntent().getStringExtra("Lable");
		}
		initView();
	}

	private void initView() {

		showWaitingDialog();
		initData(mUrl);

	}

	protected void initData(String url) {
		// Progress bar from the web view layout, updated from the chrome client below.
		final ProgressBar bar = (ProgressBar) findViewById(R.id.pb_shop_address);
		WebSettings web = mWebView.getSettings();
		web.setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.setJavaScriptEnabled(true); // 支持js
		web.setDomStorageEnabled(true);
		mWebView.addJavascriptInterface(new JsInterface(
				DoubaoWebViewActivity.this), "javaScript");
		mWebView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				// The dialog closes only when a load reports 100.
				if (newProgress == 100) {
					dismissDialog();
				}
				super.onProgressChanged(view, newProgress);
			}

		});

		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient() {
			// Every link opens in this same WebView rather than another app. Returning true tells
			// the WebView the load has been handled.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void didSucceed(BaseOperation operation) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back is consumed only while there is history. Otherwise the default handling
				// runs and the activity closes.
				if (mWebView.canGoBack()) {
					mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
						mWebView.goBack();
						return true;
				}

		}

		return super.onKeyDown(keyCode, event);
	}

	
	private class JsInterface {
		private Context mContext;

		public JsInterface(Context context) {
			this.mContext = context;
		}

		@JavascriptInterface
		public void exclose(String phone) {

			// A null or empty argument does nothing, and the page stays open.
			if (phone != null && !phone.equals("")) {
				EventBus.getDefault().post(Type.USER.getValue());
				showShortToast(phone);
				DoubaoWebViewActivity.this.finish();
			}

		}


	}
}
