/*
 * Submits a security POST that pairs the current user's credentials and stored mobile number with
 * the name, identity number, sex and verification code given to the constructor. The reply body is
 * ignored. didSucceed only forwards success to the activity, or to the fragment when no activity
 * is set, and turns any exception thrown there into didFail.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

public class SafeSettingOpearation extends BaseOperation
{
	private String mName = "" ;
	private String mCardId = "" ;
	private String mSex = "" ;
	private String mCode = "" ;
	
	@SuppressWarnings("static-access")
	public SafeSettingOpearation(String name,String cardId,String sex,String code)
	{
		this.mName = name;
		this.mCardId = cardId;
		this.mSex = sex;
		this.mCode = code;
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void initParams()
	{
		if(User.getCurrentUser() != null)
		{
			mPostParams = new RequestParams();
			mPostParams.put("act", "security");
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",User.getCurrentUser().getPwd());
			mPostParams.put("identify_name", this.mName);
			mPostParams.put("identify_number", this.mCardId);
			mPostParams.put("sex", this.mSex);
			// The mobile number is read from the current user rather than passed in.
			mPostParams.put("mobile", User.getCurrentUser().getMobile());
			mPostParams.put("verify_code", this.mCode);
		}
	}

	@SuppressWarnings("static-access")
	@Override
	protected void didSucceed(JSONObject result)
	{
		try
		{
			 // Since nothing is parsed, the catch only covers exceptions raised by the success
			 // callback itself.
			 if (mActivity != null)
			  {
				 this.mActivity.didSucceed(this);
			  }else
			  {
				 this.mFragment.didSucceed(this);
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
