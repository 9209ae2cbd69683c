/*
 * Sends the caller's JSONObject, serialized to a string, as the list parameter under act
 * "selfdeal_check". total_fee from the reply is read into mMoney.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

public class BaoDanOneOpearation extends BaseOperation {
	public String mMoney = "";
	private JSONObject mJSONObject;

	public BaoDanOneOpearation(JSONObject jSONObject) {
		mJSONObject = jSONObject;
	}
	

	@Override
	protected void initParams() {
	    // The current user only gates the request; no email or pwd is posted.
	    if (User.getCurrentUser() == null) {
            return;
        }

        mPostParams = new RequestParams();
        mPostParams.put("act", "selfdeal_check");
        mPostParams.put("list", mJSONObject.toString());
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			// mMoney starts as "" and is replaced by total_fee once a reply is parsed.
			mMoney = JsonUtils.stringObject(result, "total_fee");
			if (mActivity != null) {
				mActivity.didSucceed(this);
			} else {
				mFragment.didSucceed(this);
			}
		} catch (Exception e) {
			if (mActivity != null) {
				mActivity.didFail();
			} else {
				mFragment.didFail();
			}
		}
	}
	

	
}
