/*
 * Wraps another BaseAdapter for a ListView, so each list row is a horizontal LinearLayout of
 * mNumColumns cells taken from the wrapped adapter. Change notices from the wrapped adapter are
 * forwarded through a registered observer. A cell click reports both the row index and the flat
 * item index to OnGridItemClickListener.
 */
package com.fenvizo.pay.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 把一个适配器按多列显示在ListView中，每行放numColumns个格子
 */
public class GridAdapter<T extends BaseAdapter> extends BaseAdapter {
	private Context mContext;
	private T mAdapter;
	private int mNumColumns = 1;
	private OnGridItemClickListener mListener;

	public GridAdapter(Context context, T adapter) {
		this.mContext = context;
		this.mAdapter = adapter;
		mAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	public void setNumColumns(int numColumns) {
		this.mNumColumns = numColumns;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnGridItemClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		// Ceiling division: 7 items in 3 columns gives (7+2)/3 = 3 rows. mNumColumns must be at
		// least 1, or this divides by zero.
		return (mAdapter.getCount() + mNumColumns - 1) / mNumColumns;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index, not an item of the wrapped adapter.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused, and cells are requested with null, so every row and cell is
		// built anew on each call.
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < mNumColumns; i++) {
			// Flat index: with 3 columns, row 2 and column 1 give 2*3 + 1 = 7.
			final int realPos = position * mNumColumns + i;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			if (realPos < mAdapter.getCount()) {
				View cell = mAdapter.getView(realPos, null, row);
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onItemClick(position, realPos);
						}
					}
				});
				row.addView(cell, lp);
			} else {
				// An empty weighted placeholder keeps the cells of a short last row the same width
				// as those in full rows.
				row.addView(new View(mContext), lp);
			}
		}
		return row;
	}

	public interface OnGridItemClickListener {
		void onItemClick(int pos, int realPos);
	}
}
