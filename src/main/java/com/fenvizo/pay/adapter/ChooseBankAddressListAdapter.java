/*
 * Lists banks by name for the user to pick from, and highlights the one row whose position matches
 * selectedPosition. Rows are recycled through a MyHolder in the view tag, so the background and
 * name views are looked up only once per inflated row.
 */
package com.fenvizo.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;

import java.util.ArrayList;

import model.Bank;

/**
 * @Title: ChooseBankAddressListAdapter.java
 * @Package com.fenvizo.pay.adapter
 * @Description: 选择银行名称
 * 
 */
public class ChooseBankAddressListAdapter extends BaseAdapter{
	public Context mContext;
	
	public ArrayList<Bank> mBank;
	private MyHolder myHolder;
	/**
	 * -1 matches no row because positions start at 0, so nothing is highlighted until a position
	 * is set.
	 */
	private int selectedPosition = -1;// 选中的位置
	
	public ChooseBankAddressListAdapter(ArrayList<Bank> bank,Context context) {
		this.mBank = bank;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return mBank.size();
	}

	@Override
	public Object getItem(int index) { 
		return mBank.get(index);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}   
	
	
	/**
	 * Only stores the position. The caller has to refresh the list, for example with
	 * notifyDataSetChanged, before the highlight moves.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		myHolder = null;
		if(convertView == null){
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_bank_address_list_item, null);
			myHolder.mLLytBg = (LinearLayout) convertView.findViewById(R.id.llyt_choose_bank_address_item_name);
			myHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_choose_bank_address_item_name);
			convertView.setTag(myHolder);
		}else{
			myHolder = (MyHolder) convertView.getTag();
		}
		// Both branches set a background because a recycled row may still carry the dark highlight
		// from the position it showed before.
		if (selectedPosition == position) {
			myHolder.mLLytBg
					.setBackgroundResource(R.color.bg_dark);
		} else {
			myHolder.mLLytBg
					.setBackgroundResource(R.color.white);
		}
		Bank bank = mBank.get(position);
		myHolder.mTvName.setText(mBank.get(position).getName());
		return convertView;
	}  
	
	private final class MyHolder{
		TextView mTvName;
		LinearLayout mLLytBg;
	}

}
