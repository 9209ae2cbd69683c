/*
 * Sends one request to the shop API and routes the outcome back to whichever screen started it.
 * Each start method records its caller. With no network it shows a toast and reports failure;
 * otherwise it calls the subclass's initParams so that mPostParams, mSubUrl or mGetParamsMap are
 * filled before the URL is built. Responses are decoded as UTF-8 and, when the response code field
 * equals "1", handed to didSucceed; otherwise the server's info message or a bare failure goes
 * back to the caller. The caller fields are the shared state every callback and didFail use to
 * pick a target.
 */
package com.fenvizo.pay.operation;

import android.widget.Toast;

import com.fenvizo.ltw.app.MyApplication;
import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.activity.BaseFragmentActivity;
import com.fenvizo.pay.enums.Code;
import com.fenvizo.pay.enums.Result;
import com.fenvizo.pay.fragment.BaseFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.IsNetWork;
import tools.JsonUtils;

public abstract class BaseOperation {

	/**
	 * The other URL constants are built from this once, at class load, so reassigning URL at run
	 * time does not change them.
	 */
	public static String URL = "http://shop.example";
	public static String JDPAYURL = URL+"/JDpay/com/jdjr/pay/FTKJ/action/ClientOrder.php?out_trade_no=";
	public static String UNPAYURL = URL + "/upacp/ftgj/api/FrontConsume.php?ordersn=";
	/**
	 * Ends with "?", so mSubUrl and any GET parameters are appended directly after it.
	 */
	public static String ROOT_URL = URL +"/mapi/index.php?";
	public static String DOWNLOAD_URL = URL + "/wap/index.php?ctl=download";
	/**
	 * Set by getResult from the response head's code, while mMsg takes its msg or, in
	 * executeSucceed, the info field of a rejected response.
	 */
	public int mCode;
	/**
	 * Passed to AsyncHttpClient.setTimeout, in milliseconds, so 8 seconds.
	 */
	private int TIMEOUT = 8000;
	/**
	 * Only the field for the start method actually called is set; didFail and executeSucceed check
	 * mActivity first and fall back to mFragment.
	 */
	protected BaseActivity mActivity = null;
	protected BaseFragment mFragment = null;
	protected BaseFragmentActivity mFragmentActivity = null;
	protected RequestParams mPostParams = null;
	protected String mSubUrl = "";
	protected HashMap<String, String> mGetParamsMap = null;
	public String mMsg = "";

	public BaseOperation() {
	}

	/**
	 * Connectivity is checked only when an activity is given; a null activity goes straight to the
	 * request.
	 */
	public void startPostRequest(BaseActivity activity) {
		this.mActivity = activity;

		if (mActivity != null && IsNetWork.isNetworkAvalible(mActivity) == false) {
			Toast.makeText(activity, "网络不畅，请稍后再次尝试", Toast.LENGTH_SHORT).show();
			mActivity.didFail(this);
		} else {
			// initParams must run before the URL is read, because subclasses set mSubUrl and
			// mPostParams there.
			initParams();
			String url = ROOT_URL + mSubUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("mversion",String.valueOf(MyApplication.getVersionCode()));
			client.setTimeout(TIMEOUT);
			try {
				client.post(url, mPostParams, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String resultJSONString = "";
						try {
							// If decoding throws, the empty string is passed on to executeSucceed.
							resultJSONString = new String(arg2, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						executeSucceed(resultJSONString);
					}
					
					@Override
					public void onFailure(int arg0,Header[] arg1, byte[] arg2, Throwable e) {
						// Transport failures pass a null body, while the catch around the call
						// passes an empty string.
						didFail(e, null);
					}
				});
			} catch (Exception e) {
				didFail(e, "");
			}
		}
	}

	/**
	 * Same flow as the activity POST, but parameters come from mGetParamsMap through
	 * makeGetRequestUrl, and no try block wraps the call.
	 */
	public void startGetRequest(BaseActivity activity) {

		this.mActivity = activity;
		if (mActivity != null && IsNetWork.isNetworkAvalible(mActivity) == false) {
			Toast.makeText(activity, "网络不畅，请稍后再次尝试", Toast.LENGTH_SHORT).show();
			mActivity.didFail(this);
		} else {
			initParams();
			String url = makeGetRequestUrl();

			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(TIMEOUT);
			client.addHeader("mversion",String.valueOf(MyApplication.getVersionCode()));
			client.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String resultJSONString = "";
					try {
						resultJSONString = new String(arg2, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					executeSucceed(resultJSONString);
				}
				
				@Override
				public void onFailure(int arg0,  Header[] arg1, byte[] arg2, Throwable e) {
					didFail(e, null);
				}
			});
		}
	}

	public void startPostRequest(BaseFragment baseFragment) {
		this.mFragment = baseFragment;
		// The application instance supplies the context for both the network check and the toast
		// here, since a fragment is given instead of an activity.
		if (mFragment != null && IsNetWork.isNetworkAvalible( MyApplication.getInstance()) == false) {
			Toast.makeText(MyApplication.getInstance(), "网络不畅，请稍后再次尝试", Toast.LENGTH_SHORT).show();
			mFragment.didFail(this);
		} else {
			initParams();
			String url = ROOT_URL + mSubUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("mversion",String.valueOf(MyApplication.getVersionCode()));
			client.setTimeout(TIMEOUT);
			try {
				client.post(url, mPostParams, new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int arg0, Header[] arg1,byte[] arg2) {
						String resultJSONString = "";
						try {
							resultJSONString = new String(arg2, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						executeSucceed(resultJSONString);
					}
					
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable e) {
						didFail(e, null);
					}
				});
			} catch (Exception e) {
				didFail(e, "");
			}
		}
	}
	

	public void startGetRequest(BaseFragment baseFragment) {
		this.mFragment = baseFragment;
		if (mFragment != null && IsNetWork.isNetworkAvalible(MyApplication.getInstance()) == false) {
			Toast.makeText(MyApplication.getInstance(), "网络不畅，请稍后再次尝试", Toast.LENGTH_SHORT).show();
			mFragment.didFail(this);
		} else {
			initParams();
			String url = makeGetRequestUrl();
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(TIMEOUT);
			client.addHeader("mversion",String.valueOf(MyApplication.getVersionCode()));
			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String resultJSONString = "";
					try {
						resultJSONString = new String(arg2, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					executeSucceed(resultJSONString);
				}
				
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable e) {
					didFail(e, null);
				}
			});
		}
	}

	/**
	 * The success handler parses the response inline rather than through executeSucceed. A code
	 * other than "1" calls the activity's no-argument didFail without reading the server message,
	 * and an unparseable body triggers no callback.
	 */
	public void startPostRequest(BaseFragmentActivity activity) {
		this.mFragmentActivity = activity;
		if (mFragmentActivity != null && IsNetWork.isNetworkAvalible(mFragmentActivity) == false) {
			Toast.makeText(activity, "网络不畅，请稍后再次尝试", Toast.LENGTH_SHORT).show();
			mFragmentActivity.didFail(this);
		} else {
			initParams();
			String url = ROOT_URL + mSubUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("mversion",String.valueOf(MyApplication.getVersionCode()));
			client.setTimeout(TIMEOUT);
			try {
				client.post(url, mPostParams, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,byte[] arg2) {
						String resultJSONString = "";
						try {
							resultJSONString = new String(arg2, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						JSONObject object = JsonUtils.jsonObject(resultJSONString);
						if (object != null) {
							String resultCode = JsonUtils.stringObject(object,Result.RESPONCODE.getValue());// 获取返回码
							
							if (resultCode != null && resultCode.equals("1")) {// 判断返回状态是否有数据
								didSucceed(object);
							}else {
								mFragmentActivity.didFail();
							}
						}
					}
					
					@Override
					public void onFailure(int arg0, Header[] arg1,byte[] arg2, Throwable e) {
						didFail(e, null);
					}

				});
			} catch (Exception e) {
				didFail(e, "");
			}
		}
	}

	/**
	 * Runs at the start of every request once the network check passes; subclasses fill the
	 * request fields here.
	 */
	protected abstract void initParams();

	/**
	 * Receives the whole parsed response once its response code is "1".
	 */
	protected abstract void didSucceed(JSONObject result);

	/**
	 * Parses a response with a head object and keeps it only when head.code equals Code.Success,
	 * updating mCode and mMsg along the way. Unparseable text returns null, while a missing head
	 * leaves the parsed object as the return value.
	 */
	protected JSONObject getResult(String resultJSONString) {
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(resultJSONString);
			JSONObject jsonHead = jsonResult.getJSONObject("head");
			//解析code
			this.mCode = jsonHead.getInt("code");
			this.mMsg = jsonHead.getString("msg");
			if (Code.Success.getValue() != this.mCode){
				jsonResult = null;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonResult;
	}
	
	
	/**
	 * Returns the body object, or null when it is absent or jsonResult has no such key.
	 */
	protected JSONObject getBody(JSONObject jsonResult) {
		JSONObject jsonBody = null;
		try {
			jsonBody = jsonResult.getJSONObject("body");
		} catch (JSONException e) {
		}
		return jsonBody;
	}
	
	
	/**
	 * Returns the array under list, or null when that key is missing.
	 */
	protected JSONArray getRows(JSONObject body) {
		JSONArray jsonRows = null;
		try {
			jsonRows = body.getJSONArray("list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRows;
	}

	/**
	 * Joins each map entry as key=value with "&" between pairs, after ROOT_URL + mSubUrl. For
	 * example, with an empty mSubUrl, entries a=1 and b=2 give "a=1&b=2&", trimmed to
	 * "...index.php?a=1&b=2". Entry order follows HashMap iteration, and keys and values are
	 * appended as they stand.
	 */
	private String makeGetRequestUrl() {
		String url = ROOT_URL + mSubUrl;
		try {
			String urlParam = "";
			if (mGetParamsMap != null && mGetParamsMap.size() > 0) {
				Set<Map.Entry<String, String>> set = mGetParamsMap.entrySet();
				Iterator<Map.Entry<String, String>> it = mGetParamsMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					String key = entry.getKey();
					String value = entry.getValue();
					urlParam += key + "=" + value + "&";
				}
				// Cuts the trailing "&" left by the loop; this is reached only when the map has
				// entries, so the string is never empty here.
				urlParam = urlParam.substring(0, urlParam.length() - 1);
			}
			url += urlParam;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * An activity gets the throwable and body. A fragment activity with no fragment set gets only
	 * a bare failure. Otherwise the fragment gets both didFail(e, responseBody) and didFail(this).
	 */
	protected void didFail(Throwable e, String responseBody){
		if(mActivity != null){
			mActivity.didFail(e, responseBody);
		}else if(mFragment == null && mFragmentActivity != null){
			mFragmentActivity.didFail();
		}else{
			mFragment.didFail(e, responseBody);
			mFragment.didFail(this);
		}
	}

	/**
	 * Code "1" goes to didSucceed. Any other code sends the non-empty info message, or a bare
	 * failure, to the activity if one is set and otherwise to the fragment. An unparseable body
	 * gives a bare failure.
	 */
	private void executeSucceed(String resultJSONString) {
		JSONObject object = JsonUtils.jsonObject(resultJSONString);
		if(object != null){
			String resultCode = JsonUtils.stringObject(object, Result.RESPONCODE.getValue());// 获取返回码
			
			if (resultCode != null && resultCode.equals("1")) {// 判断返回状态是否有数据
				didSucceed(object);
			} else {
				mMsg = JsonUtils.stringObject(object, Result.INFO.getValue());
				if(mActivity != null){
					if (mMsg != null && !mMsg.equals("")) {// 解析error信息
						mActivity.didFail(mMsg);
					}else{
						mActivity.didFail();
					}
				}else{
					if (mMsg != null && !mMsg.equals("")) {// 解析error信息
						mFragment.didFail(mMsg);
					}else{
						mFragment.didFail();
					}
				}
			}
		}else{
			if(mActivity != null){
				mActivity.didFail();
			}else{
				mFragment.didFail();
			}
		}
	}

}
