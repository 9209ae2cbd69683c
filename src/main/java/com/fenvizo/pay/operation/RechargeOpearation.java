/*
 * Sends a uc_save_incharge POST with the current user's credentials, a payment id and an amount,
 * and deserializes the whole JSON reply into mOrder. The constructor's id becomes payment_id.
 * Results go to the activity when one is set, otherwise to the fragment.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.Order;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;

public class RechargeOpearation  extends BaseOperation
{
	private String mId ;
	private String mMoney ;
	
	public Order mOrder ; 
	
	public RechargeOpearation(String id,String money)
	{
		this.mId = id;
		this.mMoney = money;
	}
	
	@Override
	protected void initParams()
	{
		// Without a logged-in user nothing is assigned to mPostParams.
		if(User.getCurrentUser() != null)
		{
			mPostParams = new RequestParams();
			mPostParams.put("act", "uc_save_incharge");
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",User.getCurrentUser().getPwd());
			mPostParams.put("payment_id",this.mId);
			mPostParams.put("money", mMoney);
			
		}
		
	}

	@Override
	protected void didSucceed(JSONObject result)
	{
		try
		{
			// Parsing errors are caught and turned into didFail on the same receiver that would
			// have got didSucceed.
			mOrder = JSONUtil.fromJson(result.toString(), Order.class);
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
