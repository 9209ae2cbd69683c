/*
 * Posts a withdrawal to an account identified by openid and nickname, with the amount, pay
 * password and memo, under the current user's name and password. Only success or failure is passed
 * back to the owning screen.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

/** 提现 */
public class WXTiXianOpearation extends BaseOperation {
	
	private String mMoney = "";// 金额
	private String mPayPassword = "";// FTCO支付密码
	private String mRemark = ""; // 备注
	private String mName="";
	private String mId="";

	/**
	 * @param PayPassword
	 *            FTCO支付密码
	 */
	public WXTiXianOpearation(String money,String id,String name,String PayPassword, String remark) {
		mMoney=money;
		mPayPassword = PayPassword;
		mId=id;
		mRemark = remark;
		mName=name;
	}

	@Override
	protected void initParams() {
		if (User.getCurrentUser()!=null) {  
			mPostParams = new RequestParams();
			mPostParams.put("act", "uc_wxwithdraw");		
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",  User.getCurrentUser().getPwd());
			mPostParams.put("money", mMoney);				//金额
			// The constructor's id argument is sent as openid and name as nickname; the
			// constructor takes money, id, name, password and remark in that order.
			mPostParams.put("openid", mId);
			mPostParams.put("nickname",mName);
			mPostParams.put("paypassword", mPayPassword);//支付密码
			mPostParams.put("memo", mRemark);
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			if (mActivity!=null) {
				mActivity.didSucceed(WXTiXianOpearation.this);
			}else {
				mFragment.didSucceed(WXTiXianOpearation.this);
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
