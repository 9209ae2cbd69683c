/*
 * A full-screen pager over the paths in the shared Bimp.photoList, opened at the "currentPostion"
 * intent extra, with the header title showing current/total. The right header text serves as a
 * delete button: onClick removes the current path from the shared list, so other screens reading
 * Bimp.photoList see the change. Deleting the last photo closes the screen.
 */
package com.fenvizo.pay.gridImg;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.activity.BaseActivity;

import java.io.IOException;

/**
 * 已选图片大图浏览，可删除当前图片
 */
public class PhotoActivity extends BaseActivity {
	private ViewPager mPager;
	private PagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w1_photo);
		initBaseView();
		mTvRigthTitle.setVisibility(View.VISIBLE);
		mTvRigthTitle.setText("删除");
		mPager = (ViewPager) findViewById(R.id.w1_vp_photo);
		mAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return Bimp.photoList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager destroy and rebuild every page on
				// notifyDataSetChanged, since a removal shifts later photos to new positions.
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(PhotoActivity.this);
				try {
					// Decodes the photo through Bimp; an IOException leaves that page blank.
					iv.setImageBitmap(Bimp.revitionImageSize(Bimp.photoList.get(position)));
				} catch (IOException e) {
					e.printStackTrace();
				}
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		};
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		// Callers must pass exactly this key; an out-of-range value is clamped by ViewPager.
		mPager.setCurrentItem(getIntent().getIntExtra("currentPostion", 0));
		// Set here as well, because onPageSelected does not fire when the pager is already at the
		// requested page, such as page 0.
		showTitle();
	}

	private void showTitle() {
		mTvTitle.setText((mPager.getCurrentItem() + 1) + "/" + Bimp.photoList.size());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.linear_head_view_rigth) {
			// Removes the photo at the current index; after the refresh the pager shows the photo
			// now at that index, or the new last one.
			Bimp.photoList.remove(mPager.getCurrentItem());
			if (Bimp.photoList.size() == 0) {
				finish();
			} else {
				mAdapter.notifyDataSetChanged();
				showTitle();
			}
		}
	}
}
