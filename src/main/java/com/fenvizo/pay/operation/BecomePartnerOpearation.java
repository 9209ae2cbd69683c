/*
 * Asks the server to make the logged-in user a partner at a chosen level for a province, city and
 * area. It posts the user's name and password with those values and reports the outcome to the
 * screen that started it.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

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
		// With no current user, mPostParams stays null and the base class still sends the POST.
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			mPostParams.put("act", "parter");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("parterlevel", mLevle);
			mPostParams.put("province", mProvince);
			mPostParams.put("city", mCity);
			mPostParams.put("area", mArea);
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
