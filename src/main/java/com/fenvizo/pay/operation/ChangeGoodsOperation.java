/*
 * Loads one of the merchant's goods for editing, keeping the raw response in mObject and its Goods
 * mapping in mGoods.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.Goods;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;

public class ChangeGoodsOperation extends BaseOperation {
	
	private String mId = "";
	public Goods mGoods = null;
	public JSONObject mObject = null;
	
	public ChangeGoodsOperation(String id){
		mId = id;
	}

	@Override
	protected void initParams() {
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			
			mPostParams.put("act", "mall_mer_goods");
			mPostParams.put("act_2", "edit");
			
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("id", mId);
		}
	}

	@Override
	protected void didSucceed(JSONObject object) {
		try{
			mObject = object;
			mGoods = JSONUtil.fromJson(object.toString(), Goods.class);
			// Only mActivity is notified here, so the operation has to be started from a
			// BaseActivity; mapping errors are logged and reported as didFail.
			mActivity.didSucceed(this);
		}catch(Exception e){
			e.printStackTrace();
			mActivity.didFail();
		}
	}

}
