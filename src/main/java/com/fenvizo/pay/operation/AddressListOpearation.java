/*
 * Fetches the current user's saved addresses by posting the act mall_address and act_2 index pair
 * with their credentials. It then parses the consignee_list array into Address objects for
 * whichever screen started the request.
 */
package com.fenvizo.pay.operation;

import java.util.ArrayList;
import com.loopj.android.http.RequestParams;

import model.Address;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class AddressListOpearation extends BaseOperation {
	public ArrayList<Address> mAddress;

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "mall_address");
		mPostParams.put("act_2", "index");
		// The user name is sent under the email key, alongside the password.
		mPostParams.put("email", User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());

	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			JSONArray jsonarry = JsonUtils.jsonArray(result, "consignee_list");
			// Assigned before the callback so the receiver can read mAddress from the operation
			// passed to it.
			mAddress = JsonUtils.getList(jsonarry, Address.class);
			// An activity takes precedence; the fragment is notified only when no activity was
			// set.
			if (mActivity != null) {
				mActivity.didSucceed(this);
			} else {
				mFragment.didSucceed(this);
			}
		} catch (Exception e) {
			mActivity.didFail();
		}
	}
}
