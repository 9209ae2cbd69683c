/*
 * Shows a user's bank cards as list rows, each with a masked holder name, a masked card number and
 * a bank logo loaded through ImageUtils. Rows are recycled through a MyHolder kept in the view
 * tag, so the three child views are looked up only when a row is first inflated.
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

import model.Bank;

import tools.ImageUtils;

/**
 * @Title: BankCardAdapter.java
 * @Package com.fenvizo.pay.adapter
 * @Description: 用户银行卡列表
 * 
 */
public class BankCardAdapter extends BaseAdapter{
	public Context mContext;
	
	public ArrayList<Bank> mBank;
	private MyHolder myHolder;
	
	public BankCardAdapter(ArrayList<Bank> bank,Context context) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		myHolder = null;
		if(convertView == null){
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bank_list_item, null);
			myHolder.mTvName = (TextView) convertView.findViewById(R.id.bank_card_item_name);
			myHolder.mTvCode = (TextView) convertView.findViewById(R.id.bank_card_item_code);
			myHolder.mIvBank = (ImageView) convertView.findViewById(R.id.iv_bank_card_item_bank_name);
			convertView.setTag(myHolder);
		}else{
			myHolder = (MyHolder) convertView.getTag();
		}
		
		Bank bank = mBank.get(position);
		String name = bank.getReal_name();
		// Names of one or two characters keep the first character plus "*". Longer names keep the
		// first and last characters around a single star, so "Wang" becomes "W*g" and "Li" becomes
		// "L*".
		if (name != null && !name.equals("")) {
			if (name.length() != 2 && name.length() != 1) {
				myHolder.mTvName.setText(name.substring(0, 1) + "*"
						+ name.substring(name.length() - 1, name.length()));
			} else {
				myHolder.mTvName.setText(name.substring(0, 1) + "*");
			}
		}
		// The card code must be non-null and at least four characters long, or substring throws.
		// "1234567890123456" is shown as "12**********3456", always with ten stars whatever the
		// real length.
		String code = bank.getBankcode(); 
		myHolder.mTvCode.setText(code.substring(0, 2) + "**********"
				+ code.substring(code.length() - 4, code.length()));
		// Loads the image named by the card's img value into the logo view, using the shared
		// ImageUtils.options.
		ImageUtils.imgLoader(mContext).displayImage(bank.getImg(), myHolder.mIvBank,ImageUtils.options);
		return convertView;
	}  
	
	private final class MyHolder{
		TextView mTvName;
		TextView mTvCode;
		ImageView mIvBank;
	}

}
