/*
 * Shows the user's collected goods in a two-column, pull-to-refresh grid, one page at a time.
 * initView sets up the list and adapter and requests page 1 through GoodsCollectListOpearation;
 * didSucceed receives each page, replaces or appends to mGoodsList and turns load-more on or off
 * from the page count. mPage is shared between the refresh/load callbacks and didSucceed, which
 * relies on it to decide between replacing and appending. Tapping a cell opens GoodsDetailActivity
 * for that item.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.GridAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.GoodsCollectListOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import model.Goods;

import tools.ImageUtils;
import tools.OftenUseTools;

public class CollectGoodsActivity extends BaseActivity {
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView;

	private BaseAdapter mBaseAdapter;
	private ArrayList<Goods> mGoodsList = new ArrayList<Goods>();
	/**
	 * Page requested next; 1 means a refresh and makes didSucceed replace the list.
	 */
	private int mPage = 1;
	/**
	 * Total pages reported by the server; 0 is treated as no more pages.
	 */
	private int mPageCount;
	private String mType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		ViewUtils.inject(this);
		initBaseView();
		showWaitingDialog();
		initView();
	}

	private void initView() {
		mTvTitle.setText("商品收藏");
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setDividerHeight(0);
		mAbPullListView.setPullRefreshEnable(true);
		// Load-more stays off until the first response shows that more pages exist.
		mAbPullListView.setPullLoadEnable(false);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				mPage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// Incremented before the request, so didSucceed sees the page number that was just
				// asked for.
				mPage++;
				getData();
			}
		});

		initListAdapter();
		getData();
	}

	private void getData() {
		GoodsCollectListOpearation opearation = new GoodsCollectListOpearation(
				String.valueOf(mPage));
		opearation.startPostRequest(this);
	}

	private void initListAdapter() {
		mBaseAdapter = new CommonAdapter<Goods>(CollectGoodsActivity.this,
				mGoodsList, R.layout.view_goods_item) {
			@Override
			public void convert(ViewHolder helper, Goods item) {
				// 动态设置imageView的高度
				ImageView img = helper.getView(R.id.iv_item_goods_pic);
				// Half the screen minus 10 px; for example, a 1080 px wide device gives square
				// images of 530 px.
				int width = OftenUseTools.getDeviceWidth(CollectGoodsActivity.this) / 2 - 10;
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) img
						.getLayoutParams(); // 取控件img当前的布局参数
				linearParams.width = width;// 控件的宽设成半屏宽减10
				linearParams.height = width;// 控件的高与宽相同
				img.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件img

				ImageUtils.imgLoader(mContext).displayImage(item.getIcon(), img,
						ImageUtils.options);
				helper.setText(R.id.tv_item_goods_name, item.getName());
				helper.setText(R.id.tv_item_goods_price,
						"￥"+item.getCurrent_price());
			}
		};

		// Wraps the base adapter into rows of two; realPos in the click handler is the index into
		// mGoodsList.
		GridAdapter<BaseAdapter> mAdapter = new GridAdapter<BaseAdapter>(
				CollectGoodsActivity.this, mBaseAdapter);
		mAdapter.setNumColumns(2);
		mAdapter.setOnItemClickListener(new GridAdapter.OnGridItemClickListener() {
			@Override
			public void onItemClick(int pos, int realPos) {
				Intent intent = new Intent(CollectGoodsActivity.this,
						GoodsDetailActivity.class);
				intent.putExtra("goodsId", mGoodsList.get(realPos).getId());
				startActivity(intent);
			}
		});

		mAbPullListView.setAdapter(mAdapter);
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		// Other operations completing on this activity are ignored.
		if (operation.getClass().equals(GoodsCollectListOpearation.class)) {
			dismissDialog();
			GoodsCollectListOpearation goodsListOpearation = (GoodsCollectListOpearation) operation;
			if (goodsListOpearation.mGoods != null) {
				mPageCount = goodsListOpearation.mPageCount;
				// Page 1 replaces the list; later pages are appended.
				if (mGoodsList != null && mPage == 1) {
					mGoodsList.clear();
				}
				mGoodsList.addAll(goodsListOpearation.mGoods);
				mBaseAdapter.notifyDataSetChanged();

				// For example, with mPageCount 3 the list can load more on pages 1 and 2 but not
				// on page 3.
				if (mPageCount == 0 || mPage >= mPageCount) {
					mAbPullListView.setPullLoadEnable(false);
				} else {
					mAbPullListView.setPullLoadEnable(true);
				}
			}
			if (null != mAbPullListView) {
				// Ends whichever refresh or load-more animation is running; errors from either
				// call are ignored.
				try {
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();
				} catch (Exception e) {
				}
			}
		}
	}
}
