/*
 * Fetches the users linked to the current account for a given type and stores them as User objects
 * in mUser. The owning activity or fragment reads that list once its didSucceed callback fires.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

/** 推荐给我的朋友 */
public class TuijianOpearation extends BaseOperation {
	public ArrayList<User> mUser; // 用户信息
	public String mType="";

	public TuijianOpearation(String type) {
		mType=type;
	}

	@Override
	protected void initParams() {
		if (User.getCurrentUser() != null) {
			mPostParams = new RequestParams();
			mPostParams.put("act", "uc_getrecperson");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			// mType is sent even when empty, unlike the list operations that skip an empty type.
			mPostParams.put("type", mType);
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			JSONArray jsonarry = JsonUtils.jsonArray(result, "user_list");
			// Any exception from reading user_list or converting it is caught below and reported
			// as didFail instead of success.
			mUser = JsonUtils.getList(jsonarry, User.class);
			if (mActivity!=null) {
				mActivity.didSucceed(TuijianOpearation.this);
			}else{
				mFragment.didSucceed(TuijianOpearation.this);
			}
		} catch (Exception e) {
			if (mActivity!=null) {
				mActivity.didFail();
			}else{
				mFragment.didFail();
			}
		}
	}

	
	

}
