/*
 * Fetches one shop's details by id through a shop_details POST with the user's credentials. The
 * first entry of the reply's bills_list array is deserialized into mShop. The activity is then
 * told of success, or of failure on a JSON error.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.Shop;
import model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.JSONUtil;
import tools.JsonUtils;

public class ShopDetailOperation extends BaseOperation
{
	private String mId ="" ;
	
	public Shop mShop = null ;
	
	public ShopDetailOperation(String id)
	{
		this.mId = id ;
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void initParams()
	{
		if(User.getCurrentUser()!=null)
		{
			mPostParams = new RequestParams();
			mPostParams.put("act", "shop_details");
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",User.getCurrentUser().getPwd());
			mPostParams.put("id",this.mId);
		}
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void didSucceed(JSONObject object)
	{
		JSONArray jsonarry = JsonUtils.jsonArray(object, "bills_list");
		// When bills_list is absent, neither callback is invoked.
		if(jsonarry != null)
		{
			try {
				// Only index 0 is used; an empty array makes get throw JSONException, which leads
				// to didFail.
				mShop = JSONUtil.fromJson(jsonarry.get(0).toString(),Shop.class);
				mActivity.didSucceed(this);
			} catch (JSONException e) {
				e.printStackTrace();
				mActivity.didFail();
			}
		}
		
	}
}
