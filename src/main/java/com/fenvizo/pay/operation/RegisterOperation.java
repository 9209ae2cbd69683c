/*
 * Registers a new account through a GET map with act register. It sends the same password twice,
 * as user_pwd and user_pwd_confirm, along with name, referee, mobile, mobile_code and a fixed os
 * value. No login is needed, and success goes only to the activity.
 */
package com.fenvizo.pay.operation;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterOperation   extends BaseOperation
{
	private String mName = "" ;
	private String mCode = "" ;
	private String mPhone = "" ;
	private String mPwd = "" ;
	private String mReferee = "" ;
	
	/**
	 * The argument order is name, referee, code, phone, pwd, which differs from the field order,
	 * so callers must pass them in this order.
	 */
	public RegisterOperation(String name,String referee,String code,String phone,String pwd)
	{
		this.mName = name;
		this.mCode = code;
		this.mPhone = phone;
		this.mPwd = pwd;
		this.mReferee = referee;
	}

	@Override
	protected void initParams()
	{
		mGetParamsMap = new HashMap<String, String>();
		mGetParamsMap.put("act","register");
		mGetParamsMap.put("user_pwd",this.mPwd);
		mGetParamsMap.put("user_name", this.mName);
		mGetParamsMap.put("referee", this.mReferee);
		mGetParamsMap.put("user_pwd_confirm",this.mPwd);
		mGetParamsMap.put("mobile",this.mPhone);
		mGetParamsMap.put("os","Android");
		mGetParamsMap.put("mobile_code",this.mCode);
	}
	
	@Override
	protected void didSucceed(JSONObject result)
	{
		// The response is not read and only the activity is notified, so this operation needs
		// mActivity to be set.
		mActivity.didSucceed(this);
	}
}
