/*
 * Shows a horizontally paged slideshow of images, taken from drawable resource ids and URL
 * strings, with a row of dot markers and optional timed auto-advance. Callers configure it through
 * setters and mImgIndex, then call initData, which inflates the layout, builds one ImageView and
 * one dot per image, attaches the adapter and page listener, and starts the scheduler. A
 * single-thread scheduler bumps currentItem and posts to a Handler that moves the pager. The page
 * listener keeps currentItem and the dots in step and wraps at the ends after a drag. stopPlay
 * shuts the scheduler down.
 */
package tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvizo.ltw.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideShowView extends FrameLayout { 
	private Context mContext;
	/**
	 * Options for URL images: cached on disk, decoded as RGB_565 (two bytes per pixel instead of
	 * four), the view cleared before loading, and moren_one shown when the URL is empty or loading
	 * fails.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
	.decodingOptions(new BitmapFactory.Options())
	.resetViewBeforeLoading(true)
	.showImageForEmptyUri(R.drawable.moren_one)
	.showImageOnFail(R.drawable.moren_one).build();
	/**
	 * Resource ids come first, then URL strings. Two ids and one URL give pages 0 and 1 from
	 * resources and page 2 from the URL.
	 */
	private ArrayList<Object> imgObjecPhoto;
	private CommentViewPager viewPager;

	private ViewGroup mLyPosition;// 圆点视图容器。

	private int timeInterval = 5;// 自动轮播间隔（秒）

	private boolean isAutoPlay = true;// 是否自动轮播。

	private boolean isDisplaySign = false;//是否显示标志，默认不显示
	
	private boolean isOpenReset = true;//滑到两端时是否跳转到另一端，默认为是

	/** 轮播图片视图 */
	private List<ImageView> imageViewsList;

	private ScheduledExecutorService scheduledExecutorService;

	private ArrayList<Integer> imgIntPhoto;
	private ArrayList<String> imgStringPhoto;

	private Handler mActivityHandler;
	/**
	 * -1 means none. initUI moves the pager to this index when it is 0 or more, and initData
	 * refocuses the dots only when it is above 0, because dot 0 already starts focused.
	 */
	public int mImgIndex = -1;// 默认显示的图片索引

	public boolean isOriginalImg= false;
	
	GestureDetector mGestureDetector;
	
	public boolean isOriginalImg() {
		return isOriginalImg;
	}

	public void setOriginalImg(boolean isOriginalImg) {
		this.isOriginalImg = isOriginalImg;
	}
	
	public void setIsDisplaySign(boolean isDisplaySign){
		this.isDisplaySign = isDisplaySign;
	}
	
	public int getCurrentItem() {
		return currentItem;
	}

	public static final int VIEWPAGER_MSG = 33;

	/**
	 * Written by the timed task and by onPageSelected, so auto-advance resumes from whichever page
	 * the user last reached.
	 */
	private int currentItem = 0;

	/** 切换当前显示的图片 */
	private Handler handler = new Handler() {
		// Runs on the looper of the thread that constructed the view, so the pager is moved there
		// while SlideShowTask only posts from the scheduler thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(currentItem);
		};
	};


	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public SlideShowView(Context context) {
		this(context, null);

	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	

	}

	public ArrayList<Integer> getImgIntPhoto() {
		return imgIntPhoto;
	}

	public void setImgIntPhoto(ArrayList<Integer> imgIntPhoto) {
		this.imgIntPhoto = imgIntPhoto;
	}

	public ArrayList<String> getImgStringPhoto() {
		return imgStringPhoto;
	}

	public void setImgStringPhoto(ArrayList<String> imgStringPhoto) {
		this.imgStringPhoto = imgStringPhoto;
	}


	public int getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	public boolean isAutoPlay() {
		return isAutoPlay;
	}

	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}

	public void setIsOpenReset(boolean isReset){
		this.isOpenReset = isReset;
	}
	
	public void setHandler(Handler handler) {
		this.mActivityHandler = handler;
	}

	/** 开始轮播图切换 */
	private void startPlay() {
		// The first advance comes one second after start, then every timeInterval seconds; later
		// setTimeInterval calls don't change a running schedule.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1,
				timeInterval, TimeUnit.SECONDS);
	}

	/** 停止轮播图切换 */
	public void stopPlay() {
		if (scheduledExecutorService != null) {
			// Shutdown stops the periodic task, and this executor is not restarted; startPlay is
			// reached only from initData.
			scheduledExecutorService.shutdown();
		}
	}
	

	/**
	 * Images, flags and mImgIndex must be set before this call, since initUI reads them once while
	 * it builds the pages.
	 */
	public void initData() {
		imageViewsList = new ArrayList<ImageView>();

		initUI(mContext);
		if (isAutoPlay) {
			startPlay();
		}

		if(mImgIndex>0){
			settingPageSelected(mImgIndex);
		}
	}

	private void initUI(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this,
				true);
		mLyPosition = (ViewGroup) findViewById(R.id.ly_mark);
		mLyPosition.removeAllViews();
		int num = 0; 
		imgObjecPhoto = new ArrayList<Object>();
		if(imgIntPhoto!=null&&imgIntPhoto.size()>0){
			imgObjecPhoto.addAll(imgIntPhoto);
		}
		if(imgStringPhoto!=null&&imgStringPhoto.size()>0){
			imgObjecPhoto.addAll(imgStringPhoto);
		}
		
		if(imgObjecPhoto!=null && imgObjecPhoto.size()>0){
			for (int i = 0; i < imgObjecPhoto.size(); i++) {
				ImageView view = new ImageView(context);
				settingImg(view, imgObjecPhoto.get(i));
				// CENTER with adjusted bounds keeps the image's own size and ratio, while FIT_XY
				// stretches it to fill the page.
				if(isOriginalImg){
					view.setScaleType(ImageView.ScaleType.CENTER);
					view.setAdjustViewBounds(true); //设置图片保持原比例
				}else{
					view.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicks only notify the caller's handler with VIEWPAGER_MSG, and they do
						// nothing when no handler is set.
						if(mActivityHandler!=null){
							mActivityHandler.sendEmptyMessage(VIEWPAGER_MSG);
						}
					}
				});
				
				imageViewsList.add(view);
	
				// Dots are 16 by 16 pixels with 5-pixel side margins, and the num counter focuses
				// only the first one.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						16, 16);
				lp.setMargins(5, 0, 5, 0);
				ImageView viewImage = new ImageView(mContext);
				viewImage.setLayoutParams(lp);
				viewImage.setPadding(50, 0, 50, 0);
				if (num == 0) {
					viewImage.setBackgroundResource(R.drawable.dot_focused);
					num++;
				} else {
					viewImage.setBackgroundResource(R.drawable.dot_normal);
				}
				mLyPosition.addView(viewImage);
			}
	
			viewPager = (CommentViewPager) findViewById(R.id.viewPager);
			viewPager.setFocusable(true);
			viewPager.setAdapter(new MyPagerAdapter());
			if (mImgIndex >= 0) {
				viewPager.setCurrentItem(mImgIndex);
			}
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
			// INVISIBLE rather than GONE, so the dot row keeps its space in the layout.
			if(!isDisplaySign || imgObjecPhoto.size()<=1){
				mLyPosition.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Focuses the dot at position and resets the rest; a position outside the range leaves every
	 * dot unfocused.
	 */
	public void settingPageSelected(int position){
		for (int i = 0; i < mLyPosition.getChildCount(); i++) {
			if (i == position) {
				((ImageView) mLyPosition.getChildAt(i))
						.setBackgroundResource(R.drawable.dot_focused);
			} else {
				((ImageView) mLyPosition.getChildAt(i))
						.setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	
	/**
	 * Detaches each drawable from its view's callback without recycling it; imageViewsList exists
	 * only after initData.
	 */
	public void destoryBitmaps() {
		for (int i = 0; i < imageViewsList.size(); i++) {
			ImageView imageView=imageViewsList.get(i);
			
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}
			
		}
	}
	
	/**
	 * Strings load asynchronously through the image loader, Integers are used as drawable resource
	 * ids, and any other type leaves the view empty.
	 */
	private void settingImg(ImageView view,Object object){
		if(object instanceof String){
			ImageUtils.imgLoader(mContext).displayImage(object.toString(), view,options);
		}else if(object instanceof Integer){
			view.setImageResource(Integer.valueOf(object.toString()));
		}
	}

	/**
	 * Pages are the prebuilt ImageViews. instantiateItem adds one and returns the view itself as
	 * the key, so isViewFromObject compares identity, and destroyItem only detaches the view,
	 * keeping its loaded image for reuse.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViewsList.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(imageViewsList.get(position));
			return imageViewsList.get(position);
		}

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			synchronized (viewPager) {
				// Wraps past the last page; with three images, item 2 advances to 0.
				currentItem = (currentItem + 1) % imageViewsList.size();
				handler.obtainMessage().sendToTarget();
			}
		}

	}
	

	

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Shadows the outer isAutoPlay; here it records whether the last scroll settled on a page.
		 */
		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int arg0) {
			switch (arg0) {
			case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
				isAutoPlay = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
				isAutoPlay = true;
				break;
			// IDLE right after DRAGGING with no SETTLING means the drag hit an end with no page
			// beyond it. With three pages, dragging left on page 2 jumps to 0, and dragging right
			// on page 0 jumps to 2.
			case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
				// 当前为最后一张，此时从右向左滑，则切换到第一张
				if(isOpenReset){
					if (viewPager.getCurrentItem() == viewPager.getAdapter()
							.getCount() - 1 && !isAutoPlay) {
						viewPager.setCurrentItem(0);
					} else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {// 当前为第一张，此时从左向右滑，则切换到最后一张
						viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
					}
				}
	
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pos) {
			// Same dot update as settingPageSelected, run on every page change, whether from the
			// user or from the timer.
			currentItem = pos;
			for (int i = 0; i < mLyPosition.getChildCount(); i++) {
				if (i == pos) {
					((ImageView) mLyPosition.getChildAt(i))
							.setBackgroundResource(R.drawable.dot_focused);
				} else {
					((ImageView) mLyPosition.getChildAt(i))
							.setBackgroundResource(R.drawable.dot_normal);
				}
			}
		}

	}
	
}
