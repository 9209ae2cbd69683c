/*
 * Fetches the partner's information once a user is logged in, sending only an act parameter. The
 * "list" object of the response maps onto a Result in mResult. Success is reported without any try
 * block around the mapping.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.Result;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;
import tools.JsonUtils;

/**获取【合伙人】信息 请求*/
public class ParterInfolOperation extends BaseOperation {
	public Result mResult=null;

	@Override
	protected void initParams() {
		if(User.getCurrentUser()!=null){
			mPostParams=new RequestParams();
			mPostParams.put("act", "parterinfo ");
		}
	}

	@Override
	protected void didSucceed(JSONObject object) {
		JSONObject json=JsonUtils.jsonObject(object, "list");
		// When the helper yields no list object, mResult stays null yet success is still reported,
		// so callers must check it for null.
		if(json!=null){
			mResult=JSONUtil.fromJson(json.toString(), Result.class);
		}
		if(mActivity!=null){mActivity.didSucceed(this);}else{mFragment.didSucceed(this);}
	}
}
