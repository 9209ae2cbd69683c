/*
 * Fetches the current user's address list through mGetParamsMap instead of mPostParams.
 * consignee_list is parsed into mAddress before the callback.
 */
package com.fenvizo.pay.operation;

import java.util.ArrayList;
import java.util.HashMap;

import model.Address;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class AddressListOpearation extends BaseOperation {
	public ArrayList<Address> mAddress;

	@Override
	protected void initParams() {
		mGetParamsMap = new HashMap<String, String>();
		// The act value also carries the act_2=index pair inside it, whereas other operations send
		// act_2 as a separate parameter.
		mGetParamsMap.put("act", "mall_address&act_2=index");
		mGetParamsMap.put("email", User.getCurrentUser().getUser_name());
		mGetParamsMap.put("pwd", User.getCurrentUser().getPwd());

	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			JSONArray jsonarry = JsonUtils.jsonArray(result, "consignee_list");
			mAddress = JsonUtils.getList(jsonarry, Address.class);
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
