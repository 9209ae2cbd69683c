/*
 * Fetches one page of the blacklist merchant list for the current user, optionally filtered by
 * keyword. The page count, total count and parsed shops are left in public fields for the caller
 * to read after didSucceed.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Shop;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class BlackShopListOpearation extends BaseOperation {

	public int mPageCount;//页数
	public ArrayList<Shop> mShops;
	public String mKeyword = "";
	public String mPage;
	public String mTotalNum = "";

	public BlackShopListOpearation(String keyword, String p) {
		this.mKeyword = keyword;
		this.mPage = p;
	}

	@Override
	protected void initParams() {
		if (User.getCurrentUser() != null) {
			mPostParams = new RequestParams();
			mPostParams.put("act", "blacklist");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("p", mPage);
			// An empty keyword is left out rather than sent blank.
			if (!mKeyword.equals("")) {
				mPostParams.put("keyword", mKeyword);
			}
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			// count_page is read as an int, but count is kept as the server's string.
			mPageCount = JsonUtils.intObject(result, "count_page");
			mTotalNum = JsonUtils.stringObject(result, "count");
			JSONArray jsonarry = JsonUtils.jsonArray(result, "merchant_list");
			mShops = JsonUtils.getList(jsonarry, Shop.class);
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
