/*
 * Loads one page of orders filtered by payment status and an online flag, both sent unchanged as
 * POST fields next to the user's credentials. didSucceed reads "count_page" into mPageCount and
 * the "item" array into mOrders, then calls the activity or, if none is set, the fragment; any
 * exception reports failure.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Order;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

/** 获取【订单列表】数据请求 */
public class OrderListOpearation  extends BaseOperation {
	public String mPage="";
	private String mIsOnline;
	public ArrayList<Order> mOrders;
	public int mPageCount;
	public String mStatus="";
	/**
	 * The arguments run status, online flag, page.
	 */
	public OrderListOpearation(String status,String isonline,String p){
		mIsOnline=isonline;
		mStatus=status;
		mPage=p;
	}
	
	@Override
	protected void initParams() {
		mPostParams=new RequestParams();
		mPostParams.put("act", "mall_order");
		mPostParams.put("act_2", "index");
		mPostParams.put("email",User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
		// online and pay_status are always sent, even when empty, unlike the optional type filters
		// in other requests.
		mPostParams.put("online", mIsOnline);
		mPostParams.put("pay_status", mStatus);
		mPostParams.put("p", mPage);
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try{
			mPageCount=JsonUtils.intObject(result, "count_page");
			JSONArray jsonarry=JsonUtils.jsonArray(result, "item");
			mOrders=JsonUtils.getList(jsonarry, Order.class);
			if(mActivity!=null){mActivity.didSucceed(this);}else{mFragment.didSucceed(this);}
		}catch(Exception e){
			if(mActivity!=null){mActivity.didFail();}else{mFragment.didFail();}
		}
	}
}
