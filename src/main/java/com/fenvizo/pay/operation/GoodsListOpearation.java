/*
 * Builds a paged goods-list request for one supplier and, on success, reads the page count and
 * goods items from the response. It then reports to the attached activity if there is one,
 * otherwise to the fragment. The constructor stores the filter values that initParams later sends.
 */
package com.fenvizo.pay.operation;

import java.util.ArrayList;
import com.loopj.android.http.RequestParams;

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
	public GoodsListOpearation(String shopId,String p,String type,String typeId){
		mPage=p;
		mType=type;
		mShopId=shopId;
		mTypeId=typeId;
	}
	
	@Override
	protected void initParams() {
		mPostParams=new RequestParams();
		mPostParams.put("act", "mall_goods");
		mPostParams.put("act_2", "catagory");
		mPostParams.put("email",User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
		mPostParams.put("supplier_id", mShopId);
		mPostParams.put("order_type", mType);
		mPostParams.put("p", mPage);
		// The category filter is sent only when a type id is given; an empty string asks for every
		// category.
		if(!mTypeId.equals("")){
			mPostParams.put("catid", mTypeId);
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
			// Any exception while reading or mapping the response goes to didFail instead.
			if(mActivity!=null){mActivity.didFail();}else{mFragment.didFail();}
		}
	}
}
