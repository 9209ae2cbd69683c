/*
 * Posts the caller's JSONObject, serialized, as list under act "selfdeal" and maps the entire
 * response onto an Order in mOrder. It then calls back mActivity, or mFragment when mActivity is
 * null. A mapping exception becomes didFail on that target.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.Order;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;

public class BaoDanTwoXSOpearation extends BaseOperation {
	public Order mOrder;
	private JSONObject mJSONObject;

	public BaoDanTwoXSOpearation(JSONObject jSONObject) {
		mJSONObject = jSONObject;
	}
	

	@Override
	protected void initParams() {
	    // The user only gates the call; no credentials are posted, so everything the server gets
	    // is in the serialized list.
	    if (User.getCurrentUser() == null) {
            return;
        }

        mPostParams = new RequestParams();
        mPostParams.put("act", "selfdeal");
        mPostParams.put("list", mJSONObject.toString());
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
		    mOrder = JSONUtil.fromJson(result.toString(), Order.class);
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
