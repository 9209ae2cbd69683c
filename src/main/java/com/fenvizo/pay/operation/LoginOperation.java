/*
 * Logs in with a phone number and password passed as GET parameters; unlike the other requests, it
 * does not read the current user. The whole response is mapped onto a User in mUser. The caller is
 * then notified through the activity if one is set, otherwise the fragment.
 */
package com.fenvizo.pay.operation;

import java.util.HashMap;

import model.User;

import org.json.JSONObject;

import tools.JSONUtil;

/** 【用户】 登陆请求   */
public class LoginOperation extends BaseOperation {
	private String mPhone="";
	public String mPwd="";
	public User mUser=null;
	public LoginOperation(String phone,String pwd){
		mPhone=phone;
		mPwd=pwd;
	}
	
	@Override
	protected void initParams() {
		mGetParamsMap=new HashMap<String, String>();
		mGetParamsMap.put("act", "login"); 
		// The phone number goes under the key "email", the same key that other requests fill with
		// the stored user name.
		mGetParamsMap.put("email", mPhone); 
		mGetParamsMap.put("pwd", mPwd); 
	}

	@Override
	protected void didSucceed(JSONObject object) {
		try{
			mUser=JSONUtil.fromJson(object.toString(), User.class);
			if(mActivity!=null){mActivity.didSucceed(this);}else{mFragment.didSucceed(this);}
		}catch(Exception e){
			if(mActivity!=null){mActivity.didFail();}else{mFragment.didFail();}
		}
		
	}
}
