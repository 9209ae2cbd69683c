/*
 * Requests one page of yueprofit data for a type and subtype, and unpacks several totals, a
 * key/value map and a list of Money entries into public fields. The map is flattened into two
 * parallel lists, so index i of mListName pairs with index i of mListValue. Results go to
 * whichever owner is set, checked as activity, then fragment, then fragment activity.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;

import model.Money;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class YuEOpearation extends BaseOperation {
	public ArrayList<Money> mMoneys; // 列表
	public String mType = "";// 账单类型
	public int mPageCount; //页数
	public String mTotlaMoney = "";	//合计
	public String mYeaterdayTotlaMoney = "";
	public String mSSDLTotlaMoney = "";
	public String mHHRTotlaMoney = "";
	private String mSubType = "";
	public ArrayList<String> mListName = null;
	public ArrayList<String> mListValue = null;
	public String mPage;

	public YuEOpearation(String type,String p, String subtype) {
		this.mType = type;
		this.mPage = p;
		mSubType = subtype;
	}

	@Override
	protected void initParams() {
		if (User.getCurrentUser() != null) {
			mPostParams = new RequestParams();
			mPostParams.put("act", "yueprofit");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("p", mPage);
			// subtype is always sent, while type is sent only when non-empty.
			mPostParams.put("subtype", mSubType);
			if (!mType.equals("")) {
				mPostParams.put("type", mType);
			}
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			mPageCount = JsonUtils.intObject(result, "count_page");
			mTotlaMoney = JsonUtils.stringObject(result, "allmoney");
			mYeaterdayTotlaMoney = JsonUtils.stringObject(result, "allcashback");
			mSSDLTotlaMoney = JsonUtils.stringObject(result, "agentprofit");
			mHHRTotlaMoney = JsonUtils.stringObject(result, "parterprofit");
			
			mListName = new ArrayList<String>();
			mListValue = new ArrayList<String>();
			 
			// getJSONObject throws when map is absent or not an object, which sends the operation
			// to didFail. The object is rebuilt from its string form before the keys are walked.
			JSONObject hostObject = new JSONObject(result.getJSONObject("map").toString());
			 Iterator<String> sIterator = hostObject.keys();		//键集合
			 while (sIterator.hasNext()) {
			        //获得key
			        String key = sIterator.next();
			        // Keys and values are appended together, so the two lists stay the same
			        // length. For example, a map {"a":"1","b":"2"} gives names [a, b] and values
			        // [1, 2], in the order keys() yields them.
			        String value = hostObject.getString(key);
			        mListValue.add(value);
			        mListName.add(key);
			 }
			
			JSONArray jsonarry = JsonUtils.jsonArray(result, "list");
			mMoneys = JsonUtils.getList(jsonarry, Money.class);
			if (mActivity != null) {
				mActivity.didSucceed(YuEOpearation.this);
			}else if(mFragment != null){
				mFragment.didSucceed(YuEOpearation.this);
			}else {
				mFragmentActivity.didSucceed(YuEOpearation.this);
			}
		} catch (Exception e) {
			if (mActivity != null) {
				mActivity.didFail();
			} else if (mFragment != null){
				mFragment.didFail();
			}else {
				mFragmentActivity.didFail();
			}
		}
	}
	
}
