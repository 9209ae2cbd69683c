/*
 * Adapter for a city list grouped into sections, built from four structures passed in. These are
 * the flat list that fixes the row count, a map from section title to its cities, the ordered
 * section titles, and the row where each section starts. Row and section lookups all come from
 * mPositions, and the same lookups drive the inline group titles, the pinned header and the
 * section indexer. The caller must keep the four consistent, since each lookup mixes them.
 */
package com.widget.pinnedheaderlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenvizo.ltw.R;

import java.util.List;
import java.util.Map;

/**
 * 按首字母分组的城市列表适配器
 */
public class CityAdapter extends BaseAdapter implements SectionIndexer,
		PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

	private LayoutInflater mInflater;
	private List<City> mCities;
	private Map<String, List<City>> mMap;
	private List<String> mSections;
	/**
	 * Start row of each section, in the same order as mSections and expected to rise.
	 */
	private List<Integer> mPositions;

	public CityAdapter(Context context, List<City> cities, Map<String, List<City>> map,
			List<String> sections, List<Integer> positions) {
		mInflater = LayoutInflater.from(context);
		mCities = cities;
		mMap = map;
		mSections = sections;
		mPositions = positions;
	}

	@Override
	public int getCount() {
		return mCities.size();
	}

	@Override
	public City getItem(int position) {
		int section = getSectionForPosition(position);
		// The row's offset within its section indexes that section's list: with starts 0 and 3,
		// row 4 is city 1 of the second section.
		return mMap.get(mSections.get(section)).get(position - getPositionForSection(section));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.city_list_item, parent, false);
		}
		TextView group = (TextView) convertView.findViewById(R.id.group_title);
		TextView name = (TextView) convertView.findViewById(R.id.column_title);
		int section = getSectionForPosition(position);
		// Only the first row of each section shows its group title inline.
		if (getPositionForSection(section) == position) {
			group.setVisibility(View.VISIBLE);
			group.setText(mSections.get(section));
		} else {
			group.setVisibility(View.GONE);
		}
		name.setText(getItem(position).getName());
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return mSections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns -1 for a section before the first or after the last; getPinnedHeaderState relies
		// on this to detect the last section.
		if (section < 0 || section >= mPositions.size()) {
			return -1;
		}
		return mPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Keeps the last section whose start is at or before the row: with starts 0, 3 and 7, row
		// 5 gives section 1. Rows before the first start fall back to section 0.
		int section = 0;
		for (int i = 0; i < mPositions.size(); i++) {
			if (mPositions.get(i) <= position) {
				section = i;
			}
		}
		return section;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (getCount() == 0 || position < 0) {
			return PINNED_HEADER_GONE;
		}
		int nextSectionPosition = getPositionForSection(getSectionForPosition(position) + 1);
		// The row just before the next section's start is where the next title pushes the pinned
		// header up; with starts 0 and 3, that is row 2.
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView title = (TextView) header.findViewById(R.id.group_title);
		title.setText(mSections.get(getSectionForPosition(position)));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Keeps the pinned header in step with the first visible row while the list scrolls.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}
}
