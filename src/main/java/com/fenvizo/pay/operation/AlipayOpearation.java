/*
 * Starts a payment under act "go_alipay". initParams sends the current user's credentials, pay
 * password, payment id, memo and money, plus an optional level, recipient and type. didSucceed
 * maps the whole response onto an Order, which the caller reads from mOrder.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.Order;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;

public class AlipayOpearation extends BaseOperation {
	private String mPayment = "";
	private String mMoney;
	private String mPayPwd;
	private String mLevel;
	private String mType = "";
	private String mInfo;
	private String mUserId;
	public Order mOrder;

	/**
	 * The arguments come in the order payment, money, payPwd, level, userId, info, type. level,
	 * userId and type must be non-null, because initParams calls equals on them.
	 */
	public AlipayOpearation(String payment, String money, String payPwd,
			String level, String userId,String info,String type) {
		mMoney = money;
		mPayPwd = payPwd;
		mLevel = level;
		mUserId = userId;
		mInfo = info;
		mPayment = payment;
		mType = type;
	}

	@Override
	protected void initParams() {
		if (User.getCurrentUser() == null) {
			return;
		}

		mPostParams = new RequestParams();
		mPostParams.put("act", "go_alipay");
		mPostParams.put("email", User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
		mPostParams.put("paypassword", mPayPwd);
		mPostParams.put("payment_id", mPayment);
		mPostParams.put("memo", mInfo);
		// An empty string leaves that parameter out: level "" with userId "12" sends to_userid but
		// no level.
		if (!mLevel.equals("")){
		    mPostParams.put("level", mLevel);
		}
		if (!mUserId.equals("")){
		    mPostParams.put("to_userid", mUserId);
		}
		mPostParams.put("money", mMoney);
		if (!mType.equals("")){
		    mPostParams.put("type", mType);
		}
		 	
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			mOrder = JSONUtil.fromJson(result.toString(), Order.class);
			if (mActivity != null) {
				mActivity.didSucceed(this);
			} else {
				mFragment.didSucceed(this);
			}

		} catch (Exception e) {
			if (mActivity != null) {
				mActivity.didFail();
			} else {
				mFragment.didFail();
			}
		}
	}
}
