/*
 * Posts a withdrawal of the given amount to a saved bank entry chosen by id, with the pay password
 * and a memo, under the current user's login name and password. The response body is ignored, so
 * only success or failure reaches the owning screen.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

/** 提现 */
public class TiXianOpearation extends BaseOperation {
	
	private String mMoney = "";// 金额
	private String mPayPassword = "";// FTCO支付密码
	private String mRemark = ""; // 备注
	private String mId="";

	/**
	 * @param PayPassword
	 *            FTCO支付密码
	 */
	public TiXianOpearation(String money,String id,String PayPassword, String remark) {
		mMoney=money;
		mPayPassword = PayPassword;
		mId=id;
		mRemark = remark;
	}

	@Override
	protected void initParams() {
		if (User.getCurrentUser()!=null) {  
			mPostParams = new RequestParams();
			mPostParams.put("act", "uc_withdraw");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",  User.getCurrentUser().getPwd());
			mPostParams.put("money", mMoney);				//金额
			// The constructor's second argument, id, is sent as user_bank_id. The constructor
			// takes its arguments in a different order from the request fields.
			mPostParams.put("user_bank_id", mId);
			mPostParams.put("paypassword", mPayPassword);//支付密码
			mPostParams.put("memo", mRemark);
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			if (mActivity!=null) {
				mActivity.didSucceed(TiXianOpearation.this);
			}else {
				mFragment.didSucceed(TiXianOpearation.this);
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
