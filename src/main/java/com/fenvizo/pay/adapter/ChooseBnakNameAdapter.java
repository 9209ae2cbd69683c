/*
 * Shows a list of plain bank-name strings as a single-choice list. The row at selectedPosition
 * gets red text and the "on" check image, and every other row gets gray text and the "off" image.
 * Rows are recycled through a MyHolder kept in the view tag, so the title and check views are
 * looked up once per inflated row.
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

import java.util.ArrayList;

/**
 * @Title: ChooseBnakNameAdapter.java
 * @Package com.fenvizo.pay.adapter
 * @Description: 选择银行名称
 * 
 */
public class ChooseBnakNameAdapter extends BaseAdapter {
	/**
	 * -1 marks that no name is chosen yet, since no row position can equal it.
	 */
	private int selectedPosition = -1;// 选中的位置
	private Context mContext;
	private ArrayList<String> mNameList;
	private MyHolder mMyHolder;

	public ChooseBnakNameAdapter(Context context, ArrayList<String> nameList) {
		this.mContext = context;
		this.mNameList = nameList;
	}

	@Override
	public int getCount() {
		return mNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stores the choice without redrawing. Call notifyDataSetChanged afterwards so the visible
	 * rows pick up the new colors and images.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mMyHolder = null;
		if (convertView == null) {
			mMyHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.choose_bank_name_item, null);
			mMyHolder.mTvTitle = (TextView) convertView
					.findViewById(R.id.tv_choose_coupon_item_title);
			mMyHolder.mImgIsChecked = (ImageView) convertView
					.findViewById(R.id.img_choose_coupon_item);
			convertView.setTag(mMyHolder);
		} else {
			mMyHolder = (MyHolder) convertView.getTag();
		}

		mMyHolder.mTvTitle.setText(mNameList.get(position));

		// Both branches reset the color and the image, since a recycled row may have been the
		// selected one before.
		if(selectedPosition == position){
			mMyHolder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.red));
			mMyHolder.mImgIsChecked.setBackgroundResource(R.drawable.consumer_list_voucher_on);
		}else{
			mMyHolder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.gray));
			mMyHolder.mImgIsChecked.setBackgroundResource(R.drawable.consumer_list_voucher_off);
		}

		return convertView;
	}

	private final class MyHolder {
		/** 标题 */
		TextView mTvTitle;
		/** 是否选中 */
		ImageView mImgIsChecked;
	}

}
