/*
 * Adds the item with id mId to the current user's cart through act "mall_cart" with act_2
 * "addcart". It then reports success to mActivity, or to mFragment when mActivity is null, without
 * reading the response.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import model.User;

import org.json.JSONObject;

public class AddCarOperation extends BaseOperation {
	private String mId = "";
	private HashMap<String, String> mValues;

	public AddCarOperation(String id, HashMap<String, String> values) {
		mId = id;
		mValues = values;
	}

	@Override
	protected void initParams() {
		// With no current user, initParams returns before building any parameters.
		if (User.getCurrentUser() == null) {
			return;
		}

		mPostParams = new RequestParams();
		mPostParams.put("act", "mall_cart");
		mPostParams.put("act_2", "addcart");
		mPostParams.put("email", User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
		mPostParams.put("id", mId);
		 
		
	}

	@Override
	protected void didSucceed(JSONObject result) {
		if (mActivity != null) {
			mActivity.didSucceed(this);
		} else {
			mFragment.didSucceed(this);
		}
	}
}
