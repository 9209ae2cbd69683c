/*
 * Posts act "pullmsg" with the user name and the version code passed in. If the reply enables a
 * message, it is parsed into mPictures, and the result is reported to mActivity.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.Pictures;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;
import tools.JsonUtils;

public class AdFirstOperation extends BaseOperation {
	private String mCode = "";
	public String mIsShow;
	public Pictures mPictures = null;

	public AdFirstOperation(String code) {
		mCode = code;
	}

	@Override
	protected void initParams() {
		if (User.getCurrentUser() == null) {
			return;
		}

		mPostParams = new RequestParams();
		mPostParams.put("act", "pullmsg");
		mPostParams.put("email", User.getCurrentUser().getUser_name());
		mPostParams.put("version", mCode);

	}

	@Override
	protected void didSucceed(JSONObject result) {
		if (result != null) {
			mIsShow = JsonUtils.stringObject(result, "enable");
			// Only "1" triggers parsing of msg1; otherwise mPictures stays null. A null result
			// produces no callback at all.
			if (mIsShow.equals("1")) {
				JSONObject job = JsonUtils.jsonObject(result, "msg1");
				mPictures = JSONUtil.fromJson(job.toString(), Pictures.class);
			}

			mActivity.didSucceed(this);
		}

	}
}
