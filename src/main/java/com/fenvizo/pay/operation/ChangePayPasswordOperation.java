/*
 * Sends a request to change the signed-in user's pay PIN and, on success, notifies the owning
 * activity without reading the response.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

public class ChangePayPasswordOperation extends BaseOperation {
	
	private String mOldPassword = "";
	private String mNewPassword = "";
	
	public String mMessage;

	public ChangePayPasswordOperation(String oldPassword, String newPassword) {
		mOldPassword = oldPassword;
		mNewPassword = newPassword;
	}

	@Override
	protected void initParams() {
		User user = User.getCurrentUser();
		// Without a current user, no sub-URL or POST parameters are set here.
		if (user != null) {
			mSubUrl = "/mcommon/editpinpass";
			mPostParams = new RequestParams();
			mPostParams.put("pin_pass", mNewPassword);
			// The confirmation field gets the same new value.
			mPostParams.put("con_pinpass", mNewPassword);
			mPostParams.put("token", user.getUser_token());
		}
	}

	@Override
	protected void didSucceed(JSONObject object) {
		mActivity.didSucceed(this);

	}

}
