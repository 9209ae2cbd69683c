/*
 * Posts caller-built parameters unchanged and reports success to the activity.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class BecomeTraderOperation extends BaseOperation {

	RequestParams requestParams;
	
	public BecomeTraderOperation(RequestParams params) {
		requestParams = params;
	}
	
	@Override
	protected void initParams() {
		mPostParams = requestParams;
	}

	@Override
	protected void didSucceed(JSONObject object) {
		// Only mActivity is notified, so this must be started with the BaseActivity overload.
		mActivity.didSucceed(this);
	}

}
