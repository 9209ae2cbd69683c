/*
 * Sends a partner request with the current user's credentials and a chosen level, province, city
 * and area, and on a success code only notifies the caller.
 */
package com.fenvizo.pay.operation;

import java.util.HashMap;

import model.User;

import org.json.JSONObject;

public class BecomePartnerOpearation extends BaseOperation {

	private String  mLevle = "";
	private String mProvince = "";
	private String mCity = "";
	private String mArea = "";
	
	public BecomePartnerOpearation(String levle,String province,String city,String area){
		mLevle = levle;
		mProvince = province;
		mCity = city;
		mArea = area;
	}
	@Override
	protected void initParams() {
		if(User.getCurrentUser() != null){
			// Parameters go into mGetParamsMap, which only the GET path reads, so this operation
			// is meant for startGetRequest; the credentials then travel in the query string.
			mGetParamsMap = new HashMap<String,String>();
			mGetParamsMap.put("act", "parter");
			mGetParamsMap.put("email", User.getCurrentUser().getUser_name());
			mGetParamsMap.put("pwd", User.getCurrentUser().getPwd());
			mGetParamsMap.put("parterlevel", mLevle);
			mGetParamsMap.put("province", mProvince);
			mGetParamsMap.put("city", mCity);
			mGetParamsMap.put("area", mArea);
		}
	}

	@Override
	protected void didSucceed(JSONObject object) {
		try{
			if(mActivity != null){
				mActivity.didSucceed(this);
			}else{
				mFragment.didSucceed(this);
			}
		}catch(Exception e){
			if(mActivity != null){
				mActivity.didFail();
			}else{
				mFragment.didFail();
			}
		}
	}
}
