/*
 * Adds the goods with the given id to the current user's collection through a
 * "mall_deal"/"add_collect" POST. The reply's "show_err" text is kept in mMsg for the listener to
 * read.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

public class CollectGoodsOperation extends BaseOperation {
	
	private String mId = "";
	public String mMsg = "";

	public CollectGoodsOperation(String id) {
		mId = id;
	}

	@Override
	protected void initParams() {
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			mPostParams.put("act", "mall_deal");
			mPostParams.put("act_2", "add_collect");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("id", mId);
		}

	}

	@Override
	protected void didSucceed(JSONObject object) {
		// mMsg is set before the listener runs so the listener can read it. There is no try/catch
		// here, so an exception leaves didSucceed.
		mMsg = JsonUtils.stringObject(object, "show_err");
		if(mActivity != null){
			mActivity.didSucceed(this);
		}else{
			mFragment.didSucceed(this);
		}
	}
}
