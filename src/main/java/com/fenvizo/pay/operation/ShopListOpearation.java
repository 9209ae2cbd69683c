/*
 * Loads one page of shops via a shop_list POST carrying credentials, category, city, keyword, page
 * number and coordinates, with order_type added only when given. didSucceed reads count_page plus
 * three arrays: bills_list into mShops, lunbolist into mPictures and ppxia into mShopType. A list
 * is left unassigned when its array is missing. The receiver is the activity if set, else the
 * fragment, and any exception becomes didFail.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Pictures;
import model.Shop;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class ShopListOpearation extends BaseOperation
{
	private String mKeyword = "";
	private String mCategoryId = "" ;
	private String mCityId = "" ;
	/**
	 * Sent as the p parameter.
	 */
	public String mPage ;
	private String mLon = "";
	private String mLat = "";
	private String mOrderType = "";
	
	/**
	 * Total page count, read from count_page by JsonUtils.intObject.
	 */
	public int mPageCount ;
	public ArrayList<Shop> mShops ;
	public ArrayList<Shop> mShopType ;
	public ArrayList<Pictures> mPictures ;
	
	public ShopListOpearation(String keyword,String categoryId,String cityId,String page,String lon,String lat,String orderType)
	{
		this.mKeyword = keyword ;
		this.mCategoryId = categoryId;
		this.mCityId = cityId;
		this.mPage = page;
		this.mLon = lon;
		this.mLat = lat;
		this.mOrderType = orderType;
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void initParams()
	{
		if(User.getCurrentUser()!=null)
		{
			mPostParams = new RequestParams();
			mPostParams.put("act", "shop_list");
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",User.getCurrentUser().getPwd());
			mPostParams.put("category",this.mCategoryId);
			mPostParams.put("city",this.mCityId);
			mPostParams.put("keyword",this.mKeyword);
			mPostParams.put("p",this.mPage);
			mPostParams.put("lon",this.mLon);
			mPostParams.put("lat",this.mLat);
			// orderType must be non-null; an empty string omits order_type.
			if(!this.mOrderType.equals(""))
			{
				mPostParams.put("order_type",this.mOrderType);
			}
		}
	}

	@SuppressWarnings("static-access")
	@Override
	protected void didSucceed(JSONObject result)
	{
		try
		{ 
			mPageCount = JsonUtils.intObject(result,"count_page");
			JSONArray jsonarry = JsonUtils.jsonArray(result,"bills_list");
			JSONArray jsonarryPic = JsonUtils.jsonArray(result, "lunbolist");
			JSONArray jsonarryType = JsonUtils.jsonArray(result, "ppxia");
			// Each array is checked separately, so a reply missing lunbolist still fills mShops; a
			// list that is never assigned stays null on a new operation.
			if(jsonarryPic != null)
			{
				mPictures = JsonUtils.getList(jsonarryPic, Pictures.class);
			}
			if(jsonarry != null)
			{
				mShops = JsonUtils.getList(jsonarry, Shop.class);
			}
			if(jsonarryType != null)
			{
				mShopType = JsonUtils.getList(jsonarryType, Shop.class);
			}
			if(this.mActivity != null)
			{
				mActivity.didSucceed(this);
			}else
			{
				mFragment.didSucceed(this);
			}
		}
		catch(Exception e)
		{
			if(mActivity != null)
			{
				mActivity.didFail();
			}else
			{
				this.mFragment.didFail();
			}
		}
	}
}
