/*
 * Fetches the current user's info with a getuinfo GET map carrying credentials, and maps the whole
 * JSON reply onto a Statistic object in mStatistic. Success or failure is sent to the activity
 * when one is set, otherwise to the fragment.
 */
package com.fenvizo.pay.operation;

import java.util.HashMap;

import model.Statistic;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;

public class StatisticOperation extends BaseOperation
{
	public Statistic mStatistic = null ;
	
	@SuppressWarnings("static-access")
	@Override
	protected void initParams()
	{
		// With no logged-in user, this method does not assign mGetParamsMap.
		if(User.getCurrentUser() != null)
		{
			mGetParamsMap = new HashMap<String, String>();
			mGetParamsMap.put("act","getuinfo");
			mGetParamsMap.put("email",User.getCurrentUser().getUser_name());
			mGetParamsMap.put("pwd",User.getCurrentUser().getPwd());
		}
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void didSucceed(JSONObject object)
	{
		try
		{
			// mStatistic stays null if fromJson throws, and the catch then reports didFail.
			mStatistic = JSONUtil.fromJson(object.toString(), Statistic.class);
			if(this.mActivity != null)
			{
				mActivity.didSucceed(this);
			}else
			{
				this.mFragment.didSucceed(this);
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
