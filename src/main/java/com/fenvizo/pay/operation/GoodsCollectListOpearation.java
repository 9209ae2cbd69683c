/*
 * Requests one page of goods the current user has collected. initParams sends the user's
 * credentials and the page number as POST parameters. didSucceed then reads the page total and the
 * goods list from the response and reports back to the activity if one is set, otherwise to the
 * fragment.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Goods;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

/** 获取收藏的【商品列表】数据请求 */
public class GoodsCollectListOpearation extends BaseOperation {
	public String mPage="";
	public ArrayList<Goods> mGoods;
	public int mPageCount;
	public GoodsCollectListOpearation(String p){
		mPage=p;
	}
	
	@Override
	protected void initParams() {
		mPostParams=new RequestParams();
		mPostParams.put("act", "mall_collect");
		mPostParams.put("act_2", "index");
		mPostParams.put("email",User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
		mPostParams.put("p", mPage);
		
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try{
			// If the response has no page object, mPageCount keeps its previous value, which is 0
			// on a fresh instance.
			JSONObject jsonobj=JsonUtils.jsonObject(result, "page");
			if(jsonobj!=null){
				mPageCount=JsonUtils.intObject(jsonobj, "page_total");
			}
			JSONArray jsonarry=JsonUtils.jsonArray(result, "goods_list");
			mGoods=JsonUtils.getList(jsonarry, Goods.class);
			// The success callback sits inside the try, so an exception thrown by the caller's own
			// handler also ends up in didFail.
			if(mActivity!=null){mActivity.didSucceed(this);}else{mFragment.didSucceed(this);}
		}catch(Exception e){
			if(mActivity!=null){mActivity.didFail();}else{mFragment.didFail();}
		}
	}
}
