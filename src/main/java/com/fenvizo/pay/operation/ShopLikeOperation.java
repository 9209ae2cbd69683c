/*
 * Sends shop_likes for a shop id with the current user's credentials and stores the reply's
 * show_info text in mMsg for the success receiver to read.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

public class ShopLikeOperation extends BaseOperation
{

	private String mId ="" ;
	
	public String mMsg = "" ;
	
	public ShopLikeOperation(String id)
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
			mPostParams.put("act", "shop_likes");
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",User.getCurrentUser().getPwd());
			mPostParams.put("id",this.mId);
		}
	}

	@SuppressWarnings("static-access")
	@Override
	protected void didSucceed(JSONObject object)
	{
		// mMsg keeps its empty default until this runs; the activity gets the callback when set,
		// otherwise the fragment.
		mMsg = JsonUtils.stringObject(object,
				"show_info");
		
		if(mActivity != null)
		{
			mActivity.didSucceed(this);
		}else
		{
			this.mFragment.didSucceed(this);
		}
	}
}
