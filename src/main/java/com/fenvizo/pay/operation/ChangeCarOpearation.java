/*
 * Updates the quantity of one cart entry for the current user through the mall_cart check_cart
 * action, and on a success code only notifies the caller.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

public class ChangeCarOpearation extends BaseOperation {
	private String mId;
	private String mNum;
	
	public ChangeCarOpearation(String id, String num){
		mId = id;
		mNum = num;
	}

	@Override
	protected void initParams() {
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			
			mPostParams.put("act", "mall_cart");
			mPostParams.put("act_2", "check_cart");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			
			mPostParams.put("id", mId);
			// The quantity key embeds the id, e.g. id 12 and num 3 send num[12]=3 alongside id=12.
			mPostParams.put("num"+"["+mId+"]", mNum);
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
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
