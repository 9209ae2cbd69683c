/*
 * Posts a JSON list plus a photo file under act selfdeal_token as a multipart request. On a
 * success code it maps the response into an Order, which the caller reads from mOrder after
 * didSucceed.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import model.Order;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;

public class BaoDanTwoXXOpearation extends BaseOperation {
	
	private JSONObject mJSONObject;
	private String mPhotoUrl = "";
	public Order mOrder;
	
	public BaoDanTwoXXOpearation(JSONObject object, String photoUrl){
		mJSONObject = object;
		mPhotoUrl = photoUrl;
	}
	@Override
	protected void initParams() {
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			mPostParams.put("act", "selfdeal_token");
			mPostParams.put("list", mJSONObject.toString());
			
			// A missing file is only logged, so the request is still sent without the cashpaper
			// part.
			try {
				mPostParams.put("cashpaper", new File(mPhotoUrl));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void didSucceed(JSONObject object) {
		try{
			// The whole response object, not a nested field, is mapped onto Order.
			mOrder = JSONUtil.fromJson(object.toString(),Order.class);
			if(mActivity != null){
				mActivity.didSucceed(this);
			}else{
				mFragment.didSucceed(this);
			}
		}catch(Exception e){
			if(mActivity != null){
				mActivity.didFail();
			}else{
				mFragment.didFail();
			}
		}
	}

}
