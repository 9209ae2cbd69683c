/*
 * Pages through orders with a mall_mer_goodso POST whose act_2 is index, filtered by the status
 * and online flag given to the constructor. The reply supplies the unpaymoney and paidmoney
 * totals, the page count and the list array, which becomes mOrders. Results go to the activity
 * when set, otherwise to the fragment.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Order;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class ShopOrderListOpearation   extends BaseOperation
{
	private String mIsOlone ;
	public String mStatus ;
	public String mPage ;
	public String mDaiJiao = "";
	public String mYiJiao = "";
	public int mPageCount ;
	public ArrayList<Order> mOrders ;
	
	public ShopOrderListOpearation(String online,String status,String page)
	{
		this.mIsOlone = online;
		this.mStatus = status;
		this.mPage = page;
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void initParams()
	{
		// There is no current-user check here, so User.getCurrentUser() must be non-null before
		// this runs.
		mPostParams = new RequestParams();
		mPostParams.put("act", "mall_mer_goodso");
		mPostParams.put("act_2","index");
		mPostParams.put("email",User.getCurrentUser().getUser_name());
		mPostParams.put("pwd",User.getCurrentUser().getPwd());
		mPostParams.put("status", this.mStatus);
		mPostParams.put("isonline", this.mIsOlone);
		mPostParams.put("p", this.mPage);
		
		
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void didSucceed(JSONObject result)
	{
		try
		{ 
			// Each total is read as a string. If a later read or the list conversion throws, the
			// catch reports didFail, and fields set before the throw keep their new values.
			mDaiJiao = JsonUtils.stringObject(result,"unpaymoney");
			mYiJiao = JsonUtils.stringObject(result, "paidmoney");
			mPageCount = JsonUtils.intObject(result,"count_page");
			JSONArray jsonarry = JsonUtils.jsonArray(result,"list");
			mOrders = JsonUtils.getList(jsonarry, Order.class);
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
