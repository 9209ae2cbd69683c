/*
 * Fetches the current user's bank list through the GET parameter map (act "uc_carry_bank", user
 * name and password). It turns the reply's "item" array into Bank objects in mBanks.
 */
package com.fenvizo.pay.operation;

import java.util.ArrayList;
import java.util.HashMap;

import model.Bank;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class CityinfoListOpearation extends BaseOperation {

	public ArrayList<Bank> mBanks;
	
	
	@Override
	protected void initParams() {
		if(User.getCurrentUser() != null){
			mGetParamsMap = new HashMap<String, String>();
			mGetParamsMap.put("act", "uc_carry_bank");
			mGetParamsMap.put("email", User.getCurrentUser().getUser_name());
			mGetParamsMap.put("pwd", User.getCurrentUser().getPwd());
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			JSONArray jsonarry = JsonUtils.jsonArray(result, "item");
			// mBanks is replaced only when both parsing steps finish. If either step throws, the
			// listener gets didFail and mBanks keeps its earlier value.
			mBanks = JsonUtils.getList(jsonarry, Bank.class);
			if(mActivity != null){
				mActivity.didSucceed(this);
			}else{
				mFragment.didSucceed(this);
			}
		} catch (Exception e) {
			if(mActivity != null){
				mActivity.didFail();
			}else{
				mFragment.didFail();
			}
		}
	}

}
