/*
 * Fetches the announcement list with a single GET parameter and no credentials or paging. The
 * "info" array is mapped to Message objects in mMessages before the activity, or else the
 * fragment, receives didSucceed; a parse exception triggers didFail.
 */
package com.fenvizo.pay.operation;

import java.util.ArrayList;
import java.util.HashMap;

import model.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

/** 获取【消息列表】数据请求 */
public class MessageCenterListOpearation extends BaseOperation {
	public ArrayList<Message> mMessages;

	@Override
	protected void initParams() {
		mGetParamsMap=new HashMap<String, String>();
		mGetParamsMap.put("act", "uc_anounce");
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try{
			JSONArray jsonarry=JsonUtils.jsonArray(result, "info");
			mMessages=JsonUtils.getList(jsonarry, Message.class);
			if(mActivity!=null){mActivity.didSucceed(this);}else{mFragment.didSucceed(this);}
		}catch(Exception e){
			if(mActivity!=null){mActivity.didFail();}else{mFragment.didFail();}
		}
	}

}
