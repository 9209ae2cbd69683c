/*
 * Lists Message records as rows that show their content and a formatted time. Each row's views are
 * found once at inflation and kept in a MyHolder in the view tag, so recycled rows skip the
 * lookups.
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

import model.Message;

import tools.DataFormatUtils;

/**
 * @Title: MessageCenterListAdapter.java
 * @Package com.fenvizo.pay.adapter
 * @Description: 消息中心
 * 
 */
public class MessageCenterListAdapter extends BaseAdapter{
	public Context mContext;
	
	public ArrayList<Message> mMessage;
	private MyHolder myHolder;
	
	public MessageCenterListAdapter(ArrayList<Message> message,Context context) {
		this.mMessage = message;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return mMessage.size();
	}

	@Override
	public Object getItem(int index) { 
		return mMessage.get(index);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.message_center_list_item, null);
			// Found as a plain View rather than a TextView, so any widget type in the layout fits
			// this field.
			myHolder.mIvBg = convertView.findViewById(R.id.view_message_notice);
			myHolder.mTvContent = (TextView) convertView.findViewById(R.id.tv_message_center_item_content);
			myHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_message_center_item_time);
			convertView.setTag(myHolder);
		}else{
			myHolder = (MyHolder) convertView.getTag();
		}
		
		Message message = mMessage.get(position);
		myHolder.mTvContent.setText(message.getContent());
		// The time is passed to DataFormatUtils.getDateTime only when it is non-null and
		// non-empty; otherwise the time view is not touched on this call.
		if (message.getTime() != null && !message.getTime().equals("")){
			myHolder.mTvTime.setText(DataFormatUtils.getDateTime(message
					.getTime()));
		}
		
		
		return convertView;
	}  
	
	private final class MyHolder{
		TextView mTvTitle;
		TextView mTvTime;
		TextView mTvContent;
		View mIvBg;
	}

}
