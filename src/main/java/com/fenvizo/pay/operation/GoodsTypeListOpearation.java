/*
 * Fetches the merchant's goods categories using only the current user's credentials, with no
 * paging. The "data" array of the response is read into Goods objects in mGoods. Then the
 * activity, or the fragment when no activity is set, receives didSucceed; a parse error leads to
 * didFail.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Goods;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

/** 商家【商品管理】---->【商品分类】 请求  */
public class GoodsTypeListOpearation extends BaseOperation {
	/**
	 * Each category arrives as a Goods instance, as mapped by JsonUtils.getList.
	 */
	public ArrayList<Goods> mGoods;
	
	@Override
	protected void initParams() {
		mPostParams=new RequestParams();
		mPostParams.put("act", "mall_mer_goods");
		mPostParams.put("act_2", "get_goods_type");
		mPostParams.put("email",User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try{
			JSONArray jsonarry=JsonUtils.jsonArray(result, "data");
			mGoods=JsonUtils.getList(jsonarry, Goods.class);
			if(mActivity!=null){mActivity.didSucceed(this);}else{mFragment.didSucceed(this);}
		}catch(Exception e){
			if(mActivity!=null){mActivity.didFail();}else{mFragment.didFail();}
		}
	}
}
