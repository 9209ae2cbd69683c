/*
 * Submits a bank card and the holder's identity details for the current user under act
 * "uc_save_bank". The response body is not read: success goes straight to mActivity, and didFail
 * is sent only if that callback throws.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

public class AddBankCardOperation extends BaseOperation {
	
	private String mIdCard;
	private String mBankNum;
	private String mPhone;
	private String mUserName;
	private String mBankId;

	/**
	 * The arguments come in the order idCard, userName, bankId, bankNum, phone, which differs from
	 * the field order.
	 */
	public AddBankCardOperation(String idCard, String userName, String bankId, String bankNum , String phone) {
		mIdCard = idCard;
		mUserName = userName;
		mBankId = bankId;
		mBankNum = bankNum;
		mPhone = phone;
	}

	@Override
	protected void initParams() {
		if (User.getCurrentUser() == null) {
			return;
		}
		// Each constructor value is posted under its own server key, for example userName as
		// identify_name and bankNum as bankcard.
		mPostParams = new RequestParams();
		mPostParams.put("act", "uc_save_bank");
		mPostParams.put("email", User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
		mPostParams.put("identify_name", mUserName);
		mPostParams.put("identify_number", mIdCard);
		mPostParams.put("bankcard", mBankNum);
		mPostParams.put("bank_id", mBankId);
		mPostParams.put("mobile", mPhone);
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			mActivity.didSucceed(this);
		} catch (Exception e) {
			mActivity.didFail();
		}

	}
	

	
}
