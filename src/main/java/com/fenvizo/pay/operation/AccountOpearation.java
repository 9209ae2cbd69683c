/*
 * Requests one page of the current user's bills. initParams fills mPostParams with act "bills",
 * the user's credentials, the page and any non-empty filters. didSucceed reads the page count, two
 * totals and the bill list into public fields, then calls back mActivity, or mFragment when
 * mActivity is null. A parsing exception sends didFail to the same target instead.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Money;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class AccountOpearation extends BaseOperation {
	public String mType = "";
	public ArrayList<Money> mMoneys;
	public int mPageCount;
	public String mTotlaStar = "";
    public String mTotlaVipStar = "";
    private String mtype = "";
	public String mPage;

	/**
	 * type is stored in mType and mtype in the separate private mtype field; initParams calls
	 * equals on both, so neither may be null.
	 */
	public AccountOpearation(String type, String p, String mtype) {
		mType = type;
		mPage = p;
		this.mtype = mtype;

	}


	@Override
	protected void initParams() {
		if (User.getCurrentUser() == null) {
			return;
		}

		mPostParams = new RequestParams();
		mPostParams.put("act", "bills");
		mPostParams.put("email", User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
		mPostParams.put("p", mPage);
		// Empty filters are left out: with type "" and mtype "2" the request carries mtype but no
		// type.
		if (!mType.equals("")) {
			mPostParams.put("type", mType);
		}
		if (!mtype.equals("")){
		    mPostParams.put("mtype", mtype);
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			mPageCount = JsonUtils.intObject(result, "count_page");

			JSONArray jsonarry = JsonUtils.jsonArray(result, "bills_list");
			mTotlaStar = JsonUtils.stringObject(result, "cloud_money");
			mTotlaVipStar = JsonUtils.stringObject(result, "rec_star");
			mMoneys = JsonUtils.getList(jsonarry, Money.class);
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
