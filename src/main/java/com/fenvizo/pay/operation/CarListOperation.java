/*
 * Loads the current user's shopping cart: the cart_list_group array becomes mCarList, and the
 * total_data object is mapped onto a single Car held in mCar.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.List;

import model.Car;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JSONUtil;
import tools.JsonUtils;

public class CarListOperation extends BaseOperation {
	
	public List<Car> mCarList;
	public Car mCar;
	
	@Override
	protected void initParams() {
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			mPostParams.put("act", "mall_cart");
			// act_2 selects the index action of the mall_cart endpoint; ChangeCarOpearation uses
			// check_cart on the same endpoint.
			mPostParams.put("act_2", "index");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
		}
	}

	@Override
	protected void didSucceed(JSONObject object) {
		try{
			JSONArray jsonarry = JsonUtils.jsonArray(object, "cart_list_group");
			mCarList = JsonUtils.getList(jsonarry, Car.class);
			
			JSONObject jsonOb = JsonUtils.jsonObject(object, "total_data");
			// Any exception while parsing either part is caught below and reported as a plain
			// didFail, with mCarList possibly already assigned.
			mCar = JSONUtil.fromJson(jsonOb.toString(), Car.class);
			
			if(mActivity != null){
				mActivity.didSucceed(this);
			}else{
				mFragment.didSucceed(this);
			}
		}catch(Exception e){
			if(mActivity != null){
				mActivity.didFail();
			}else{
				mFragment.didFail();
			}
		}
	}

}
