/*
 * Saves a delivery address for the current user under act "mall_address" with act_2 "save". The
 * region levels, street address, mobile, consignee and zip are copied from the Address given to
 * the constructor.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.Address;
import model.User;

import org.json.JSONObject;

public class AddGoodsAddressOperation extends BaseOperation {
	private String region_lv2;
	private String region_lv3;
	private String region_lv4;
	private String address;
	private String mobile;
	private String consignee;
	private String zip;
	public Address mAddress;
	private boolean isChange;
	public AddGoodsAddressOperation(Address address , boolean IsChange) {
		mAddress = address;
		isChange = IsChange;
	}

	@Override
	protected void initParams() {
		if (User.getCurrentUser() == null) {
			return;
		}

		mPostParams = new RequestParams();
		mPostParams.put("act", "mall_address");
		mPostParams.put("act_2", "save");
		mPostParams.put("email", User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
		mPostParams.put("region_lv2", mAddress.getRegion_lv2());
		mPostParams.put("region_lv3", mAddress.getRegion_lv3());
		mPostParams.put("region_lv4", mAddress.getRegion_lv4());
		mPostParams.put("address", mAddress.getAddress());
		mPostParams.put("mobile", mAddress.getMobile());
		mPostParams.put("consignee", mAddress.getConsignee());
		mPostParams.put("zip", mAddress.getZip());
		
		// Only when isChange is true is the Address id sent; with false the request carries no id
		// at all.
		if (isChange){
    		mPostParams.put("id", mAddress.getId());
    	}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		// The response is not read; didFail is reached only if the mActivity callback throws.
		try {
			mActivity.didSucceed(this);
		} catch (Exception e) {
			mActivity.didFail();
		}

	}
	

	
}
