/*
 * Uploads an avatar image through the /mcenter/uphead sub-URL, authenticated by the user token. It
 * then swaps mPohoto from the local file path to the avatar value from the response, for the
 * owning activity to read.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

public class UserHeadOperation extends BaseOperation{
	
	public String mPohoto;
	
	public UserHeadOperation(String photo){
		this.mPohoto = photo;
	}
	

	@Override
	protected void initParams() {
		if (User.getCurrentUser()!=null) {
			mSubUrl = "/mcenter/uphead";
			mPostParams = new RequestParams();
			mPostParams.put("token", User.getCurrentUser().getUser_token());
			try {
				mPostParams.put("imgfile", new File(mPohoto));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
		}
	}


	@Override
	protected void didSucceed(JSONObject result) {
		try {
			mPohoto =  JsonUtils.stringObject(result, "avatar");
			
			// Results go only to mActivity here; this operation has no fragment branch.
			mActivity.didSucceed(UserHeadOperation.this);
		} catch (Exception e) {
			mActivity.didFail();
		}
		
	}
}
