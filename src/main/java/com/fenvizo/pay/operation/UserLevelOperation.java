/*
 * Requests the current user's level data with the act "getuserlevel" and keeps the parsed result
 * in public fields for the caller to read. initParams builds the POST parameters, and didSucceed
 * parses the reply, then reports to the activity or the fragment.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

import tools.JSONUtil;
import tools.JsonUtils;

public class UserLevelOperation extends BaseOperation {

	public String mPwd = "";
	public User mUser1 = null;
	public User mUser2 = null;
	public User mUser3 = null;
	public String mMoney = "";
	public UserLevelOperation() {
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "getuserlevel");
		// The "email" value is taken from the user name, and a current user must already exist.
		mPostParams.put("email",User.getCurrentUser().getUser_name());
		mPostParams.put("pwd",User.getCurrentUser().getPwd());

	}

	@Override
	protected void didSucceed(JSONObject object) {
		try {
			mMoney = JsonUtils.stringObject(object, "allmoney");
			// The highest level, level20, goes into mUser3, and level10 goes into mUser1.
			JSONObject json = JsonUtils.jsonObject(object, "level20_info");
			mUser3 = JSONUtil.fromJson(json.toString(), User.class);
			json = JsonUtils.jsonObject(object, "level15_info");
			mUser2 = JSONUtil.fromJson(json.toString(), User.class);
			json = JsonUtils.jsonObject(object, "level10_info");
			mUser1 = JSONUtil.fromJson(json.toString(), User.class);
			// The activity is chosen when set, and otherwise the fragment must not be null.
			if (mActivity != null) {
				mActivity.didSucceed( UserLevelOperation.this);
			} else {
				mFragment.didSucceed( UserLevelOperation.this);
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
