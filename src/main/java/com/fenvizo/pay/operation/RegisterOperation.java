/*
 * Sends a registration request: the constructor stores the form values, initParams maps them to
 * post fields with act set to register, and didSucceed tells the owning activity without reading
 * the reply.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class RegisterOperation   extends BaseOperation
{
	private String mName = "" ;
	private String mCode = "" ;
	private String mPhone = "" ;
	private String mPwd = "" ;
	private String mReferee = "" ;
	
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
		mPostParams = new RequestParams();
		mPostParams.put("act","register");
		mPostParams.put("user_pwd",this.mPwd);
		mPostParams.put("user_name", this.mName);
		mPostParams.put("referee", this.mReferee);
		// The same password fills the confirmation field, so the two always match.
		mPostParams.put("user_pwd_confirm",this.mPwd);
		mPostParams.put("mobile",this.mPhone);
		mPostParams.put("os","Android");
		mPostParams.put("mobile_code",this.mCode);
	}
	
	@Override
	protected void didSucceed(JSONObject result)
	{
		mActivity.didSucceed(this);
	}
}
