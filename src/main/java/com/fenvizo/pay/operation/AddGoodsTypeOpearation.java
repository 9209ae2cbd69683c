/*
 * Requests a new goods type for the current user with act "mall_mer_goods" and act_2
 * "do_save_goods_type". The name is sent as goods_type_name and the type string as goods_attr. No
 * response data is read, and the callback goes to mActivity, or to mFragment when mActivity is
 * null.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

public class AddGoodsTypeOpearation extends BaseOperation {
	private String mName;
	private String mType;

	public AddGoodsTypeOpearation(String name , String type) {
		mName = name;
		mType = type;
	}

	@Override
	protected void initParams() {
		if (User.getCurrentUser() == null) {
			return;
		}

		mPostParams = new RequestParams();
		mPostParams.put("act", "mall_mer_goods");
		mPostParams.put("act_2", "do_save_goods_type");
		mPostParams.put("email", User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
		mPostParams.put("goods_type_name", mName);
		mPostParams.put("goods_attr", mType);
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			if (mActivity != null) {
				mActivity.didSucceed(this);
			} else {
				mFragment.didSucceed(this);
			}
		} catch (Exception e) {
			if (mActivity != null) {
				mActivity.didFail();
			} else {
				mFragment.didFail();
			}
		}

	}

}
