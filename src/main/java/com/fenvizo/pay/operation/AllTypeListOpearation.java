/*
 * Loads the goods category list via act "mall_cata" with act_2 "index" and turns cate_list into
 * Goods objects in mGoods. Success and failure are reported only to mActivity.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Goods;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class AllTypeListOpearation extends BaseOperation {
	public ArrayList<Goods> mGoods;
	public int mPageCount;

	@Override
	protected void initParams() {
		
		mPostParams = new RequestParams();
		mPostParams.put("act", "mall_cata");
		mPostParams.put("act_2", "index");
		mPostParams.put("email", User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
		

	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			// Any exception while reading cate_list or building the list ends in didFail instead
			// of didSucceed.
			JSONArray jsonarry = JsonUtils.jsonArray(result, "cate_list");
			mGoods = JsonUtils.getList(jsonarry, Goods.class);
			mActivity.didSucceed(this);
		} catch (Exception e) {
			mActivity.didFail();
		}
	}
}
