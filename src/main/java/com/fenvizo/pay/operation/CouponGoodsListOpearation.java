/*
 * Requests act "mall_genius" for the current user and copies the supplier name, id, logo and
 * coupons string from the reply into public fields. The reply's "cats" array is mapped to Goods
 * objects in mGoods.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Goods;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class CouponGoodsListOpearation extends BaseOperation {
	
	public String mSupplier_name;
	public String mSupplier_id;
	public String mLogo;
	public String mCoupons;
	public ArrayList<Goods> mGoods;

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "mall_genius");
		mPostParams.put("email", User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
	}

	@Override
	protected void didSucceed(JSONObject result) {
		// The fields are set one at a time. If a later step throws, the earlier fields already
		// hold new values when didFail is called.
		try {
			mSupplier_name = JsonUtils.stringObject(result, "supplier_name");
			mSupplier_id = JsonUtils.stringObject(result, "supplier_id");
			mLogo = JsonUtils.stringObject(result, "logo");
			mCoupons = JsonUtils.stringObject(result, "coupons");
			JSONArray jsonarry = JsonUtils.jsonArray(result, "cats");
			mGoods = JsonUtils.getList(jsonarry, Goods.class);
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
