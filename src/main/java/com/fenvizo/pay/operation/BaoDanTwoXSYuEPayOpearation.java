/*
 * Sends the current user's JSON list to the server as a POST under act selfdeal_yue and, on a
 * success code, only notifies the caller; the response body is not read.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

public class BaoDanTwoXSYuEPayOpearation extends BaseOperation {
	
	private JSONObject mJSONObject;

	public BaoDanTwoXSYuEPayOpearation(JSONObject object){
		mJSONObject = object;
	}
	@Override
	protected void initParams() {
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			mPostParams.put("act", "selfdeal_yue");
			mPostParams.put("list", mJSONObject.toString());
		}
	}

	@Override
	protected void didSucceed(JSONObject object) {
		// Any exception thrown by the caller's success callback is also caught here and turned
		// into a plain didFail.
		try{
			if(mActivity != null){
				mActivity.didSucceed(this);
			}else{
				mFragment.didSucceed(this);
			}
		}catch(Exception e){
			if(mActivity != null){
				mActivity.didFail();
			}else{
				mFragment.didFail();
			}
		}
	}

}
