/*
 * Loads an order for checkout under act "mall_cart". The id goes either as cart ids or as an
 * existing order id, and the whole JSON reply is mapped onto an Order in mOrder.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.Order;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;

public class ConfirmOrderOperation extends BaseOperation {
	
	private String mId = "";
	public Order mOrder = null;
	private String mIsOrderId;

	public ConfirmOrderOperation(String id,String isOrderId) {
		this.mId = id;
		this.mIsOrderId = isOrderId;
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "mall_cart");
		mPostParams.put("email", User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
		// Only the exact string "1" picks the existing-order form (act_2 "order" with order_id).
		// Any other value, for example "0", sends act_2 "check" with cartids.
		if(!mIsOrderId.equals("1")){
			mPostParams.put("act_2", "check");
			mPostParams.put("cartids", mId);
		}else{
			mPostParams.put("act_2", "order");
			mPostParams.put("order_id", mId);
		}
	}

	@Override
	protected void didSucceed(JSONObject object) {
			try {
				// The reply is turned back into text so that JSONUtil can map it by class; a
				// mapping error falls into the catch and becomes didFail.
				mOrder = JSONUtil.fromJson(object.toString(), Order.class);
				if(mActivity != null){
					mActivity.didSucceed(this);
				}else{
					mFragment.didSucceed(this);
				}
				
			} catch (Exception e) {
				if(mActivity != null){
					mActivity.didFail();
				}else{
					mFragment.didFail();
				}
			}
	}

}
