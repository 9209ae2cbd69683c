/*
 * Sends one management action on a merchant's goods item: the caller's action name becomes act_2
 * and the item id is sent as id. The response body is not parsed; success only notifies the
 * activity or, when none is set, the fragment. mAction stays public, so the callback can read
 * which action this was.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

/** 商家【商品管理】 请求  */
public class GoodsMangeOpearation  extends BaseOperation {
	private String mId="";
	public String mAction;
	public GoodsMangeOpearation(String id,String action){
		mId=id;
		mAction=action;
	}
	
	@Override
	protected void initParams() {
		if(User.getCurrentUser()!=null){
			mPostParams=new RequestParams();
			mPostParams.put("act", "mall_mer_goods");
			// Whatever string is passed as the action is sent unchecked as the sub-action.
			mPostParams.put("act_2", mAction);
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("id", mId);
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try{
			if(mActivity!=null){mActivity.didSucceed(this);}else{mFragment.didSucceed(this);}
		}catch(Exception e){
			if(mActivity!=null){mActivity.didFail();}else{mFragment.didFail();}
		}
	}
}
