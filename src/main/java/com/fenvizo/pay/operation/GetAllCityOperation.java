/*
 * Loads all cities through a GET request (act "get_area", pid "1", type "allcity") and maps the
 * reply's "info" array to City objects in mCity. It then notifies the activity or the fragment.
 */
package com.fenvizo.pay.operation;

import com.widget.pinnedheaderlistview.City;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class GetAllCityOperation extends BaseOperation {
	
	public ArrayList<City> mCity = null;

	@Override
	protected void initParams() {
		// The parameters are fixed values, so this runs without a logged-in user.
		mGetParamsMap = new HashMap<String, String>();
		mGetParamsMap.put("act", "get_area");
		mGetParamsMap.put("pid", "1");
		mGetParamsMap.put("type", "allcity");
	}

	@Override
	protected void didSucceed(JSONObject object) {
		JSONArray jsonarry = JsonUtils.jsonArray(object, "info");
		mCity = JsonUtils.getList(jsonarry, City.class);
		if(mActivity != null){
			mActivity.didSucceed(this);
		}else{
			mFragment.didSucceed(this);
		}
		
	}

}
