/*
 * Requests one page of the current user's withdrawal records. It parses the total page count and
 * the record list into public fields, which the owning activity or fragment reads in its
 * didSucceed callback. The page string given to the constructor is sent unchanged as the p
 * parameter.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Money;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

/** 提现列表 */
public class TiXianListOpearation extends BaseOperation {

	public String mPage;
	public ArrayList<Money> mMoneys; //提现列表
	public int mPageCount;	//所有页数
	
	public TiXianListOpearation(String page) {
		this.mPage = page;
	}
	 
	@Override
	protected void initParams() {
		if (User.getCurrentUser()!=null) {
			mPostParams = new RequestParams();
			mPostParams.put("act", "uc_uniwithdraw_list");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",  User.getCurrentUser().getPwd());
			mPostParams.put("p", mPage);
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			mPageCount = JsonUtils.intObject(result, "count_page"); //所有页数
			JSONArray jsonarry = JsonUtils.jsonArray(result, "withdraw_list");	//提现列表	
			// When the response has no withdraw_list, mMoneys keeps its previous value (null on a
			// fresh operation) and success is still reported.
			if (jsonarry!=null) {
				mMoneys = JsonUtils.getList(jsonarry, Money.class);
			}
			if (mActivity!=null) {
				mActivity.didSucceed(TiXianListOpearation.this);
			}else {
				mFragment.didSucceed(TiXianListOpearation.this);
			}
		} catch (Exception e) {
			if (mActivity!=null) {
				mActivity.didFail();
			}else {
				mFragment.didFail();
			}
		}
	}

	
	

}
