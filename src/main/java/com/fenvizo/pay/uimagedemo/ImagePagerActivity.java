/*
 * Full-screen pager over the image addresses passed in the "image_urls" extra, opening at
 * "image_index". Each page is an ImageView loaded through ImageUtils, and tapping any page closes
 * the activity. The indicator text is set once for the start page and again on every page change,
 * reading the same mUrls list the adapter uses.
 */
package com.fenvizo.pay.uimagedemo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvizo.ltw.R;

import java.util.ArrayList;

import tools.ImageUtils;

/**
 * 图片浏览：extra "image_urls" 图片地址，"image_index" 起始位置
 */
public class ImagePagerActivity extends Activity {
	private ArrayList<String> mUrls;
	private TextView mTvIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w1_image_pager);
		// Read before the adapter is set, because getCount and instantiateItem both read this
		// list.
		mUrls = getIntent().getStringArrayListExtra("image_urls");
		mTvIndicator = (TextView) findViewById(R.id.w1_tv_image_indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.w1_vp_image);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the ImageView itself, so the view and its object are
				// the same instance.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ImagePagerActivity.this);
				ImageUtils.imgLoader(ImagePagerActivity.this).displayImage(
						mUrls.get(position), iv, ImageUtils.options);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// The view must be added here; destroyItem later removes this same object when the
				// page leaves the pager's kept range.
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// Defaults to 0 when the extra is absent. The indicator is set directly so the starting
		// text does not depend on onPageSelected being fired.
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		showIndicator(index);
	}

	private void showIndicator(int position) {
		// Shows a 1-based position: index 2 of 5 addresses reads "3/5".
		mTvIndicator.setText((position + 1) + "/" + mUrls.size());
	}
}
