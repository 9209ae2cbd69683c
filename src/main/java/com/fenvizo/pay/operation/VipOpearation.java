/*
 * Posts a go_pay_transfer payment carrying the payment method, pay password, memo and amount,
 * along with the current user's name and password. The level and recipient id are added only when
 * non-empty, so the same class can send a plain transfer or a level-linked one. The reply body is
 * not read.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

/** Vip升级 */
public class VipOpearation extends BaseOperation {

	private String mPayment = "";
	private String mPayPassword = "";
	private String mMoney = "";
	private String mLevel = "";
	private String mUserId;
	private String mInfo;

	/**
	 * @param payPassword
	 *            FTCO支付密码
	 * @param userId
	 *            收款人ID
	 * @param info
	 *            备注
	 */
	public VipOpearation(String payment, String payPassword, String money,String level,
			String userId, String info) {
		mPayment = payment;
		mPayPassword = payPassword;
		mUserId = userId;
		mInfo = info;
		mMoney = money;
		mLevel = level;
	}

	@Override
	protected void initParams() {
			if (User.getCurrentUser() != null) {
				mPostParams = new RequestParams();
				mPostParams.put("act", "go_pay_transfer");
				mPostParams.put("email", User.getCurrentUser().getUser_name());
				mPostParams.put("pwd", User.getCurrentUser().getPwd());
				mPostParams.put("payment", mPayment);// 转帐方式
				mPostParams.put("paypassword", mPayPassword);// FTCO支付密码
				mPostParams.put("memo", mInfo);// 备注
				mPostParams.put("money", mMoney);
				// For example, level "" with userId "42" sends to_userid=42 and no level field.
				// Both values must be non-null, because equals is called on them.
				if (!mLevel.equals("")) {
					mPostParams.put("level", mLevel);
				}
				if (!mUserId.equals("")) {
					mPostParams.put("to_userid", mUserId); // 收款人ID
				}
			}

	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			if (mActivity!=null) {
				mActivity.didSucceed(VipOpearation.this);
			}else {
				mFragment.didSucceed(VipOpearation.this);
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
