/*
 * Deletes the cart entry with the given id through "mall_cart"/"del" for the current user. The
 * listener is told of success, and any exception in that call becomes didFail.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

public class DeleteCarOpearation extends BaseOperation {
	
	private String mId;

	public DeleteCarOpearation(String id) {
		this.mId = id;
	}

	@Override
	protected void initParams() {
		// No parameters are built when getCurrentUser returns null.
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			mPostParams.put("act", "mall_cart");
			mPostParams.put("act_2", "del");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("id", mId);
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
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
