/*
 * Requests the current user's bank list, parses the response's item array into Bank objects, and
 * reports back to whichever activity or fragment started it.
 */
package com.fenvizo.pay.operation;

import java.util.ArrayList;
import com.loopj.android.http.RequestParams;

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
			mPostParams = new RequestParams();
			mPostParams.put("act", "uc_carry_bank");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			// A missing or malformed item array drops to the catch and reports failure instead of
			// success.
			JSONArray jsonarry = JsonUtils.jsonArray(result, "item");
			mBanks = JsonUtils.getList(jsonarry, Bank.class);
			// The activity takes precedence, and the fragment is used only when no activity is
			// set.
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
