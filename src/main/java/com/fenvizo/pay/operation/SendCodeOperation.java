/*
 * Builds a request with a caller-chosen act for one mobile number, adding a token and the current
 * user's credentials only when they are present, then tells the activity on success without
 * reading the reply.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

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
		mPostParams = new RequestParams();
		mPostParams.put("act",this.mType);
		mPostParams.put("mobile", this.mPhone);
		// An empty token means no token field is sent.
		if(!this.mToken.equals(""))
		{
			mPostParams.put("token",this.mToken);
		}
		// Credentials are added only when the caller asked for them and a user is logged in.
		if((mIsUser) &&(User.getCurrentUser() != null))
		{
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",User.getCurrentUser().getPwd());
		}
	}

	@Override
	protected void didSucceed(JSONObject result)
	{
		mActivity.didSucceed(this);
	}
}
