/*
 * Uploads a local image file as the multipart images field to the mall_mer_goods clientupload
 * action. It then replaces mPicUrl, which held the local path, with the img_url string the server
 * returns, and the owning screen reads that field after didSucceed.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

/**上传截图*/
public class UploadPicOpearation extends BaseOperation {
	
	
	public String mPicUrl;
	
	public UploadPicOpearation(String PicUrl){
		this.mPicUrl = PicUrl;
	}

	@Override
	protected void initParams() {
		if (User.getCurrentUser()!=null) {
			mPostParams = new RequestParams();
			mPostParams.put("act", "mall_mer_goods");
			mPostParams.put("act_2", "clientupload");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd",  User.getCurrentUser().getPwd());
			// If the file cannot be found, the exception is only printed; the account fields
			// already put stay in mPostParams and no images field is added.
			try {
				mPostParams.put("images", new File(mPicUrl));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
		}
	}


	@Override
	protected void didSucceed(JSONObject result) {
		try {
			mPicUrl =  JsonUtils.stringObject(result, "img_url");
			
			if (mActivity!=null) {
				mActivity.didSucceed(UploadPicOpearation.this);
			}else {
				mFragment.didSucceed(UploadPicOpearation.this);
			}
		} catch (Exception e) {
			if (mActivity!=null) {
				mActivity.didFail();
			}else {
				mFragment.didFail();
			}
		}
		
	}

	
}
