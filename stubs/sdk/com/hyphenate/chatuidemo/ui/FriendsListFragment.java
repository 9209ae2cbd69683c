// Stand-in for the Easemob demo's FriendsListFragment (com.hyphenate.chatuidemo.ui): the 好友列表, built in code;
// the stand-in chat service has none, so it shows "暂无好友".
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FriendsListFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return EmptyList.build(getActivity(), "暂无好友");
	}
}
