/*
 * Renders a list of Shop records as shop_list_item rows. Each row shows the name, address,
 * business type, sold count, current price, distance, likes and a picture, plus a reward tier
 * shown as stars and a label. getView takes a recycled row when the ListView offers one and reads
 * its eleven views from the MyHolder in its tag, so findViewById runs only for new rows. Each
 * value is written on every call, because a recycled row still shows the previous shop's data.
 */
package com.fenvizo.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;

import java.util.ArrayList;

import model.Shop;

import tools.ImageUtils;

/**
 * @Title: ShopListAdapter.java
 * @Package com.fenvizo.pay.adapter
 * @Description: 商家列表
 * 
 */
public class ShopListAdapter extends BaseAdapter{
	public Context mContext;
	
	public ArrayList<Shop> mShop;
	private MyHolder myHolder;
	
	public ShopListAdapter(ArrayList<Shop> shop,Context context) { 
		this.mShop = shop;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return mShop.size();
	}

	@Override
	public Object getItem(int index) { 
		return mShop.get(index);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}    

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		myHolder = null;
		if(convertView == null){
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_list_item, null);
			myHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_shop_list_item_name);
			myHolder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_shop_list_item_address);
			myHolder.mTvDistance = (TextView) convertView.findViewById(R.id.tv_shop_list_item_distance);
			myHolder.mTvLikes = (TextView) convertView.findViewById(R.id.tv_shop_list_item_zan);
			myHolder.mTvType = (TextView) convertView.findViewById(R.id.tv_shop_list_item_type);
			myHolder.mIvPic = (ImageView) convertView.findViewById(R.id.iv_shop_list_item_pic);
			myHolder.mIvStarTwo = (ImageView) convertView.findViewById(R.id.iv_shop_list_star_two);
			myHolder.mIvStarThree= (ImageView) convertView.findViewById(R.id.iv_shop_list_star_three);
			myHolder.mTvJiLi= (TextView) convertView.findViewById(R.id.tv_shop_list_item_jili);
			myHolder.mTvSaleNum=(TextView) convertView.findViewById(R.id.tv_shop_list_item_sale_num);
			myHolder.mTvPrice=(TextView) convertView.findViewById(R.id.tv_shop_list_item_new_money);
			convertView.setTag(myHolder);
		}else{
			myHolder = (MyHolder) convertView.getTag();
		}
		
		Shop shop = mShop.get(position);
		myHolder.mTvName.setText(shop.getMerchant_name());
		myHolder.mTvAddress.setText(shop.getAddress());
		myHolder.mTvType.setText(shop.getManage_item());
		// The buy count is joined after a fixed sold prefix by string concatenation, not formatted
		// as a number.
		myHolder.mTvSaleNum.setText("已售:"+shop.getBuy_count());
		myHolder.mTvPrice.setText(shop.getCurrent_price());
		// Both stars are hidden first, so a recycled row never keeps stars from a higher-tier
		// shop. The tier branch below then turns on the ones it needs.
		myHolder.mIvStarTwo.setVisibility(View.INVISIBLE);
		myHolder.mIvStarThree.setVisibility(View.INVISIBLE);
		
		myHolder.mTvAddress.setText(shop.getAddress());
		
		// Cleared for the same reason. A null tier, or any value other than "1", "2" or "3",
		// leaves no label and no stars.
		myHolder.mTvJiLi.setText("");
		if(shop.getRanglitype() != null){
			// Tier "1" shows no extra stars, "2" shows the second star, and "3" shows the second
			// and third; each tier sets its own label.
			if(shop.getRanglitype().equals("1")){ 
				myHolder.mIvStarTwo.setVisibility(View.INVISIBLE);
				myHolder.mIvStarThree.setVisibility(View.INVISIBLE);
				myHolder.mTvJiLi.setText("激励:10%系列");
			}else if(shop.getRanglitype().equals("2")){
				myHolder.mIvStarTwo.setVisibility(View.VISIBLE);
				myHolder.mIvStarThree.setVisibility(View.INVISIBLE);
				myHolder.mTvJiLi.setText("激励:20%系列");
			}else if(shop.getRanglitype().equals("3")){
				myHolder.mIvStarTwo.setVisibility(View.VISIBLE);
				myHolder.mIvStarThree.setVisibility(View.VISIBLE);
				myHolder.mTvJiLi.setText("激励:30%系列");
			}
		}
		
		// When there is no likes value, the view shows a zero count in a different layout from the
		// normal likes-then-赞 form.
		if(shop.getLikes() != null){
			myHolder.mTvLikes.setText(shop.getLikes()+"赞");
		}else{
			myHolder.mTvLikes.setText("赞  0");
		}
		myHolder.mTvDistance.setText(shop.getDistance());
		// The facebook value is appended to BaseOperation.URL to build the picture address, so it
		// is read as a path under that base.
		ImageUtils.imgLoader(mContext).displayImage(BaseOperation.URL+shop.getFacebook(), myHolder.mIvPic,ImageUtils.options);
		return convertView;
	}  
	
	private final class MyHolder{
		TextView mTvName;
		TextView mTvAddress;
		TextView mTvDistance;
		TextView mTvType;
		TextView mTvLikes;
		TextView mTvPhone;
		TextView mTvPrice;
		TextView mTvJiLi;
		TextView mTvSaleNum;
		ImageView mIvPic;
		ImageView mIvStarTwo;
		ImageView mIvStarThree;
	}

}
