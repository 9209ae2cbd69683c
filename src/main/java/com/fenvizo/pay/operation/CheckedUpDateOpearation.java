/*
 * Posts act "checknew" and keeps the reply's "isold" string in mIsNewest before notifying the
 * activity or the fragment.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

public class CheckedUpDateOpearation extends BaseOperation {
	
	public String mIsNewest;

	@Override
	protected void initParams() {
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			mPostParams.put("act", "checknew");
		}

	}

	@Override
	protected void didSucceed(JSONObject result) {
		try{
			mIsNewest = JsonUtils.stringObject(result, "isold");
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
