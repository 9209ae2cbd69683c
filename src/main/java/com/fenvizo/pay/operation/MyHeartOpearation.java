/*
 * Pages through the user's heart records, optionally filtered by type. Request and response have
 * the same shape as the consumption list, except for act "heartlist" and the total read from
 * "allhearts". Results land in mPageCount, mTotlaMoney and mMoneys before the activity or, failing
 * that, the fragment is notified.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Money;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

/** 我的【心】 列表 -请求*/
public class MyHeartOpearation extends BaseOperation {
	public String mPage="";
	public String mType="";
	public ArrayList<Money> mMoneys;
	public int mPageCount;
	public String mTotlaMoney="";
	public MyHeartOpearation(String type,String p){
		mType=type;
		mPage=p;
	}
	
	@Override
	protected void initParams() {
		if(User.getCurrentUser()!=null){
			mPostParams=new RequestParams();
			mPostParams.put("act", "heartlist");
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("p", mPage);
			// An empty mType means the request has no type key.
			if(!mType.equals("")){
				mPostParams.put("type", mType);
			}
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try{
			mPageCount=JsonUtils.intObject(result, "count_page");
			// The heart total is kept as the response's string, under the money-named field.
			mTotlaMoney=JsonUtils.stringObject(result, "allhearts");
			JSONArray jsonarry=JsonUtils.jsonArray(result, "bills_list");
			mMoneys=JsonUtils.getList(jsonarry, Money.class);
			if(mActivity!=null){mActivity.didSucceed(this);}else{mFragment.didSucceed(this);}
		}catch(Exception e){
			if(mActivity!=null){mActivity.didFail();}else{mFragment.didFail();}
		}
	}
}
