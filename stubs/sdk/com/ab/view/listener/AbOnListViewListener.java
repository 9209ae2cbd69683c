// Stand-in for AndBase (com.ab.view.listener.AbOnListViewListener): what AbPullListView calls on pull-down and on load-more.
package com.ab.view.listener;

public interface AbOnListViewListener {
	void onRefresh();

	void onLoadMore();
}
