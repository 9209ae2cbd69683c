/*
 * Posts a password change with the current credentials, the old and new password and a
 * caller-given type, then notifies the activity on a success code.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

public class ChangePasswordOperation extends BaseOperation {

	private String mType = "";
	private String mOldPwd = "";
	private String mNewPaw = "";
	
	public ChangePasswordOperation(String oldPaw,String newPwd, String type){
		this.mType = type;
		mOldPwd = oldPaw;
		mNewPaw = newPwd;
	}
	
	@Override
	protected void initParams() {
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			mPostParams.put("act", "modify_passwd");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("old_pwd", mOldPwd);
			mPostParams.put("new_pwd", mNewPaw);
			// The confirmation field repeats the new password, so any match check is left to the
			// caller.
			mPostParams.put("new_pwd_confirm", mNewPaw);
			mPostParams.put("type", mType);
			
		}
	}

	@Override
	protected void didSucceed(JSONObject object) {
		mActivity.didSucceed(this);
	}

}
