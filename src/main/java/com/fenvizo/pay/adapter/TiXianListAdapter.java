/*
 * Shows withdrawal records (Money) as rows with the user's nickname, the creation time, a platform
 * reply and a status line. Row views are looked up once when a row is inflated and cached in a
 * MyHolder in its tag, so recycled rows reuse them.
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
 * @Title: TiXianListAdapter.java
 * @Package com.fenvizo.pay.adapter
 * @Description: 提现管理
 * 
 */
public class TiXianListAdapter extends BaseAdapter{
	public Context mContext;
	
	public ArrayList<Money> mMoney;
	private MyHolder myHolder;
	
	public TiXianListAdapter(ArrayList<Money> money,Context context) {
		this.mMoney = money;
		this.mContext = context;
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
		// Uses the row position as the id, so ids are not stable across list changes.
		return id;
	}   

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		myHolder = null;
		if(convertView == null){
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tixian_list_item, null);
			myHolder.mTvStutas = (TextView) convertView.findViewById(R.id.tv_recharge_item_stutas);
			myHolder.mTvContent = (TextView) convertView.findViewById(R.id.tv_recharge_item_content);
			myHolder.mTvMark = (TextView) convertView.findViewById(R.id.tv_recharge_item_mark);
			myHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_recharge_item_time);
			convertView.setTag(myHolder);
		}else{
			myHolder = (MyHolder) convertView.getTag();
		}
		
		Money money = mMoney.get(position);
		myHolder.mTvContent.setText(money.getNickname());
		
		// Set only when the creation time is non-null and non-empty; otherwise the time view is
		// left as it is.
		if(money.getCreate_time() != null && !money.getCreate_time().equals("")){
			myHolder.mTvTime.setText(money.getCreate_time());
		}
		
		// When a reply exists, the reply view is shown with a fixed prefix; otherwise it is set to
		// GONE, so rows without a reply take no space. Both states are set because rows are
		// reused.
		if(money.getReply() != null && !money.getReply().equals("")){
			myHolder.mTvMark.setVisibility(View.VISIBLE);
			myHolder.mTvMark.setText("平台回复:"+money.getReply());
		}else{
			myHolder.mTvMark.setVisibility(View.GONE);
		}
		
		// The paymsg text is shown as it is after a status prefix; no status codes are mapped
		// here.
		String stutas = money.getPaymsg();
		myHolder.mTvStutas.setText("提现状态:"+stutas);
		
		return convertView;
	}  
	
	private final class MyHolder{
		TextView mTvContent;
		TextView mTvMark;
		TextView mTvStutas;
		TextView mTvTime;
	}

}
