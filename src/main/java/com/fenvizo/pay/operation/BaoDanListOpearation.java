/*
 * Requests one page of "biding" records for the current user, filtered by type and timespan.
 * didSucceed reads the page count, the watingmoney and hadmoney totals and bid_list into public
 * fields, then calls back mActivity, or mFragment when mActivity is null. Any parse exception
 * becomes didFail on that target.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.List;

import model.Money;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class BaoDanListOpearation extends BaseOperation {
	private String mType;
	private String mTime;
	public String mPage;
    public String mWatingmoney = "";
    public String mHadmoney = "";
	public List<Money> mMoneys;
	public int mPageCount;
	

	/**
	 * The arguments map to the posted type, timespan and p parameters.
	 */
	public BaoDanListOpearation(String type ,String time, String page) {
		mType = type;
		mTime = time;
		mPage = page;
	}
	

	@Override
	protected void initParams() {
	    if (User.getCurrentUser() == null) {
            return;
        }

        mPostParams = new RequestParams();
        mPostParams.put("act", "biding");
        mPostParams.put("email", User.getCurrentUser().getUser_name());
        mPostParams.put("pwd", User.getCurrentUser().getPwd());
        mPostParams.put("type", mType);
        mPostParams.put("timespan", mTime);
        mPostParams.put("p", mPage);
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			mPageCount = JsonUtils.intObject(result, "count_page");
			mWatingmoney = JsonUtils.stringObject(result, "watingmoney");
	        mHadmoney = JsonUtils.stringObject(result, "hadmoney");
			JSONArray jsonarry = JsonUtils.jsonArray(result, "bid_list");
			
			 // mMoneys is set only when bid_list is present. After a reply without it, the field
			 // keeps its earlier value, which is null on a fresh instance.
			 if (jsonarry!=null){
                 mMoneys = JsonUtils.getList(jsonarry, Money.class);
             }
			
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
