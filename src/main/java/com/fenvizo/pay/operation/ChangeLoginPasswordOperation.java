/*
 * Changes the login password by posting the new value, its confirmation and the user token to
 * /mcommon/edituserpass.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

public class ChangeLoginPasswordOperation extends BaseOperation {

	private String mNewPassword = "";
	
	public ChangeLoginPasswordOperation(String newPass){
		this.mNewPassword = newPass;
	}
	
	@Override
	protected void initParams() {
		User user = User.getCurrentUser();
		if(user != null){
			// Set here rather than in the constructor because the start methods build ROOT_URL +
			// mSubUrl only after initParams returns.
			mSubUrl  = "/mcommon/edituserpass";
			mPostParams = new RequestParams();
			mPostParams.put("user_pass", mNewPassword);
			mPostParams.put("con_userpass", mNewPassword);
			mPostParams.put("token", user.getUser_token());
		}
	}

	@Override
	protected void didSucceed(JSONObject object) {
		mActivity.didSucceed(this);
	}

}
