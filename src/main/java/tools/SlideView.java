/*
 * A FrameLayout banner that shows a paged carousel of drawable resource ids, image URL strings and
 * caller-supplied views, with one indicator dot per page. Callers set the lists and flags through
 * the setters, then call initData, which inflates the layout, builds the page list and dots,
 * attaches the adapter and page listener to the pager, and can start a background timer. Each
 * timer tick advances currentItem and posts to a main-thread Handler, which moves the pager. The
 * page listener writes the shown page back into currentItem and repaints the dots. Page taps and
 * some scroll states are passed to an optional external Handler as messages.
 */
package tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

/**
 * select image of banner
 * 
 */
public class SlideView extends FrameLayout {
	/** delay time of wheel */
	private int timeInterval = 10;
	/** whether wheel*/
	private boolean isAutoPlay = true; 
	/** whether reset list*/
	private boolean isOpenReset = true;
	/**
	 * Dots stay visible only when this is true and there is more than one page; it defaults to
	 * false, so the dot row is hidden unless set.
	 */
	private boolean isDisplaySign;
	/** context*/
	private Context mContext;
	/** ViewPager view*/
	private CommentViewPager viewPager;
	/**
	 * Pages handed to the adapter, in this order: resource ids, then URLs, then supplied views;
	 * filled by initUI.
	 */
	private List<View> imageViewsList;
	/**
	 * Dot container whose child at index i is the dot for page i.
	 */
	private ViewGroup mLyPosition;
	/** the entity of image*/
	private ArrayList<Object> imgObjecPhoto;
	/** url of image*/
	private ArrayList<String> imgStringPhoto;
	/** resource of drawable*/
	private ArrayList<Integer> imgIntPhoto;
	/** the list of view*/
	private ArrayList<View> mPageViews;
	/** cur index of image-p */
	public int mImgIndex = -1;
	/**
	 * Optional; receives VIEWPAGER_MSG on any page tap and message 3 from the page listener, and
	 * when null these events are dropped.
	 */
	private Handler mActivityHandler;
	/** display big image*/
	public boolean isOriginalImg = false;
	GestureDetector mGestureDetector;
	/**
	 * Value of Message.what sent to the external handler when a page is tapped.
	 */
	public static final int VIEWPAGER_MSG = 33;
	
	public ArrayList<View> getmListView() {
		return mPageViews;
	}

	/**
	 * Must be set before initData; these views are appended after all image pages.
	 */
	public void setmListView(ArrayList<View> mPageViews) {
		this.mPageViews = mPageViews;
	}

	public boolean isOriginalImg() {
		return isOriginalImg;
	}

	public void setOriginalImg(boolean isOriginalImg) {
		this.isOriginalImg = isOriginalImg;
	}

	public void setIsDisplaySign(boolean isDisplaySign) {
		this.isDisplaySign = isDisplaySign;
	}
	/**
	 * Returns the index last written by the page listener or the timer task.
	 */
	public int getCurrentItem() {
		return currentItem;
	}

	public SlideView(Context context) {
		this(context, null);
	};

	public SlideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	};

	/**
	 * Each constructor only stores the context; nothing is built until initData.
	 */
	public SlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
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

	/**
	 * Seconds between automatic advances, read only when startPlay runs, so it must be set before
	 * initData; scheduleAtFixedRate rejects a value of zero or less with IllegalArgumentException.
	 */
	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	public boolean isAutoPlay() {
		return isAutoPlay;
	}

	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}

	/**
	 * When false, the idle-state check in the page listener is skipped, so message 3 is never
	 * sent.
	 */
	public void setIsOpenReset(boolean isOpenReset) {
		this.isOpenReset = isOpenReset;
	}

	public void setHandler(Handler handler) {
		mActivityHandler = handler;
	}

	/**
	 * The first advance comes one second after start, then one every timeInterval seconds.
	 */
	private void startPlay() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1,
				timeInterval, TimeUnit.SECONDS);
	}

	/**
	 * After shutdown no further ticks run; the executor is not reused, so playback resumes only
	 * through another startPlay.
	 */
	public void stopPlay() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * Order matters: the page list must exist before initUI fills it, and the timer starts only
	 * after the pager has its adapter.
	 */
	public void initData() {
		imageViewsList = new ArrayList<View>();
		initUI(mContext);
		if (isAutoPlay) {
			startPlay();
		}
		// Index 0 is skipped because initUI already marks the first dot.
		if (mImgIndex > 0) {
			settingPageSelected(mImgIndex);
		}
	}

	/**
	 * Shared by all instances: URL images are cached on disk, decoded as RGB_565 with in-sample
	 * scaling, and show default_img for an empty or failed URI.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.decodingOptions(new BitmapFactory.Options())
			.resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.default_img)
			.showImageOnFail(R.drawable.default_img).build();
	/** current cursor of viewpager*/
	private int currentItem = 0;
	private ScheduledExecutorService scheduledExecutorService;
	
	/**
	 * Bound to the looper of the thread that builds the view, so pager moves run there while the
	 * timer thread only posts a message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Reads currentItem when the message is handled, not when it was posted.
			viewPager.setCurrentItem(currentItem);
		}
	};

	private void initUI(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this,
				true);
		mLyPosition = (ViewGroup) findViewById(R.id.ly_mark);
		// Clears any dots left in the freshly inflated layout before new ones are added.
		mLyPosition.removeAllViews();
		int num = 0;
		imgObjecPhoto = new ArrayList<Object>();
		if (null != imgIntPhoto && imgIntPhoto.size() > 0) {
			imgObjecPhoto.addAll(imgIntPhoto);
		}
		if (null != imgStringPhoto && imgStringPhoto.size() > 0) {
			imgObjecPhoto.addAll(imgStringPhoto);
		}
		if (null != mPageViews && mPageViews.size() > 0) {
			imgObjecPhoto.addAll(mPageViews);
		}
		if (null != imgObjecPhoto && imgObjecPhoto.size() > 0) {
			for (int i = 0; i < imgObjecPhoto.size(); i++) {
				View view = new View(context);
				// Supplied views are used as they are; ids and URLs get a new ImageView filled by
				// settingImg.
				if (imgObjecPhoto.get(i) instanceof View) {
					view = (View) imgObjecPhoto.get(i);
				} else {
					view = new ImageView(context);
					settingImg((ImageView) view, imgObjecPhoto.get(i));
				}
				// Replaces any click listener a supplied view already had.
				view.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						if(mActivityHandler!=null)
						mActivityHandler.sendEmptyMessage(VIEWPAGER_MSG);
					}});
				imageViewsList.add(view);
				// Each dot is 16 by 16 pixels with 5-pixel side margins.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						16, 16);
				lp.setMargins(5, 0, 5, 0);
				ImageView viewImage = new ImageView(mContext);
				viewImage.setLayoutParams(lp);
				viewImage.setPadding(50, 0, 50,0 );
				// num only flags the first pass, so exactly the first dot starts focused.
				if (num == 0) {
					viewImage.setBackgroundResource(R.drawable.dot_red_focused);
					num++;
				} else {
					viewImage.setBackgroundResource(R.drawable.dot_normal);
				}
				mLyPosition.addView(viewImage);
			}
			// Reached only when at least one page exists; with no pages the pager gets no adapter
			// or listener.
			viewPager = (CommentViewPager) findViewById(R.id.viewPager);
			viewPager.setFocusable(true);
			viewPager.setAdapter(new MyPagerAdapter());
			// The default of -1 leaves the pager on page 0.
			if (mImgIndex >= 0) {
				viewPager.setCurrentItem(mImgIndex);
			}
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
			// The empty branch leaves the dots visible; every other case hides them.
			if (isDisplaySign && imgObjecPhoto.size() > 1) {
			} else {
				mLyPosition.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Focuses the dot at position and resets all the others; a position outside the dot range
	 * leaves every dot normal.
	 */
	public void settingPageSelected(int position) {
			for (int i = 0; i < mLyPosition.getChildCount(); i++) {
				if(i==position){
					((ImageView) mLyPosition.getChildAt(i)).setBackgroundResource(R.drawable.dot_red_focused);
				}else{
					((ImageView) mLyPosition.getChildAt(i)).setBackgroundResource(R.drawable.dot_normal);
				}
				
			}
	}

	/**
	 * A String is loaded asynchronously from its URL with options, an Integer is set as a drawable
	 * resource, and any other type leaves the view empty.
	 */
	private void settingImg(ImageView view, Object object) {
		if (object instanceof String) {
			ImageUtils.imgLoader(mContext).displayImage(object.toString(), view,
					options);
		} else if (object instanceof Integer) {
			view.setImageResource(Integer.valueOf(object.toString()));
		} 
	}

	/**
	 * Each page is one view from imageViewsList; instantiateItem returns that view itself, which
	 * is why the identity check in isViewFromObject matches pages. Page state is neither saved nor
	 * restored.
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
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Shadows the outer isAutoPlay and only records whether the last scroll went through
		 * settling.
		 */
		boolean isAutoPlay = false;

		/**
		 * A swipe to a new page runs DRAGGING, SETTLING, IDLE and leaves the flag true, so nothing
		 * is sent; a drag on the last page that stops without settling runs DRAGGING, IDLE, so
		 * message 3 is sent.
		 */
		public void onPageScrollStateChanged(int arg0) {
			switch (arg0) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				isAutoPlay = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:

				isAutoPlay = true;
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				if (isOpenReset) {
					if (viewPager.getCurrentItem() == viewPager.getAdapter()
							.getCount() - 1
							&& !isAutoPlay) {
						if (mActivityHandler != null)
						mActivityHandler.sendEmptyMessage(3);
					} else if (viewPager.getCurrentItem() == 0) {
					}
				}
				break;
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		/**
		 * Storing pos lets the timer continue from the page the user chose.
		 */
		public void onPageSelected(int pos) {
			currentItem = pos;
			for (int i = 0; i < mLyPosition.getChildCount(); i++) {
				if(i==pos){
					((ImageView) mLyPosition.getChildAt(i)).setBackgroundResource(R.drawable.dot_red_focused);
				}else{
					((ImageView) mLyPosition.getChildAt(i)).setBackgroundResource(R.drawable.dot_normal);
				}
				
			}
		}
	}

	private class SlideShowTask implements Runnable {
		public void run() {
			synchronized (viewPager) {
				// Wraps to the first page: with 4 pages, index 3 becomes (3 + 1) % 4 = 0.
				currentItem = (currentItem + 1) % imageViewsList.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}
}
