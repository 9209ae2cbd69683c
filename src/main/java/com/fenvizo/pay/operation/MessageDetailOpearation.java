/*
 * Marks one message as read by posting its id and the user's token to its own sub-URL, instead of
 * using act-based parameters. The response is not read; success goes straight to mActivity.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

/** 标记【消息】为已读 请求 */
public class MessageDetailOpearation  extends BaseOperation {
	public String mId="";
	public MessageDetailOpearation(String id){
		mId=id;
	}
	
	@Override
	protected void initParams() {
		if(User.getCurrentUser()!=null){
			// mSubUrl is set only inside the logged-in branch, together with the parameters.
			mSubUrl="/mcenter/readmsg";
			mPostParams=new RequestParams();
			mPostParams.put("msg_id", mId);
			mPostParams.put("token", User.getCurrentUser().getUser_token());
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		mActivity.didSucceed(this);
	}
}
