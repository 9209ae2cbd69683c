/*
 * Fetches the details of one goods item by id, posting the current user's credentials together
 * with the id. didSucceed maps the whole response onto a Goods and also keeps the raw
 * stock-attribute JSON object for the caller. Unlike most requests here, it reports only to
 * mActivity.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.Goods;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;
import tools.JsonUtils;

/** 获取【商品详情】数据请求 */
public class GoodsDetailOperation  extends BaseOperation {
	private String mId="";
	public Goods mGoods=null;
	public GoodsDetailOperation(String id){
		mId=id;
	}
	public JSONObject mJSONObject;
	
	
	@Override
	protected void initParams() {
		// When no user is logged in, no parameters are built here.
		if(User.getCurrentUser()!=null){
			mPostParams=new RequestParams();
			mPostParams.put("act", "mall_goods");
			mPostParams.put("act_2", "goods_detail");
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("data_id", mId);
		}
	}

	@Override
	protected void didSucceed(JSONObject object) {
		try{
			mGoods=JSONUtil.fromJson(object.toString(), Goods.class);
			// The stock attributes are stored as an unparsed JSONObject, separate from the mapped
			// Goods.
			mJSONObject=JsonUtils.jsonObject(object, "deal_attr_stock_json");
			mActivity.didSucceed(this);
		}catch(Exception e){
			e.printStackTrace();
			mActivity.didFail();
		}
	}

}
