/*
 * Submits a checkout for payment. It posts the cart ids or an order id, the payment id, the
 * consignee and a message for the current user, plus the pay password for some payment types. For
 * other payment types it reads a trade number back into mOrderNum for the listener.
 */
package com.fenvizo.pay.operation;

import com.fenvizo.pay.enums.Type;
import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

public class ConfirmOrderPayOpearation extends BaseOperation {
	
	private String mGoodsId;
	private String mPayId;
	private String mConsigneeid;
	private String mContent;
	private String mPayPwd;
	private String mIsOrder;
	public String mOrderNum = "";

	public ConfirmOrderPayOpearation(String goodsId,String payid,String consigneeid,String content,String isOrder,String payPwd) {
		this.mGoodsId = goodsId;
		this.mPayId = payid;
		this.mIsOrder = isOrder;
		this.mConsigneeid = consigneeid;
		this.mContent = content;
		this.mPayPwd = payPwd;
	}

	@Override
	protected void initParams() {
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			mPostParams.put("act", "mall_cart");
			// Only isOrder "1" sends order_id with act_2 "order_done"; anything else sends cartids
			// with act_2 "done".
			if(!mIsOrder.equals("1")){
				mPostParams.put("act_2", "done");
				mPostParams.put("cartids", mGoodsId);
			}else{
				mPostParams.put("act_2", "order_done");
				mPostParams.put("order_id", mGoodsId);
			}
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("payment_id", mPayId);
			mPostParams.put("consignee_id", mConsigneeid);
			// The pay password goes only when the payment id equals the YUE or XXGoodsPAY value;
			// any other payment id omits it.
			if(mPayId.equals(Type.YUE.getValue()) || mPayId.equals(Type.XXGoodsPAY.getValue())){
				mPostParams.put("paypassword", mPayPwd);
			}
			mPostParams.put("android", "1");
			mPostParams.put("content", mContent);
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try{
			// "out_trade_no" is read only for the Alipay or UNPAY payment ids; for any other id,
			// mOrderNum stays the empty string.
			if(mPayId.equals(Type.Alipay.getValue()) || mPayId.equals(Type.UNPAY.getValue())){
				mOrderNum = JsonUtils.stringObject(result, "out_trade_no");
			}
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
