/*
 * Builds a multipart POST request with act go_allreturn. It carries the current user's
 * credentials, the pay password, payment id, amount, location ids and memo, plus one or two
 * attached image files. The constructor only stores values, and initParams reads them together
 * with User.getCurrentUser(). didSucceed parses the whole response into mOrder, then notifies the
 * activity, or the fragment when no activity is set.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import model.Order;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;

public class PeoplePayOpearation  extends BaseOperation
{
	private String mPayPwd ;  
	private String mMoney ;  
	private String mWaterno = "";  
	private String mPhotoUrl = "";  
	private String mPhotoUrlTwo = "";  
	public String mPayment = "";  
	private String mMemo = "";  
	private String mProvinId = "";  
	private String mCityId = "";  
	private String mAreaId = "";  
	
	/**
	 * Filled by didSucceed from the full response JSON; it stays null until then, or when parsing
	 * throws.
	 */
	public Order mOrder ; 
	
	@SuppressWarnings("static-access")
	public PeoplePayOpearation(String payPwd,String payment,String money,String watetNo,String memo
			,String location_p,String location_c,String location_a,String photoUrl,String photoUrlTwo)
	{
		this.mPayPwd = payPwd;
		this.mMoney = money;
		this.mPayment = payment;
		this.mWaterno = watetNo;
		this.mPhotoUrl = photoUrl;
		this.mPhotoUrlTwo = photoUrlTwo;
		this.mMemo = memo;
		this.mProvinId = location_p;
		this.mCityId = location_c;
		this.mAreaId = location_a;
	}
	
	@Override
	protected void initParams()
	{
		// With no current user this method never assigns mPostParams, so no parameters are built.
		if(User.getCurrentUser() != null)
		{
			mPostParams = new RequestParams();
			mPostParams.put("act", "go_allreturn");
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",User.getCurrentUser().getPwd());
			mPostParams.put("paypassword",this.mPayPwd);
			mPostParams.put("payment_id",this.mPayment);
			mPostParams.put("money", mMoney);
			mPostParams.put("location_p", mProvinId);
			mPostParams.put("location_c", mCityId);
			mPostParams.put("location_a", mAreaId);
			mPostParams.put("memo", mMemo);
			// A non-empty waterno switches to the two-file form, where both billmenu and cashpaper
			// are attached; with an empty one only billmenu is sent. mWaterno must not be null, or
			// equals throws.
			if(!this.mWaterno.equals(""))
			{
				mPostParams.put("waterno", mWaterno);
				// If a file is missing, the exception is printed and any file put before it stays
				// in the request; for example, a missing second photo still leaves billmenu
				// attached.
				try {
					mPostParams.put("billmenu", new File(this.mPhotoUrl));
					mPostParams.put("cashpaper", new File(this.mPhotoUrlTwo));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			else
			{
				try {
					mPostParams.put("billmenu", new File(this.mPhotoUrl));
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void didSucceed(JSONObject result)
	{
		try
		{
			// Any exception from parsing or from the success callback lands in the catch and is
			// reported as didFail.
			mOrder = JSONUtil.fromJson(result.toString(), Order.class);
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
