/*
 * Shows a paged, pull-to-refresh list of balance entries that can be switched among three
 * sub-categories, each picked by a code in mTypeTwo ("m14", "m80", "m81"). Each data request goes
 * through getData, which posts a YuEOpearation with mType, mPage and mTypeTwo; this fragment
 * receives the reply in didSucceed, which fills four header totals and the rows. A tab click or a
 * call to freshUI changes mTypeTwo, then settingTextColor highlights the matching tab, posts a
 * Type value on the default EventBus and sets mTitle, and the list reloads from page 1. mPage,
 * mTypeTwo and mTitle form shared state that these paths read and overwrite in turn.
 */
package com.fenvizo.pay.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.YuEOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import model.Money;

import tools.OftenUseTools;

//余额全部列表
public class YuEListFragment extends BaseFragment{
	/**
	 * Filled by ViewUtils.inject; initView depends on it, so it must run after the injection.
	 */
	@ViewInject(R.id.lv_yue_list)
	private AbPullListView mAbPullListView = null;
	private BaseAdapter mBaseAdapter;
	private View mHeadView;
	/**
	 * Page sent with the next request; resetting it to 1 makes didSucceed replace the rows.
	 */
	private int mPage = 1;
	private String mType = "";
	/**
	 * Category code sent with each request; settingTextColor compares it against "m14", "m80" and
	 * "m81" to choose the highlighted tab.
	 */
	private String mTypeTwo = "";
	private List<Money> mMoneyList;
	/**
	 * Page count from the last successful reply; load-more stays off when it is 0.
	 */
	private int mPageCount;
	private TextView mTvYesterdayMoney;
	private TextView mTvSWDLMoney;
	private TextView mTvHHRMoney;
	private TextView mTvDJRLZongShu;
	private TextView mTvYRLZongShu;
	private TextView mTilteOne;
	private TextView mTitlteTwo;
	private TextView mTitltThree;
	@ViewInject(R.id.linear_head_view_rigth)
	private LinearLayout mLlytRigth;
	@ViewInject(R.id.img_head_view_rigth)
	private ImageView mIvRigth;
	/**
	 * Public, so code outside this class can read the current title. settingTextColor sets it for
	 * the three known codes, and freshUI sets it directly.
	 */
	public String  mTitle = "昨日鼓励金";
	@ViewInject(R.id.tv_my_yue_list_tile_one)
	private TextView mIvOne;
	@ViewInject(R.id.tv_my_yue_list_tile_two)
	private TextView mIvTwo;
	@ViewInject(R.id.tv_my_yue_list_tile_three)
	private TextView mIvThree;
	/**
	 * Both values go into the arguments under "type" and "typeTwo" for onCreateView to read back.
	 */
	public static Fragment getInstance(String type,String typeTwo) {
		YuEListFragment fragment = new YuEListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("typeTwo", typeTwo);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup and the first request run only on the first onCreateView call; later calls reuse
		// the cached mRootView.
		if (mRootView == null) {
			mRootView =  inflater.inflate(R.layout.yue_comment_list, container, false);
			ViewUtils.inject(this, mRootView);
			mRootView.findViewById(R.id.llyt_yue_list_head).setVisibility(View.GONE); // the screen around the pager has the title bar
			if (getArguments() != null) {
				mType = getArguments().getString("type") ;
				mTypeTwo = getArguments().getString("typeTwo") ;
			}
			initView();
			showWaittingDialog();
			// Whatever typeTwo argument was given, the first request uses "m14" with its title.
			// settingTextColor is not called here, so no tab is highlighted and no event is posted
			// at start.
			mTypeTwo = "m14";
			mTitle = "昨日鼓励金";
			getData();
		}

		// Detaches the cached view from any earlier parent so the framework can attach it to the
		// new container.
		ViewGroup p = (ViewGroup) mRootView.getParent();
		if (p != null) {
			p.removeView(mRootView);
		}

		return mRootView;
	}

	//切换数据源
	@SuppressWarnings("static-access")
	public void freshUI (String typeTwo,String title){
		// settingTextColor runs after this and replaces the title when typeTwo is one of the three
		// known codes. Any other code keeps the given title and leaves all three tabs grey.
		mTitle = title;
		mTypeTwo = typeTwo;
		settingTextColor();
		showWaittingDialog();
		mPage = 1;
		getData();
	}
	@OnClick(R.id.tv_my_yue_list_tile_one)
	public void one(View v) {
		mTypeTwo = "m14";
		settingTextColor();
		showWaittingDialog();
		// Each tab restarts at page 1 so the reply replaces the rows from the previous category
		// instead of being appended to them.
		mPage = 1;
		getData();
	}
	@OnClick(R.id.tv_my_yue_list_tile_two)
	public void two(View v) {
		mTypeTwo = "m80";
		settingTextColor();
		showWaittingDialog();
		mPage = 1;
		getData();
	}
	@OnClick(R.id.tv_my_yue_list_tile_three)
	public void three(View v) {
		mTypeTwo = "m81";
		settingTextColor();
		showWaittingDialog();
		mPage = 1;
		getData();
	}
	/**
	 * All three tabs are first reset to the transparent background and grey text, so at most one
	 * tab is highlighted afterwards. The EventBus post and the title change happen only for a
	 * known code, e.g. "m80" highlights the second tab, posts GULIJINTWO and sets the performance
	 * title.
	 */
	private void settingTextColor(){
		mIvOne.setBackgroundResource(R.color.touming);
		mIvTwo.setBackgroundResource(R.color.touming);
		mIvThree.setBackgroundResource(R.color.touming);
		mIvOne.setTextColor(getResources().getColor(R.color.defualt_gray));
		mIvTwo.setTextColor(getResources().getColor(R.color.defualt_gray));
		mIvThree.setTextColor(getResources().getColor(R.color.defualt_gray));
		if (mTypeTwo.equals("m14")) {
			mIvOne.setBackgroundResource(R.color.defualt_gold_bg);
			mIvOne.setTextColor(getResources().getColor(R.color.white));
			EventBus.getDefault().post(Type.GULIJINONE.getValue());
			mTitle = "昨日鼓励金";
		}else if (mTypeTwo.equals("m80")) {
			mIvTwo.setBackgroundResource(R.color.defualt_gold_bg);
			mIvTwo.setTextColor(getResources().getColor(R.color.white));
			EventBus.getDefault().post(Type.GULIJINTWO.getValue());
			mTitle = "业务代表业绩";
		} else if (mTypeTwo.equals("m81")) {
			mIvThree.setBackgroundResource(R.color.defualt_gold_bg);
			mIvThree.setTextColor(getResources().getColor(R.color.white));
			EventBus.getDefault().post(Type.GULIJINTHREE.getValue());
			mTitle = "合伙人业绩";
		}
	}
	private void getData(){
		// The page goes out as a string, e.g. "2", together with the category code in effect at
		// this moment.
		YuEOpearation getListOperation = new YuEOpearation(mType,String.valueOf(mPage),mTypeTwo);
		getListOperation.startPostRequest(this);
	}
	
	private void initView() {
		mAbPullListView
				.getHeaderView()
				.setHeaderProgressBarDrawable(
						getResources().getDrawable(
								R.drawable.progress_circular));

		mAbPullListView
				.setPullRefreshEnable(true);
		// Load-more starts disabled and is turned on by didSucceed only when mPage is below the
		// page count.
		mAbPullListView
				.setPullLoadEnable(false);
		
		mHeadView = LayoutInflater.from(getActivity()).inflate(
				R.layout.my_yue_head, null);
		
		RelativeLayout mRlytBgLayout = (RelativeLayout) mHeadView.findViewById(R.id.rlyt_herat_head_bg);
		mTvYesterdayMoney = (TextView) mHeadView.findViewById(R.id.tv_yesterday_total);
		mTvSWDLMoney = (TextView) mHeadView.findViewById(R.id.tv_swdl_total);
		mTvHHRMoney = (TextView) mHeadView.findViewById(R.id.tv_hhr_total);
		
		mTvDJRLZongShu = (TextView) mHeadView.findViewById(R.id.tv_my_heart_list_tilte);
		mTvDJRLZongShu.setText("总鼓励金");
		// This view shows the overall total from each reply; the three views above show the
		// per-category totals.
		mTvYRLZongShu = (TextView) mHeadView.findViewById(R.id.tv_my_heart_num);
		//第一行标题
		mTilteOne = (TextView) mHeadView.findViewById(R.id.tv_my_list_tile_bottom_one);
		mTitlteTwo = (TextView) mHeadView.findViewById(R.id.tv_my_list_tile_bottom_two);
		mTitltThree = (TextView) mHeadView.findViewById(R.id.tv_my_list_tile_bottom_three);
		mTilteOne.setText("类型");
		mTitlteTwo.setText("日期");
		mTitltThree.setText("兑换");
		int width = OftenUseTools.getDeviceWidth(getActivity());
        // The background height is 26% of the screen width, e.g. 1080 px gives 280 px after the
        // int cast.
        int heigth = (int)(width * 0.26);
        
        mRlytBgLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,heigth));
		
		mAbPullListView
						.addHeaderView(
								mHeadView,
								null,
								true);
		
		// didSucceed clears and appends to this list object in place, then notifies the adapter
		// built on it.
		mMoneyList = new ArrayList<Money>();
		
		mBaseAdapter = new CommonAdapter<Money>(getActivity(), mMoneyList, R.layout.my_heart_item) {
			@Override
			public void convert(ViewHolder helper, Money item) {
				TextView textViewOne = helper.getView(R.id.tv_my_heart_type);
				TextView textViewTwo = helper.getView(R.id.tv_my_heart_date);
				TextView textViewThree = helper.getView(R.id.tv_my_heart_num);
				textViewOne.setTextColor(getResources().getColor(R.color.defualt_gray));
				textViewTwo.setTextColor(getResources().getColor(R.color.defualt_gray));
				// The colours are set on every bind, because CommonAdapter may hand back a reused
				// row whose text colours were changed earlier.
				textViewThree.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
				textViewOne.setText(item.getType());
				// Rows here show getLog_time as the date.
				textViewTwo.setText(item.getLog_time());
				textViewThree.setText(item.getMoney());
				}
			};
					 			
			mAbPullListView
							.setDivider(new ColorDrawable(getResources().getColor(R.color.lightgrey)));
			mAbPullListView
							.setDividerHeight(0);
			mAbPullListView
							.setAdapter(mBaseAdapter);
			mAbPullListView
							.setAbOnListViewListener(new AbOnListViewListener() {

								@SuppressWarnings("static-access")
								@Override
								public void onRefresh() {
									// A pull refresh reloads page 1 of whichever category mTypeTwo
									// currently holds.
									mPage = 1;
									getData();
								}

								@SuppressWarnings("static-access")
								@Override
								public void onLoadMore() {
									// Raised before the request, so didSucceed sees the page that
									// was just asked for.
									mPage = mPage + 1;
									getData();
								}
							});
			mAbPullListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> arg0,
										View arg1,
										int arg2,
										long arg3) {
									
								}
							});
	}
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// Only an exact YuEOpearation is processed; other operation classes are ignored.
		if (operation.getClass().equals(YuEOpearation.class)) {
			YuEOpearation getOperation = (YuEOpearation) operation;
			// A page count string that is not a number makes Integer.valueOf throw here, before
			// any view is updated.
			mPageCount = Integer.valueOf(getOperation.mPageCount);
			// All four header totals are set on every successful reply, including pages after the
			// first.
			mTvYRLZongShu.setText(getOperation.mTotlaMoney);
			mTvYesterdayMoney.setText(getOperation.mYeaterdayTotlaMoney);
			mTvSWDLMoney.setText(getOperation.mSSDLTotlaMoney);
			mTvHHRMoney.setText(getOperation.mHHRTotlaMoney);
			if (getOperation.mMoneys != null) {
				// Page 1 replaces the rows and later pages append; a null mMoneys leaves the list
				// and the load-more state unchanged.
				if (mMoneyList != null && mPage == 1) {
					mMoneyList.clear();
				}
				mMoneyList.addAll(getOperation.mMoneys);
				
				mBaseAdapter.notifyDataSetChanged();
				
				//判断是否需要加载
				if (mPageCount != 0 && mPage < mPageCount) {
					// E.g. a page count of 5 with mPage 3 keeps load-more on; at page 5, or with a
					// count of 0, it is turned off.
					mAbPullListView.setPullLoadEnable(true);
				} else {
					mAbPullListView.setPullLoadEnable(false);
				}
			}
			
			// Ends both indicators whichever gesture triggered the request, and swallows any
			// exception from either call.
			if (mAbPullListView != null) {
				try {
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();
				} catch (Exception e) {
				}
			}
		}
		
	}

	@Override
	public void didFail(BaseOperation operation) {
		// Only the dialog and the indicators are dealt with here; the rows already shown are left
		// as they were.
		dismissDialog();
		if (mAbPullListView != null) {
			try {
				mAbPullListView.stopRefresh();
				mAbPullListView.stopLoadMore();
			} catch (Exception e) {
			}
		}
	}
}
