/*
 * Shows a paged, pull-to-refresh list of goods for one listing type and sends a per-row take-down,
 * delete or put-up request to the server. getData posts a list request for mType and mPage.
 * didSucceed either merges the returned goods into the list shared with the adapter or, after a
 * management request, reloads from page 1. didFail moves the page counter back after a failed list
 * request, so the next load-more asks for the same page again. mType is kept in the fragment
 * arguments, so an instance recreated through the no-arg constructor still knows its type.
 */
package com.fenvizo.pay.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.GoodsMangeListOpearation;
import com.fenvizo.pay.operation.GoodsMangeOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import model.Goods;

import tools.ImageUtils;

/**
 * 商品管理列表界面
 */
public class GoodsMangeListFragment extends BaseFragment {

	/**
	 * Set by ViewUtils.inject in onCreateView and null before that call.
	 */
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView;// 刷新view

	/**
	 * The same list instance is handed to the adapter, so it is only mutated in place and then
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<Goods> mGoodsList = new ArrayList<Goods>();// 商品数据集合
	private BaseAdapter mBaseAdapter;
	/**
	 * Total pages from the last list response; 0 is treated as "no further pages".
	 */
	private int mPageCount;

	/**
	 * 1-based page of the pending or last request: onRefresh resets it, onLoadMore raises it and
	 * didFail lowers it.
	 */
	private int mPage = 1;
	private String mType = "";

	public GoodsMangeListFragment() {
	}

	/**
	 * 构造方法 商品管理列表
	 * 
	 * @param type 商品列表类型
	 */
	public GoodsMangeListFragment(String type) {
		this.mType = type;
		// Arguments are created here and then filled, so the type survives when the framework
		// recreates the fragment with the no-arg constructor.
		setArguments(new Bundle());
		getArguments().putString("type", type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The type is read from the arguments and not from the field, because a recreated instance
		// only has its arguments.
		mType = getArguments().getString("type");
		// The view is built and the first page fetched only once, and later calls reuse the cached
		// view.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.comment_list_no_title,
					container, false);
			ViewUtils.inject(this, mRootView);
			initView();
			showWaittingDialog();
			getData();
		}
		// The cached root may still be attached to its previous container, and returning a view
		// that already has a parent would make the add fail.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	private void initView() {
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setDividerHeight(0);
		mAbPullListView.setPullRefreshEnable(true);
		// Load-more stays off until a response shows that more than one page exists.
		mAbPullListView.setPullLoadEnable(false);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				mPage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request, and didFail undoes this if the request
				// fails.
				mPage++;
				getData();
			}
		});
		initListAdapter();
	}

	private void getData(){
		GoodsMangeListOpearation opearation = new GoodsMangeListOpearation(mType, String.valueOf(mPage));
		opearation.startPostRequest(GoodsMangeListFragment.this);
	}
	// 适配器
	private void initListAdapter() {
		mBaseAdapter = new CommonAdapter<Goods>(getActivity(), mGoodsList,
				R.layout.item_goods_mange_list) {

			@Override
			public void convert(ViewHolder helper, final Goods item) {
				helper.setText(R.id.tv_item_order_goods_name, item.getName());
				helper.setText(R.id.tv_item_order_goods_time, "库存:" + item.getStock());
				helper.setText(R.id.tv_item_order_goods_price, "￥"
						+ item.getCurrent_price());
				ImageView mIvPic = (ImageView) helper
						.getView(R.id.iv_item_order_goods_pic);
				// An empty icon string shows the placeholder drawable instead of loading an image.
				if (!item.getImg_icon().equals("")) {
					ImageUtils.imgLoader(mContext).displayImage(
							item.getImg_icon(), mIvPic, ImageUtils.options);
				} else {
					mIvPic.setImageResource(R.drawable.moren_one);
				}
				
				TextView mTvEdit = (TextView) helper.getView(R.id.tv_item_order_edit);
				final TextView mTvDelte = (TextView) helper.getView(R.id.tv_item_order_delete);
				// Row set-up by type: "0" labels the action "下架", "2" labels it "上架", and "1"
				// keeps the layout's label visible; the edit view is hidden in every case.
				if(mType.equals("0")){
					mTvEdit.setVisibility(View.GONE);
					mTvDelte.setText("下架");
				}else if(mType.equals("1")){
					if(item.getCheck_status().equals("1")){
						mTvEdit.setVisibility(View.GONE);
					}else{
						mTvEdit.setVisibility(View.GONE);
					}
					mTvDelte.setVisibility(View.VISIBLE);
				}else if(mType.equals("2")){
					mTvEdit.setVisibility(View.GONE);
					mTvDelte.setText("上架");
				}
				
				mTvDelte.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// mType is read when the click happens and maps to the action sent: "0" to
						// down_line, "1" to del, "2" to up_line.
						if(mType.equals("0")){
							goodsMange(item.getId(), "down_line");
						}else if(mType.equals("1")){
							goodsMange(item.getId(), "del");
						}else if(mType.equals("2")){
							goodsMange(item.getId(), "up_line");
						}
					}
				});

				mTvEdit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mType.equals("1")){
						}
					}
				});

			}
		};

		mAbPullListView.setAdapter(mBaseAdapter);
	}

	private void goodsMange(String id , String action){
		// The success branch for this request does not close the waiting dialog; the page-1 reload
		// it triggers closes it, and didFail closes it on failure.
		showWaittingDialog();
		GoodsMangeOpearation opearation = new GoodsMangeOpearation(id, action);
		opearation.startPostRequest(GoodsMangeListFragment.this);
	}
	
	@Override
	public void didSucceed(BaseOperation operation) {
		// The class is compared exactly, so a subclass of the operation would match neither
		// branch.
		if (operation.getClass().equals(GoodsMangeListOpearation.class)) {
			dismissDialog();
			GoodsMangeListOpearation goodsListOpearation = (GoodsMangeListOpearation) operation;
			if (goodsListOpearation.mGoods != null) {
				// Page 1 replaces the list and later pages append to it.
				if (mGoodsList != null && mPage == 1) {
					mGoodsList.clear();
				}
				mGoodsList.addAll(goodsListOpearation.mGoods);
				mBaseAdapter.notifyDataSetChanged();
				mPageCount = goodsListOpearation.mPageCount;
				// For example, with mPage 3 and mPageCount 3, load-more is switched off; with
				// mPage 1 and mPageCount 3, it is switched on.
				if (mPageCount == 0 || mPage >= mPageCount) {
					mAbPullListView.setPullLoadEnable(false);
				} else {
					mAbPullListView.setPullLoadEnable(true);
				}
			}

			if (mAbPullListView != null) {
				// Both the refresh and load-more indicators are stopped, whichever one started the
				// request, and any exception is ignored.
				try {
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();
				} catch (Exception e) {
				}
			}
		}else if(operation.getClass().equals(GoodsMangeOpearation.class)){
			// The list is reloaded from page 1 so that it shows the item's new state.
			mPage = 1;
			getData();
		}
	}

	@Override
	public void didFail(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(GoodsMangeListOpearation.class)) {
			// A failed page 3 falls back to 2, while page 1 never drops below 1.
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
	
	private Dialog mDialog;
	/**
	 * Builds a confirmation dialog: cancel closes it, and confirm closes it and shows the waiting
	 * dialog.
	 */
	private void showDeleteDialog(final String id){
		mDialog = new Dialog(getActivity(),R.style.dialog_toast);
		mDialog.setContentView(R.layout.action_dialog);
		mDialog.show();
		TextView tvContent = (TextView)mDialog.findViewById(R.id.tv_dialog_content);
		tvContent.setText("是否删除该订单？");
		TextView tvCancel = (TextView)mDialog.findViewById(R.id.tv_dialog_cancel);
		TextView tvDialogSure = (TextView)mDialog.findViewById(R.id.tv_dialog_sure);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		tvDialogSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				showWaittingDialog();
			}
		});
	}
}
