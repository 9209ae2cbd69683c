/*
 * Binds a list of Money records to rows of a ListView, one account_list_item row per record.
 * getView reuses a recycled row when it is given one, so the three text views are found only once
 * and kept in a MyHolder tag. It then fills the content, amount and time from the record at that
 * position. The type string passed in at construction picks which pair of Money fields every row
 * shows.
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

import model.Money;

/**
 * @Title: AccountAdapter.java
 * @Package com.fenvizo.pay.adapter
 * @Description: 消费记录
 */
public class AccountAdapter extends BaseAdapter{
	public Context mContext;
	
	public ArrayList<Money> mMoney;
	private MyHolder myHolder;
	
	/**
	 * Compared with "1" in getView for every row, so it must not be null.
	 */
	private String mType;
	
	public AccountAdapter(String type,ArrayList<Money> money,Context context) {
		this.mMoney = money;
		this.mContext = context;
		this.mType = type;
	}
	
	@Override
	public int getCount() {
		return mMoney.size();
	}

	@Override
	public Object getItem(int index) { 
		return mMoney.get(index);
	}

	@Override
	public long getItemId(int id) {
		// Returns the row position as the id, so ids shift when records are added or removed.
		return id;
	}   

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Scratch slot for the row being bound. It is reset on every call and then set from either
		// a new holder or the recycled row's tag.
		myHolder = null;
		if(convertView == null){
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.account_list_item, null);
			myHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_account_list_time);
			myHolder.mTvMoney = (TextView) convertView.findViewById(R.id.tv_account_list_money);
			myHolder.mTvContent = (TextView) convertView.findViewById(R.id.tv_account_list_content);
			convertView.setTag(myHolder);
		}else{
			myHolder = (MyHolder) convertView.getTag();
		}
		
		Money money = mMoney.get(position);
		// Type "1" shows the memo with the cloud money amount; any other type shows the deal name
		// with the plain money amount.
		if(mType.equals("1")){
			myHolder.mTvContent.setText(money.getMemo());
			myHolder.mTvMoney.setText(money.getCloud_money());
		}else{
			myHolder.mTvContent.setText(money.getDeal_name());
			myHolder.mTvMoney.setText(money.getMoney());
		}
		
		myHolder.mTvTime.setText(money.getTime());
		
		return convertView;
	}  
	
	private final class MyHolder{
		TextView mTvTime;
		TextView mTvMoney;
		TextView mTvContent;
	}

}
