// Stand-in helper for the Easemob demo screens (com.hyphenate.chatuidemo.ui): builds, in code, a list that shows
// a text while it is empty. The stand-in chat service holds no conversations, contacts or messages.
package com.hyphenate.chatuidemo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

class EmptyList {

	static FrameLayout build(Context context, String emptyText) {
		FrameLayout root = new FrameLayout(context);
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>()));
		TextView empty = new TextView(context);
		empty.setText(emptyText);
		empty.setGravity(Gravity.CENTER);
		root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		list.setEmptyView(empty);
		return root;
	}
}
