/*
 * Lists banks by name, one choose_bank_list_item row per Bank, with no selection state. A recycled
 * row is reused and its TextView is taken from the MyHolder stored in its tag, so findViewById
 * runs only when a row is first inflated.
 */
package com.fenvizo.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvizo.ltw.R;

import java.util.ArrayList;

import model.Bank;

/**
 * @Title: ChooseBankListAdapter.java
 * @Package com.fenvizo.pay.adapter
 * @Description: 选择银行
 * 
 */
public class ChooseBankListAdapter extends BaseAdapter{
	public Context mContext;
	
	public ArrayList<Bank> mBank;
	private MyHolder myHolder;
	
	
	public ChooseBankListAdapter(ArrayList<Bank> bank,Context context) {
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
		// Returns the row position as the id, so ids change when items are added or removed.
		return id;
	}   

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		myHolder = null;
		if(convertView == null){
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_bank_list_item, null); 
			myHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_choose_bank_list_item_name);
			convertView.setTag(myHolder);
		}else{
			myHolder = (MyHolder) convertView.getTag();
		}
		
		Bank bank = mBank.get(position);
		// Only the bank's name is shown on each row.
		myHolder.mTvName.setText(mBank.get(position).getName());
		return convertView;
	}  
	
	private final class MyHolder{
		TextView mTvName;
	}

}
