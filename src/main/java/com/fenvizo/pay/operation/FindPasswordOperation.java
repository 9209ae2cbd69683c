/*
 * Resets a password by phone. It posts the mobile number, a type, the new password and the mobile
 * code under act "uc_findpass", and it needs no logged-in user. Success goes to mActivity only.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class FindPasswordOperation extends BaseOperation {
	
	private String mType = "";
	private String mCode = "";
	private String mPhone = "";
	private String mPwd = "";

	public FindPasswordOperation(String phone,String type,String pwd,String code) {
		this.mType= type;
		this.mCode = code;
		this.mPhone = phone;
		this.mPwd = pwd;
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "uc_findpass");
		mPostParams.put("mobile",mPhone);
		mPostParams.put("type", mType);
		mPostParams.put("pwd", mPwd);
		mPostParams.put("mobile_code", mCode);
	}

	@Override
	protected void didSucceed(JSONObject object) {
		mActivity.didSucceed(this);
	}





}
