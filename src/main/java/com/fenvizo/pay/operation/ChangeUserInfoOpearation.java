/*
 * Builds a "mall_personal"/"goamerica" POST for the current user with only the profile fields that
 * are non-empty: an image file read from the head path, the marker text and the nickname. On
 * success it notifies the activity or the fragment.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import model.User;

import org.json.JSONObject;

public class ChangeUserInfoOpearation extends BaseOperation {
	
	private String mHeadUrl;
	private String mNickName;
	private String mSinge;

	public ChangeUserInfoOpearation(String headurl,String nickname,String singe) {
		this.mHeadUrl = headurl;
		this.mNickName = nickname;
		this.mSinge = singe;
	}

	@Override
	protected void initParams() {
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			mPostParams.put("act", "mall_personal");
			mPostParams.put("act_2", "goamerica");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			// Each field is optional, and an empty string leaves its parameter out, so one field
			// can be changed alone. A null field would throw here, because equals is called on it.
			if(!mHeadUrl.equals("")){
				try {
					mPostParams.put("image", new File(mHeadUrl));
				} catch (FileNotFoundException e) {
					// If the file is not found, the stack trace is printed and the request goes on
					// without an image.
					e.printStackTrace();
				}
			}
			if(!mSinge.equals("")){
				mPostParams.put("marker", mSinge);
			}
			if(!mNickName.equals("")){
				mPostParams.put("nickname", mNickName);
			}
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
