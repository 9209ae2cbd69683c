/*
 * Adds nothing to ChooseBnakNameAdapter; the constructor passes the context and strings straight
 * through.
 */
package com.fenvizo.pay.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 商品分类、规格弹出框的选项列表
 */
public class SortAddressAdapter extends ChooseBnakNameAdapter {

	public SortAddressAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}
}
