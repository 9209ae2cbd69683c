/*
 * Posts act checkmer with the current user's credentials and a name, then reads is_merchant and
 * merchant_name from the reply into public fields. Callers read mIsShop and mShopName from the
 * operation passed to their didSucceed. A failure while reading or notifying goes to didFail
 * instead.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.Order;
import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

public class ShopCheckedOpearation extends BaseOperation
{
	public String mIsShop ;  
	public String mName ;  
	public String mShopName ;  
	
	
	public Order mOrder ; 
	@SuppressWarnings("static-access")
	public ShopCheckedOpearation(String name)
	{
		this.mName = name;
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void initParams()
	{
		if(User.getCurrentUser() != null)
		{
			mPostParams = new RequestParams();
			mPostParams.put("act", "checkmer");
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",User.getCurrentUser().getPwd());
			mPostParams.put("name", this.mName);
		}
	}

	@SuppressWarnings("static-access")
	@Override
	protected void didSucceed(JSONObject result)
	{
		try
		{
			// Both values are kept as strings, so a caller checking mIsShop must compare text, not
			// a boolean.
			mIsShop = JsonUtils.stringObject(result,"is_merchant");
			mShopName = JsonUtils.stringObject(result, "merchant_name");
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
