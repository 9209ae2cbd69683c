/*
 * An ArrayAdapter listing Baidu POI search results, with each row showing a name and an address in
 * the given layout resource.
 */
package com.fenvizo.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.fenvizo.ltw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索结果列表：名称和地址
 */
public class PoiSearchListAdapter extends ArrayAdapter<PoiInfo> {
	private int mResource;

	/**
	 * Because the adapter holds its own copy, later changes to the caller's list do not appear
	 * until they are made through this adapter's add, remove or clear.
	 */
	public PoiSearchListAdapter(Context context, int resource, List<PoiInfo> list) {
		// 调用者自己也维护同一个列表，这里用副本
		super(context, resource, new ArrayList<PoiInfo>(list));
		// Kept because getView inflates the row layout itself instead of using ArrayAdapter's
		// default view.
		this.mResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled; both texts are set on every call, so a reused row shows no stale
		// data.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mResource,
					parent, false);
		}
		PoiInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_poi_name)).setText(info.name);
		((TextView) convertView.findViewById(R.id.tv_poi_address)).setText(info.address);
		return convertView;
	}
}
