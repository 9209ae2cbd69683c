/*
 * Requests one page of fxlist bills, optionally filtered by type. It exposes the page count, the
 * allcashback total and the list of Money entries as public fields, read by the owning activity or
 * fragment after didSucceed.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Money;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

/** 昨日收入 */
public class YesterIncomeOpearation extends BaseOperation {
	public ArrayList<Money> mMoneys; // 列表
	public String mType = "";// 账单类型
	public int mPageCount; //页数
	public String mTotlaMoney = "";	//合计
	public String mPage;

	public YesterIncomeOpearation(String type,String p) {
		this.mType = type;
		this.mPage = p;
	}

	@Override
	protected void initParams() {
		if (User.getCurrentUser() != null) {
			mPostParams = new RequestParams();
			mPostParams.put("act", "fxlist");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("p", mPage);
			// The type field is left out entirely when mType is an empty string.
			if (!mType.equals("")) {
				mPostParams.put("type", mType);
			}
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			// Fields are assigned in order, so if a later read throws, earlier ones such as
			// mPageCount already hold new values when didFail runs.
			mPageCount = JsonUtils.intObject(result, "count_page");
			mTotlaMoney = JsonUtils.stringObject(result, "allcashback");
			JSONArray jsonarry = JsonUtils.jsonArray(result, "bills_list");
			mMoneys = JsonUtils.getList(jsonarry, Money.class);
			if (mActivity != null) {
				mActivity.didSucceed(YesterIncomeOpearation.this);
			} else {
				mFragment.didSucceed(YesterIncomeOpearation.this);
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
