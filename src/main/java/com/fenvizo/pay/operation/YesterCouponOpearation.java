/*
 * Requests one page of coupon bills from the couponslist action. It exposes the page count, the
 * allcashback total and the bills_list entries, as Money objects, through public fields that the
 * owning screen reads in its didSucceed callback.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Money;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

/** 昨日代金券 */
public class YesterCouponOpearation extends BaseOperation {
	public ArrayList<Money> mMoneys; // 列表
	public String mType = "";// 账单类型
	public int mPageCount; //页数
	public String mTotlaMoney = "";	//合计金额
	public String mPage;

	public YesterCouponOpearation(String type,String p) {
		this.mType = type;
		this.mPage = p;
	}

	@Override
	protected void initParams() {
		if (User.getCurrentUser() != null) { 
			mPostParams = new RequestParams();
			mPostParams.put("act", "couponslist");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("p", mPage);	//页码
			// An empty type sends no type filter. For example, type "" with page "2" posts only
			// the account fields and p=2.
			if (!mType.equals("")) {
				mPostParams.put("type", mType);
			}
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			mPageCount = JsonUtils.intObject(result, "count_page");
			mTotlaMoney = JsonUtils.stringObject(result, "allcashback");
			JSONArray jsonarry = JsonUtils.jsonArray(result, "bills_list");
			// A failure in any of these reads is caught below. Fields set before the failure keep
			// their new values while the owner gets didFail.
			mMoneys = JsonUtils.getList(jsonarry, Money.class);
			if (mActivity != null) {
				mActivity.didSucceed(YesterCouponOpearation.this);
			} else {
				mFragment.didSucceed(YesterCouponOpearation.this);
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
