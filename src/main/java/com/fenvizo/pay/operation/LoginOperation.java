/*
 * Sends a login request with the given phone number and password and, on success, maps the whole
 * response JSON onto a User kept in mUser.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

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
		mPostParams=new RequestParams();
		mPostParams.put("act", "login"); 
		// The phone number goes out under the email key, the same key the goods request fills from
		// the current user's name.
		mPostParams.put("email", mPhone); 
		mPostParams.put("pwd", mPwd); 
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
