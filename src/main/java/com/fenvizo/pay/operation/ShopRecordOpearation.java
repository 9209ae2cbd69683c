/*
 * Requests a page of sj_profit records with the user's credentials, adding the type filter only
 * when it is non-empty. The reply's count_page, allrangli and d_list become mPageCount,
 * mTotalMoney and the Money list mMoneys. The activity is then notified, or the fragment if there
 * is no activity.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Money;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class ShopRecordOpearation   extends BaseOperation
{
	public String mType = "";
	public String mPage ;  
	public String  mTotalMoney = "";
	public int mPageCount ;
	public ArrayList<Money> mMoneys ;
	
	public ShopRecordOpearation(String type,String p)
	{
		this.mType = type;
		this.mPage = p;
	}
	
	
	@SuppressWarnings("static-access")
	@Override
	protected void initParams()
	{
		if(User.getCurrentUser()!=null)
		{
			mPostParams = new RequestParams();
			mPostParams.put("act", "sj_profit");
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",User.getCurrentUser().getPwd());
			mPostParams.put("p",this.mPage);
			
			// mType must not be null; an empty string leaves the type key out.
			if(!this.mType.equals(""))
			{
				mPostParams.put("type",this.mType);
			}
		}
		
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void didSucceed(JSONObject result)
	{
		try
		{ 
			// The steps run in order, so if d_list conversion throws, mPageCount and mTotalMoney
			// already hold the new values while didFail is reported.
			mPageCount = JsonUtils.intObject(result,"count_page");
			mTotalMoney = JsonUtils.stringObject(result,"allrangli");
			JSONArray jsonarry = JsonUtils.jsonArray(result,
					"d_list");
			mMoneys = JsonUtils.getList(jsonarry, Money.class);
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
