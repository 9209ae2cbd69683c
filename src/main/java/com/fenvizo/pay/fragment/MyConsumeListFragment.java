/*
 * Shows a paged list of spending records, with merchant, time and amount per row, under a header
 * that shows a running total. onCreateView builds the view once, keeps it in mRootView and sends
 * the first MyConsumeOpearation request. Pull-to-refresh resets mPage to 1 and load-more
 * increments it, and both call getData. The reply comes back to didSucceed, which replaces the
 * list on page 1, appends on later pages and turns load-more on only while pages remain. didFail
 * undoes the page increment.
 */
package com.fenvizo.pay.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.MyConsumeOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import model.Money;

import tools.OftenUseTools;

/**
 * 消费记录列表
 *
 */
public class MyConsumeListFragment extends BaseFragment{

	/**
	 * Backing list handed to the adapter; didSucceed changes it in place and then notifies, so the
	 * reference must not be replaced after initView.
	 */
	private List<Money> mMoneyList;
	private BaseAdapter mBaseAdapter;
	/**
	 * Page count from the last successful reply; 0 keeps load-more off.
	 */
	private int mPageCount;
	private TextView mTvZongShuTitle;
	private TextView mTvZongShu;
	private View mHeadView;
	/**
	 * 1-based page of the latest request; it is raised before a load-more request is sent and
	 * lowered again if that request fails.
	 */
	private int mPage = 1;
	private String mType = "";
	
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;

	public MyConsumeListFragment() {
	}

	/**
	 * The type also goes into the argument bundle, because onCreateView reads it back from there
	 * and that bundle is what survives when the system re-creates the fragment through the
	 * no-argument constructor.
	 */
	public MyConsumeListFragment(String type){
		super();
		mType = type;
		setArguments(new Bundle());
		getArguments().putString("type", type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		mType = getArguments().getString("type");
		// Setup and the first request run only while no cached view exists, so coming back to this
		// fragment keeps the loaded rows and the current page.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.comment_list_no_title, container,false);
			ViewUtils.inject(this,mRootView);
			initView();
			showWaittingDialog();
			getData();
		}
		// A cached view may still be attached to its old container, and adding a view that already
		// has a parent throws.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	/**
	 * 请求数据
	 */
	private void getData() {
		// Type and page go out as strings; the result arrives later at didSucceed or didFail on
		// this fragment.
		MyConsumeOpearation opearation = new MyConsumeOpearation(mType, String.valueOf(mPage));
		opearation.startPostRequest(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initView() {
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setPullRefreshEnable(true);
		// Load-more stays off until a reply shows that more pages exist.
		mAbPullListView.setPullLoadEnable(false);

		mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.my_heart_head, null);
		RelativeLayout relativeLayout = (RelativeLayout) mHeadView.findViewById(R.id.rlyt_herat_head_bg);
		mTvZongShu = (TextView) mHeadView.findViewById(R.id.tv_my_heart_num);
		mTvZongShuTitle = (TextView) mHeadView.findViewById(R.id.tv_my_heart_list_tilte);

		mTvZongShuTitle.setText("累计交易记录");
		((TextView)mHeadView.findViewById(R.id.tv_my_list_tile_bottom_one)).setText("商家");
		((TextView)mHeadView.findViewById(R.id.tv_my_list_tile_bottom_three)).setText("消费记录");

		int width = OftenUseTools.getDeviceWidth(getActivity());
		// Header height is 26% of screen width, truncated; for example, 1080 px gives 280.8, which
		// becomes 280.
		int heigth = (int)(width * 0.26);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heigth));

		// The header is added before setAdapter because older ListView versions need header views
		// added first.
		mAbPullListView.addHeaderView(mHeadView, null, true);
		
		mMoneyList = new ArrayList<Money>();
		mBaseAdapter = new CommonAdapter<Money>(getActivity(), mMoneyList, R.layout.my_heart_three_item) {

			@Override
			public void convert(ViewHolder helper, Money item) {
				TextView textViewOne = helper.getView(R.id.tv_my_heart_type);
				TextView textViewTwo = helper.getView(R.id.tv_my_heart_date);
				TextView textViewThree = helper.getView(R.id.tv_my_heart_num);

				textViewOne.setText(item.getMerchant_name());
				textViewTwo.setText(item.getTime());
				textViewThree.setText(item.getMoney());
			}
		};
		mAbPullListView.setDivider(new ColorDrawable(getResources().getColor(R.color.lightgrey)));
		// A height of 0 means the grey divider set above is not drawn.
		mAbPullListView.setDividerHeight(0);
		mAbPullListView.setAdapter(mBaseAdapter);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			/**
			 * 刷新
			 */
			@Override
			public void onRefresh() {
				// Page 1 makes didSucceed clear the old rows before adding new ones.
				mPage = 1;
				getData();
			}

			/**
			 * 上拉加载
			 */
			@Override
			public void onLoadMore() {
				mPage++;
				getData();
			}
		});

		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
			}
		});
	}
	
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// An exact class match, so replies from any other operation type are ignored, and so are
		// subclasses.
		if (operation.getClass().equals(MyConsumeOpearation.class)) {
			MyConsumeOpearation getOperation = (MyConsumeOpearation)operation;
			// The page count arrives as text and is parsed here before it is compared with mPage.
			mPageCount = Integer.valueOf(getOperation.mPageCount);
			mTvZongShu.setText(getOperation.mTotlaMoney);
			if (getOperation.mMoneys != null) {
				// When mMoneys is null, the list and the load-more state stay unchanged, but the
				// animations below still stop.
				if (mMoneyList != null && mPage == 1) {
					mMoneyList.clear();
				}
				mMoneyList.addAll(getOperation.mMoneys);
				mBaseAdapter.notifyDataSetChanged();
				//判断有没下一页
				if (mPageCount != 0 && mPage < mPageCount) {
					// With mPageCount 3, pages 1 and 2 turn load-more on and page 3 turns it off;
					// a count of 0 always turns it off.
					mAbPullListView.setPullLoadEnable(true);
				} else {
					mAbPullListView.setPullLoadEnable(false);
				}
			}
			
			// 停止刷新的动画
			if (mAbPullListView != null) {
				// Both animations are stopped because either kind of request can lead here; any
				// exception is ignored.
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
		dismissDialog();
		// Say a load-more from page 2 to page 3 fails: mPage goes back to 2, so the next pull asks
		// for page 3 again. Page 1 is never lowered.
		if (mPage > 1) {
			mPage--;
		}
		if (mAbPullListView != null) {
			try {
				mAbPullListView.stopRefresh();
				mAbPullListView.stopLoadMore();
			} catch (Exception e) {
			}
		}
	}

}
