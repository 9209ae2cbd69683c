/*
 * Behaves exactly like ChooseBnakNameAdapter; it only forwards the context and option strings.
 */
package com.fenvizo.pay.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 排序弹出框的选项列表
 */
public class SortAreaAdapter extends ChooseBnakNameAdapter {

	public SortAreaAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}
}
