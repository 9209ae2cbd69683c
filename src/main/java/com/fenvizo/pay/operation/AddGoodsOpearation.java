/*
 * Sends a goods listing for the current user via act "mall_mer_goods" with act_2
 * "do_save_publish". The request carries the Goods fields, an is_android flag of "1", an id when
 * mId is non-empty, and each picture as an attached file.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.io.File;

import model.Goods;
import model.User;

import org.json.JSONObject;

public class AddGoodsOpearation extends BaseOperation {
	private String mId;
	private Goods mGoods;

	public AddGoodsOpearation(String id, Goods goods) {
		mId = id;
		mGoods = goods;
	}

	@Override
	protected void initParams() {
		if (User.getCurrentUser() == null) {
			return;
		}

		mPostParams = new RequestParams();
		mPostParams.put("act", "mall_mer_goods");
		mPostParams.put("act_2", "do_save_publish");
		mPostParams.put("email", User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
		mPostParams.put("name", mGoods.getName());
		mPostParams.put("shop_cate_id", mGoods.getShop_cate_id());
		mPostParams.put("description", mGoods.getDescription());
		// begin_time and end_time are sent together, and only when begin_time is non-null and
		// non-empty; end_time is not checked on its own.
		if (mGoods.getBegin_time()!=null&&!mGoods.getBegin_time().equals("")){
		    mPostParams.put("begin_time", mGoods.getBegin_time());
		    mPostParams.put("end_time", mGoods.getEnd_time());
		}
		mPostParams.put("origin_price", mGoods.getOrigin_price());
		mPostParams.put("current_price", mGoods.getCurrent_price());
		mPostParams.put("stock_cfg_num", mGoods.getStock_cfg_num());
		
		mPostParams.put("is_android", "1");

		// mId must not be null, and an empty mId leaves the id parameter out.
		if (!mId.equals("")) {
			mPostParams.put("id", mId);
		}

		// Each picture path becomes a file part named by its index, so two paths give
		// focus_imgs[0] and focus_imgs[1]. If attaching one throws, the loop stops and only the
		// earlier files stay attached.
		if (mGoods.getPic() != null && mGoods.getPic().size() > 0) {
			try {
				for (int i = 0; i < mGoods.getPic().size(); i++) {
					String url = mGoods.getPic().get(i);
					mPostParams.put("focus_imgs[" + i + "]", new File(url));
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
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
