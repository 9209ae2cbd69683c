/*
 * Fetches one order by id, with the caller's flag sent as is_mer beside the user's credentials.
 * The whole response maps onto an Order in mOrder. The activity, or else the fragment, is then
 * told of success, and a mapping error reports failure.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.Order;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;

/** 获取【订单详情】数据请求 */
public class OrderDetailOperation extends BaseOperation {
	private String mId="";
	private String mIsShop="";
	public Order mOrder=null;
	public OrderDetailOperation(String id,String isShop){
		mId=id;
		mIsShop=isShop;
	}
	
	@Override
	protected void initParams() {
		mPostParams=new RequestParams();
		mPostParams.put("act", "mall_order");
		mPostParams.put("act_2", "detail");
		mPostParams.put("email",User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
		mPostParams.put("id", mId);
		// mIsShop is passed through unchanged, so the caller decides its exact value.
		mPostParams.put("is_mer",mIsShop );
	}

	@Override
	protected void didSucceed(JSONObject object) {
		try{
			mOrder=JSONUtil.fromJson(object.toString(), Order.class);
			if(mActivity!=null){mActivity.didSucceed(this);}else{mFragment.didSucceed(this);}
		}catch(Exception e){
			if(mActivity!=null){mActivity.didFail();}else{mFragment.didFail();}
		}
	}
}
