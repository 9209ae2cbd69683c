// Stand-in for the Easemob demo's MyContactListFragment (com.hyphenate.chatuidemo.ui): the 通讯录, built in code;
// the stand-in chat service has none, so it shows "暂无联系人".
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyContactListFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return EmptyList.build(getActivity(), "暂无联系人");
	}
}
