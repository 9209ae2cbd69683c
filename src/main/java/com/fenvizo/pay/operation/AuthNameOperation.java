/*
 * Uploads real_name, idcard and photo files to the sub-URL "/mcenter/idcard" instead of posting an
 * act value. It authenticates with the user token rather than email and pwd.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;

import model.User;

import org.json.JSONObject;

public class AuthNameOperation extends BaseOperation {
	private String mName = "";
	private String mIdcard = "";
	private ArrayList<String> mPhotos;

	public AuthNameOperation(String name, String idCard, ArrayList<String> photos) {
		mName = name;
		mIdcard = idCard;
		mPhotos = photos;
	}

	@Override
	protected void initParams() {
        User user = User.getCurrentUser();
		if (user == null) {
			return;
		}

		mSubUrl = "/mcenter/idcard";
		mPostParams = new RequestParams();
		mPostParams.put("real_name", mName);
		mPostParams.put("idcard", mIdcard);
		ArrayList<String> photosKey = new ArrayList<String>();
		try {
			// Each photo is keyed by its index, and the key list goes under imgfile, so two photos
			// give parts "0" and "1" and imgfile ["0","1"]. An exception stops the loop and skips
			// imgfile, but the token below is still added.
			for (int i = 0; i < mPhotos.size(); i++) {
				String url = mPhotos.get(i);
				String key = String.valueOf(i);
				mPostParams.put(key, new File(url));
				photosKey.add(key);
			}
			mPostParams.put("imgfile", photosKey);
		} catch (Exception e) {

		}

		mPostParams.put("token", user.getUser_token());
	}

	@Override
	protected void didSucceed(JSONObject result) {
		mActivity.didSucceed(this);

	}
}
