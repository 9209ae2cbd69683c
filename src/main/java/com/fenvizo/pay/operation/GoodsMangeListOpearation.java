/*
 * Lists one page of the merchant's goods for a status that the caller chooses; every status uses
 * the same endpoint. The response's page count and "list" array fill mPageCount and mGoods. Then
 * the activity, or the fragment when there is no activity, is told of success; any parse error
 * reports failure instead.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Goods;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

/** 获取上架/下架、申请上架,申情中的【商品列表】数据请求 */
public class GoodsMangeListOpearation extends BaseOperation {
	public String mPage="";
	public ArrayList<Goods> mGoods;
	public int mPageCount;
	public String mStatus="";
	public GoodsMangeListOpearation(String status,String p){
		mStatus=status;
		mPage=p;
	}
	
	@Override
	protected void initParams() {
		mPostParams=new RequestParams();
		mPostParams.put("act", "mall_mer_goods");
		mPostParams.put("act_2", "no_online_index");
		mPostParams.put("email",User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
		// The caller's status value goes out under the key "type".
		mPostParams.put("type", mStatus);
		mPostParams.put("p", mPage);
		
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try{
			mPageCount=JsonUtils.intObject(result, "count_page");
			JSONArray jsonarry=JsonUtils.jsonArray(result, "list");
			mGoods=JsonUtils.getList(jsonarry, Goods.class);
			if(mActivity!=null){mActivity.didSucceed(this);}else{mFragment.didSucceed(this);}
		}catch(Exception e){
			if(mActivity!=null){mActivity.didFail();}else{mFragment.didFail();}
		}
	}
}
