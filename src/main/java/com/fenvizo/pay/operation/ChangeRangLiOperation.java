/*
 * Posts an "appendfix" request carrying the current user's name, password and the chosen rlitype.
 * It then notifies the activity, or the fragment when no activity is set.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

public class ChangeRangLiOperation extends BaseOperation {
	
	private String mType= "";

	public ChangeRangLiOperation(String type) {
		this.mType = type;
	}

	@Override
	protected void initParams() {
		// Without a current user, nothing is put into mPostParams.
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			mPostParams.put("act", "appendfix");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("rlitype", mType);
		}
	}

	@Override
	protected void didSucceed(JSONObject object) {
		if(mActivity != null){
			mActivity.didSucceed(this);
		}else{
			mFragment.didSucceed(this);
		}
		
	}

}
