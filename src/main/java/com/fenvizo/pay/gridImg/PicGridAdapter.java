/*
 * Backs a grid of the photos in Bimp.photoList, plus one extra add cell while the list is shorter
 * than Bimp.maxLength. getCount and getView both read that shared static list on every call, so it
 * must not change behind the adapter's back.
 */
package com.fenvizo.pay.gridImg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvizo.ltw.R;

import java.io.IOException;

/**
 * 已选图片九宫格，未满时最后一格为添加
 */
public class PicGridAdapter extends BaseAdapter {
	private Context mContext;

	public PicGridAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// With a limit of 9: 3 photos give 4 cells, while 9 photos give exactly 9 and no add cell.
		int size = Bimp.photoList.size();
		return size < Bimp.maxLength ? size + 1 : size;
	}

	@Override
	public Object getItem(int position) {
		return position < Bimp.photoList.size() ? Bimp.photoList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.w1_pic_grid_item, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.w1_iv_pic_grid);
		// The index equal to the list size is the extra add cell, which exists only when getCount
		// added one.
		if (position == Bimp.photoList.size()) {
			iv.setImageResource(android.R.drawable.ic_input_add);
		} else {
			try {
				iv.setImageBitmap(Bimp.revitionImageSize(Bimp.photoList.get(position)));
			} catch (IOException e) {
				iv.setImageBitmap(null);
			}
		}
		return convertView;
	}
}
