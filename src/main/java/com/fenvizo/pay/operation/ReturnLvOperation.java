/*
 * Posts act uc_returninfo and stores the reply's scale field as a string in mstrLv, which the
 * caller reads after the success callback.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

public class ReturnLvOperation extends BaseOperation
{
	public String mstrLv = null;
	
	@SuppressWarnings("static-access")
	@Override
	protected void initParams()
	{
		// Only the act key is sent; the user check gates building the parameters, but no
		// credentials are added.
		if(User.getCurrentUser() != null)
		{
			mPostParams = new RequestParams();
			mPostParams.put("act", "uc_returninfo");
		}
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void didSucceed(JSONObject object)
	{
		 // mstrLv stays null until this line runs.
		 this.mstrLv = JsonUtils.stringObject(object,"scale");
		 
		 if (mActivity != null)
		  {
			 this.mActivity.didSucceed(this);
		  }else
		  {
			 this.mFragment.didSucceed(this);
		  }
	}
}
