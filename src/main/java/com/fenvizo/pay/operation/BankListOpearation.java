/*
 * Fetches the bank list with only act "uc_bank_list" and no user credentials. The item array is
 * turned into Bank objects in mBanks before calling back mActivity, or mFragment when mActivity is
 * null.
 */
package com.fenvizo.pay.operation;

import java.util.ArrayList;
import java.util.HashMap;

import model.Bank;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class BankListOpearation extends BaseOperation {
	public ArrayList<Bank> mBanks;

	@Override
	protected void initParams() {
		mGetParamsMap = new HashMap<String, String>();
		mGetParamsMap.put("act", "uc_bank_list");
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			JSONArray jsonarry = JsonUtils.jsonArray(result, "item");
			mBanks = JsonUtils.getList(jsonarry, Bank.class);
			if (mActivity != null) {
				mActivity.didSucceed(this);
			} else {
				mFragment.didSucceed(this);
			}
		} catch (Exception e) {
			mActivity.didFail();
		}
	}
}
