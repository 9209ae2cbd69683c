/*
 * Loads one page of goods for a shop, filtered by category and sorted by order type. Its values go
 * as GET parameters in a map rather than in a RequestParams. didSucceed reads the page count and
 * the "item" array into mGoods, then notifies the activity if one is set, otherwise the fragment.
 */
package com.fenvizo.pay.operation;

import java.util.ArrayList;
import java.util.HashMap;

import model.Goods;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

/** 获取【商品列表】数据请求 */
public class GoodsListOpearation  extends BaseOperation {
	public String mPage="";
	private String mShopId;
	public ArrayList<Goods> mGoods;
	public int mPageCount;
	private String mType="";
	private String mTypeId="";
	/**
	 * The arguments run shop id, page, order type, category id, which is not the order of the
	 * fields they fill.
	 */
	public GoodsListOpearation(String shopId,String p,String type,String typeId){
		mPage=p;
		mType=type;
		mShopId=shopId;
		mTypeId=typeId;
	}
	
	@Override
	protected void initParams() {
		mGetParamsMap=new HashMap<String, String>();
		mGetParamsMap.put("act", "mall_goods&act_2=catagory");
		mGetParamsMap.put("email",User.getCurrentUser().getUser_name());
		mGetParamsMap.put("pwd", User.getCurrentUser().getPwd());
		mGetParamsMap.put("supplier_id", mShopId);
		mGetParamsMap.put("order_type", mType);
		mGetParamsMap.put("p", mPage);
		// The category filter is optional: an empty mTypeId leaves out catid entirely, while "12"
		// adds catid=12. mTypeId must not be null, since equals is called on it.
		if(!mTypeId.equals("")){
			mGetParamsMap.put("catid", mTypeId);
		}
		
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try{
			mPageCount=JsonUtils.intObject(result, "count_page");
			JSONArray jsonarry=JsonUtils.jsonArray(result, "item");
			mGoods=JsonUtils.getList(jsonarry, Goods.class);
			if(mActivity!=null){mActivity.didSucceed(this);}else{mFragment.didSucceed(this);}
		}catch(Exception e){
			if(mActivity!=null){mActivity.didFail();}else{mFragment.didFail();}
		}
	}
}
