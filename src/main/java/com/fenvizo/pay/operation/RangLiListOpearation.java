/*
 * Requests the appendlist action with a plain GET parameter map and no user credentials, then
 * turns the response's data array into a list of Bank objects in mBanks. Success or failure goes
 * to the activity if one is set, otherwise to the fragment.
 */
package com.fenvizo.pay.operation;

import java.util.ArrayList;
import java.util.HashMap;

import model.Bank;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class RangLiListOpearation extends BaseOperation
{
	public ArrayList<Bank> mBanks ;
	
	@SuppressWarnings("static-access")
	@Override
	protected void initParams()
	{
		mGetParamsMap = new HashMap<String, String>();
		mGetParamsMap.put("act","appendlist");
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void didSucceed(JSONObject result)
	{
		try
		{
			JSONArray jsonarry = JsonUtils.jsonArray(result,
					"data");
			// If reading the array or converting its elements throws, the catch reports didFail
			// instead of success.
			mBanks = JsonUtils.getList(jsonarry, Bank.class);
			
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
