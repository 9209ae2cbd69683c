/*
 * Submits an offline payment. The user's credentials, the pay password, payment id, target user
 * name, amount and memo go as POST parameters; for one payment type, a serial number and a photo
 * file are attached as well. The response is mapped onto an Order in mOrder, then the activity or,
 * when none is set, the fragment is notified.
 */
package com.fenvizo.pay.operation;

import com.fenvizo.pay.enums.Type;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import model.Order;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;

/** 提交【线下支付】信息  */
public class OfflineinfoOpearation extends BaseOperation {
	public Order mOrder;
	private String mUserName="";
	private String mMoney;
	private String mPayPwd;
	public String mPayment="";
	private String mWaterno="";
	private String mPhotoUrl="";
	/**
	 * The arguments run pay password, payment id, user name, amount, memo, serial number, photo
	 * path; the last two are sent only for the XXPAY type.
	 */
	public OfflineinfoOpearation(String payPwd,String payment, String userName, String money,String memo,String watetNo,String photoUrl){
		mMoney=money;
		mPayPwd=payPwd;
		mUserName=userName;
		mPayment=payment;
		mWaterno=watetNo;
		mPhotoUrl=photoUrl;
		mMemo=memo;
	}
	/**
	 * This field is declared after the constructor but assigned inside it. Field initializers run
	 * before the constructor body, so the memo value passed in stands.
	 */
	private String mMemo="";
	
	@Override
	protected void initParams() {
		if(User.getCurrentUser()!=null){
			mPostParams=new RequestParams();
			mPostParams.put("act", "go_offline");
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("paypassword", mPayPwd);
			mPostParams.put("payment_id", mPayment);
			mPostParams.put("username", mUserName);
			mPostParams.put("money", mMoney);
			mPostParams.put("memo", mMemo);
			// Only when mPayment equals Type.XXPAY's value are waterno and the cashpaper file
			// added; any other payment id sends neither.
			if(mPayment.equals(Type.XXPAY.getValue())){
				mPostParams.put("waterno", mWaterno);
				// If the file at mPhotoUrl cannot be opened, the exception is printed and the
				// request keeps its other fields without cashpaper.
				try {mPostParams.put("cashpaper",new File(mPhotoUrl));} catch (FileNotFoundException e) {e.printStackTrace();}
			}
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try{
			mOrder=JSONUtil.fromJson(result.toString(), Order.class);
			if(mActivity!=null){mActivity.didSucceed(this);}else{mFragment.didSucceed(this);}
		}catch(Exception e){
			if(mActivity!=null){mActivity.didFail();}else{mFragment.didFail();}
		}
	}

}
