/*
 * Fetches one page of the current user's "agentprofit" records, with an optional type filter. It
 * stores the page count, the "allrangli" total and the "merchant_list" rows as Money objects for
 * the activity or the fragment.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Money;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class GoldYeJiOpearation extends BaseOperation {
	
	public String mType = "";//业绩类型
	public String mTotlaMoney = "";
	public ArrayList<Money> mMoneys;
    public int  mPageCount;
    public String  mPage;
    
	/**
	 * p is passed unchanged as the "p" page parameter.
	 */
	public GoldYeJiOpearation(String type,String p) {
		this.mType = type;
		this.mPage = p;
	}

	@Override
	protected void initParams() {
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			mPostParams.put("act", "agentprofit");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("p", mPage);
			// An empty type leaves the "type" parameter out of the request.
			if(!mType.equals("")){
				mPostParams.put("type", mType);
			}
		}

	}

	@Override
	protected void didSucceed(JSONObject result) {
		try{
			// count_page is read as an int, while the page travels as a string. If any read
			// throws, the fields set before it keep their new values and didFail is called.
			mPageCount = JsonUtils.intObject(result, "count_page");
			mTotlaMoney = JsonUtils.stringObject(result, "allrangli");
			JSONArray jsonarry = JsonUtils.jsonArray(result, "merchant_list");
			mMoneys = JsonUtils.getList(jsonarry, Money.class);
			if(mActivity != null){
				mActivity.didSucceed(this);
			}else{
				mFragment.didSucceed(this);
			}
		}catch(Exception e){
			if(mActivity != null){
				mActivity.didFail();
			}else{
				mFragment.didFail();
			}
		}



	}

}
