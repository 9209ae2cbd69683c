/*
 * Sizes a ListView to the full height of all its rows, so that it shows every row when nested in a
 * ScrollView, by measuring each adapter item and writing the sum into its layout params.
 */
package tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 让ListView显示全部子项（嵌在ScrollView中时用）
 */
public class ListViewHeight {

	/**
	 * 根据所有子项计算并设置ListView的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// Measuring with 0, 0 leaves both sizes unspecified, so each row takes its own wanted
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so n rows add n - 1 divider heights; e.g. 3 rows of 40
		// px with 2 px dividers give 124.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
