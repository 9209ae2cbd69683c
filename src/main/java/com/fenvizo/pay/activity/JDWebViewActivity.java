/*
 * Shows a web page in a WebView and turns the page's script call to jd(result) into a payment
 * outcome. onCreate reads the "URL", "Title" and "Lable" extras, shows a waiting dialog and
 * configures the WebView, whose progress drives the bar and closes the dialog once loading
 * completes. A result of "0" shows a success toast and posts the label on EventBus so other
 * screens can react. Any other result shows a failure toast, and either outcome closes the
 * activity.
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
import android.widget.Toast;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class JDWebViewActivity extends BaseActivity {
    /**
     * Filled in by ViewUtils.inject in onCreate, so it is null until then and initView must run
     * after injection.
     */
    @ViewInject(R.id.vb_all_webview)
    private WebView mWebView;
    private String mUrl = "";
    private String mTitle = "";
    /**
     * Posted as a String event when the page reports success; an empty string suppresses the post.
     */
    private String mLable = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        super.initBaseView();
        mLinearBack.setVisibility(View.VISIBLE);
        // Injection has to follow setContentView so the annotated view exists, and precede
        // initView, which uses mWebView.
        ViewUtils.inject(this);
        // Each extra replaces its empty default; an extra missing from the intent becomes null.
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("URL");
            mTitle = getIntent().getStringExtra("Title");
            mLable = getIntent().getStringExtra("Lable");
        }
        initView();
    }

    private void initView() {
        // The dialog stays up until the page reports 100 percent progress.
        showWaitingDialog();
        mTvTitle.setText(mTitle);
        initData(mUrl);
    }

    protected void initData(String url) {
        final ProgressBar bar = (ProgressBar) findViewById(R.id.pb_shop_address);
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        // The page script reaches jd() as javaScript.jd(...); only methods marked
        // @JavascriptInterface are callable from the page.
        mWebView.addJavascriptInterface(new JsInterface(this), "javaScript");
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {

                bar.setProgress(newProgress);
                if (newProgress == 100) {
                    dismissDialog();
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL here keeps link navigation inside this WebView
            // rather than handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
    }

    @Override
    public void didSucceed(BaseOperation operation) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only when there is no history does the
        // activity handle the key and close.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // Cache is switched off so the previous page is fetched again instead of shown from
            // cache.
            mWebView.getSettings()
                    .setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void jd(String result) {
            // Only the exact string "0" counts as success; every other value, including an empty
            // one, is treated as failure.
            if (result.equals("0")) {
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                if(!mLable.equals("")){
                    // Subscribers receive the label as a plain String, as LoginActivity does when
                    // it compares event strings to Type values.
                    EventBus.getDefault().post(mLable);
                }
                finish();
            } else {
                Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
