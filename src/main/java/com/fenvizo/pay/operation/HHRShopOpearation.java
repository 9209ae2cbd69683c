/*
 * Retrieves one page of shops under the current partner, optionally filtered by type. didSucceed
 * fills three results from the response: the page count, the "summer" string as mTotalNum, and the
 * shops from "merchant_list". It then notifies the activity or, if none is set, the fragment.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Shop;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

/** 获取合伙人【店家列表】数据请求 */
public class HHRShopOpearation extends BaseOperation {
	public String mPage="";
	public String mType="";
	public ArrayList<Shop> mShops;
	public int mPageCount;
	/**
	 * Holds the raw string from the response; no number parsing is done.
	 */
	public String mTotalNum="";
	public HHRShopOpearation(String type,String p){
		mType=type;
		mPage=p;
	}
	
	@Override
	protected void initParams() {
		// Nothing is built when no user is logged in.
		if(User.getCurrentUser()!=null){
			mPostParams=new RequestParams();
			mPostParams.put("act", "parter_mlist");
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("p", mPage);
			// An empty type, which is the default, omits the filter: "" sends only the credentials
			// and p, while "1" adds type=1.
			if(!mType.equals("")){
				mPostParams.put("type", mType);
			}
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try{
			mPageCount=JsonUtils.intObject(result, "count_page");
			mTotalNum=JsonUtils.stringObject(result, "summer");
			JSONArray jsonarry=JsonUtils.jsonArray(result, "merchant_list");
			mShops=JsonUtils.getList(jsonarry, Shop.class);
			if(mActivity!=null){mActivity.didSucceed(this);}else{mFragment.didSucceed(this);}
		}catch(Exception e){
			if(mActivity!=null){mActivity.didFail();}else{mFragment.didFail();}
		}
	}
}
