/*
 * Fetches the data for publishing goods ("mall_mer_goods"/"publish") for the current user and maps
 * the whole JSON reply onto a Goods object in mGoodsInfo. A mapping error or an exception from the
 * listener is reported as didFail.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.Goods;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;

public class GoodsAttrOperation extends BaseOperation {
	
	public Goods mGoodsInfo = null;


	public GoodsAttrOperation() {
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "mall_mer_goods");
		mPostParams.put("act_2", "publish");
		mPostParams.put("email", User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
	}

	@Override
	protected void didSucceed(JSONObject object) {
		try {
			// The JSON object is turned back into text so that JSONUtil can map it onto the Goods
			// class.
			mGoodsInfo = JSONUtil.fromJson(object.toString(), Goods.class);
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
