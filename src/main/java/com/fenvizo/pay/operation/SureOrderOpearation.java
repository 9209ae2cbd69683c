/*
 * Builds a POST request that asks the mall_order action to verify delivery for one id. It then
 * tells whichever screen owns the operation that it succeeded, without reading anything from the
 * response.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

/** 确认发货Opearation */
public class SureOrderOpearation extends BaseOperation{
	private String mId;
	
	public SureOrderOpearation(String id) {
		mId=id;
	}
	
	/**初始化参数*/
	protected void initParams() {
		// With no logged-in user, mPostParams is not assigned here, so neither the account fields
		// nor the id are set.
		if (User.getCurrentUser()!=null) {  
			mPostParams = new RequestParams();
			mPostParams.put("act", "mall_order");
			mPostParams.put("act_2", "verify_delivery");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",  User.getCurrentUser().getPwd());
			mPostParams.put("id", mId);
		}
	}
	@Override
	protected void didSucceed(JSONObject result) {
		// An exception thrown by the success callback is caught and turned into a didFail call on
		// the same owner.
		try {
			if (mActivity!=null) {
				mActivity.didSucceed(SureOrderOpearation.this);
			}else {
				mFragment.didSucceed(SureOrderOpearation.this);
			}
		} catch (Exception e) {
			if (mActivity!=null) {
				mActivity.didFail();
			}else {
				mFragment.didFail();
			}
		}
		
	}

	
	

}
