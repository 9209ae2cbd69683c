/*
 * Fetches the logged-in user's statistics: initParams posts the getuinfo action with the user's
 * name and password, and didSucceed maps the whole reply onto a Statistic in mStatistic before
 * notifying the activity, or the fragment when no activity is set.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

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
		if(User.getCurrentUser() != null)
		{
			mPostParams = new RequestParams();
			mPostParams.put("act","getuinfo");
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",User.getCurrentUser().getPwd());
		}
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void didSucceed(JSONObject object)
	{
		try
		{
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
			// A parse or callback error becomes didFail on the same listener, and mStatistic keeps
			// its earlier value.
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
