/*
 * Lists recommended users as rows showing a member number, a name and a registration time. Each
 * row caches its text views in a MyHolder stored as the view tag, so a recycled row is refilled
 * without looking them up again.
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

import model.User;

/**
 * @Title: TuijianAdapter.java
 * @Package com.fenvizo.pay.adapter
 * @Description: 推荐
 */
public class TuijianAdapter extends BaseAdapter{
	public Context mContext;
	
	public ArrayList<User> mUser;
	private MyHolder myHolder;
	
	public TuijianAdapter(ArrayList<User> user,Context context) {
		this.mUser = user;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return mUser.size();
	}

	@Override
	public Object getItem(int index) { 
		return mUser.get(index);
	}

	@Override
	public long getItemId(int id) {
		// The position doubles as the id, so ids change if users are inserted or removed.
		return id;
	}   

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		myHolder = null;
		if(convertView == null){
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tuijian_list_item, null);
			myHolder.mTvHuiyuan = (TextView) convertView.findViewById(R.id.tv_tuijian_list_huiyuan);
			myHolder.TvTime = (TextView) convertView.findViewById(R.id.tv_tuijian_list_time);
			myHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_tuijian_list_user_name);
			myHolder.mTvMobile = (TextView) convertView.findViewById(R.id.tv_tuijian_list_mobile);
			convertView.setTag(myHolder);
		}else{
			myHolder = (MyHolder) convertView.getTag();
		} 
		
		User user = mUser.get(position);
		// The member number comes from getUser_name and is written after a fixed prefix.
		myHolder.mTvHuiyuan.setText("会员号:"+user.getUser_name());
		// A null or empty identify name falls back to a fixed "none" text, so a recycled row never
		// keeps the previous user's name.
		if (user.getIdentify_name() != null && !user.getIdentify_name().equals("")){
			myHolder.mTvName.setText("姓名:"+user.getIdentify_name());
		} else {
			myHolder.mTvName.setText("姓名: 无");
		}
		// getRectime is shown unformatted, unlike the message list, which runs its time through
		// DataFormatUtils.
		myHolder.TvTime.setText(user.getRectime());
		return convertView;
	}  
	
	private final class MyHolder{
		TextView mTvHuiyuan;
		TextView mTvName;
		TextView mTvMobile;
		TextView TvTime;
	}

}
