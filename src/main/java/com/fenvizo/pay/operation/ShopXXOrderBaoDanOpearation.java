/*
 * Submits payment for a mall order for the logged-in user: initParams posts the order, payment
 * method, content and pay password, and adds a water number and an image file only for the XXPAY
 * method. On success the order number is read from the reply for the Alipay, UNPAY and WeiXin
 * methods, then the activity is notified, or the fragment when no activity is set.
 */
package com.fenvizo.pay.operation;

import com.fenvizo.pay.enums.Type;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

public class ShopXXOrderBaoDanOpearation extends BaseOperation
{

	private String mOrderId = "";
	public String mPayWay = "" ;
	private String mContent = "";
	public String mOrderNum = "" ;
	private String mWaterno = "";
	private String mPhotoUrl = "" ;
	private String mPaypassword = "";
	
	public ShopXXOrderBaoDanOpearation(String payway,String orderId,String content,String waterno,String photo,String paypassword)
	{
		this.mPayWay = payway;
		this.mOrderId = orderId;
		this.mContent = content;	
		this.mWaterno = waterno;
		this.mPhotoUrl = photo;	
		this.mPaypassword = paypassword;
		
	}
	@SuppressWarnings("static-access")
	@Override
	protected void initParams()
	{
		// With no current user, mPostParams is not assigned here.
		if(User.getCurrentUser()!=null)
		{
			mPostParams = new RequestParams();
			mPostParams.put("act", "mall_mer_offpay");
			mPostParams.put("act_2", "offpay");
			mPostParams.put("email",User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",User.getCurrentUser().getPwd());
			mPostParams.put("order_id",this.mOrderId);
			mPostParams.put("payment_id",this.mPayWay);
			mPostParams.put("content",this.mContent);
			mPostParams.put("paypassword",this.mPaypassword);
			mPostParams.put("android","1");
			
			if(this.mPayWay.equals(Type.XXPAY.getValue()))
			{
				
				mPostParams.put("waterno", this.mWaterno);
				// If the path names no existing file, the trace is printed and the request goes
				// out without cashpaper.
				try {
					mPostParams.put("cashpaper", new File(this.mPhotoUrl));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void didSucceed(JSONObject result)
	{
		
		try
		{ 
			if(this.mPayWay.equals(Type.Alipay.getValue())||this.mPayWay.equals(Type.UNPAY.getValue())||this.mPayWay.equals(Type.WeiXin.getValue()))
			{
				// For any other payment method mOrderNum stays empty.
				this.mOrderNum = JsonUtils.stringObject(result,"out_trade_no");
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
			// Any exception from reading the reply or from the success callback is reported as a
			// failure to the same listener.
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
