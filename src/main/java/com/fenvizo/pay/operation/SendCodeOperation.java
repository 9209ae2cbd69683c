/*
 * Asks the server to send a code to a mobile number, using a GET map whose act value is whatever
 * type the caller passes. A non-empty token is added. Credentials are added only when isUser is
 * true and a user is logged in.
 */
package com.fenvizo.pay.operation;

import java.util.HashMap;

import model.User;

import org.json.JSONObject;

public class SendCodeOperation extends BaseOperation
{
	private String mType = "" ;
	
	private String mPhone = "" ;
	
	public String mCode ="" ;
	
	private String mToken = "" ;
	
	private boolean mIsUser = false ;
	
	
	public SendCodeOperation(String type,String phone,boolean isUser,String token)
	{
		this.mType = type;
		this.mPhone = phone;
		this.mIsUser = isUser;
		this.mToken = token;
	}
	
	@Override
	protected void initParams()
	{
		mGetParamsMap = new HashMap<String, String>();
		mGetParamsMap.put("act",this.mType);
		mGetParamsMap.put("mobile", this.mPhone);
		// The token must not be null; an empty string means no token key is sent.
		if(!this.mToken.equals(""))
		{
			mGetParamsMap.put("token",this.mToken);
		}
		if((mIsUser) &&(User.getCurrentUser() != null))
		{
			mGetParamsMap.put("email",User.getCurrentUser().getUser_name());
			mGetParamsMap.put("pwd",User.getCurrentUser().getPwd());
		}
	}

	@Override
	protected void didSucceed(JSONObject result)
	{
		// Only the activity is notified, and the response is not read.
		mActivity.didSucceed(this);
	}
}
