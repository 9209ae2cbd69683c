/*
 * Sends a uc_offlineinfo POST with the current user's credentials and an amount, then stores the
 * reply's paymoney string in mMoney. The input amount lives in mMoneyTol, and the response does
 * not change it.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

public class ShopXXCheckedOpearation extends BaseOperation
{
	public String mMoneyTol ;  
	public String mMoney ;  
	
	@SuppressWarnings("static-access")
	public ShopXXCheckedOpearation(String money)
	{
		// The constructor argument goes into mMoneyTol, which is sent as money; mMoney is filled
		// only from the reply.
		this.mMoneyTol = money;
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void initParams()
	{
		if(User.getCurrentUser() != null)
		{
			mPostParams = new RequestParams();
			mPostParams.put("act", "uc_offlineinfo");
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",User.getCurrentUser().getPwd());
			mPostParams.put("money", this.mMoneyTol);
			
		}
		
	}

	@SuppressWarnings("static-access")
	@Override
	protected void didSucceed(JSONObject result)
	{
		try
		{ 
			// A failure reading paymoney, or in the callback, is reported with didFail.
			mMoney =JsonUtils.stringObject(result,"paymoney");
			if(this.mActivity != null)
			{
				mActivity.didSucceed(this);
			}else
			{
				mFragment.didSucceed(this);
			}
		}
		catch(Exception e)
		{
			if(mActivity != null)
			{
				mActivity.didFail();
			}else
			{
				this.mFragment.didFail();
			}
		}
	}
}
