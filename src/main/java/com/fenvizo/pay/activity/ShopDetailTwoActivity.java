/*
 * Shows one shop's details in a list header above a two-column, pageable goods grid. onCreate
 * reads the shop from the launching intent and starts a location request if no coordinates came
 * with it. initView then builds the header and the grid, fills the header through setData and asks
 * for the first goods page. Each request passes this activity to startPostRequest, and results
 * come back through didSucceed, which dispatches on the operation's class. mPage and mType are
 * shared by the pull-list callbacks, the tab clicks and the result handler, so every fetch uses
 * whatever page and sort key are current at that moment.
 */
package com.fenvizo.pay.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.baidu.location.LocationClient;
import com.example.my_library_baidumap.LocationUtil;
import com.example.my_library_baidumap.Locations;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.GridAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.GoodsListOpearation;
import com.fenvizo.pay.operation.ShopDetailOperation;
import com.fenvizo.pay.operation.ShopLikeOperation;
import com.fenvizo.pay.uimagedemo.ImagePagerActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import model.Goods;
import model.Shop;

import tools.ImageUtils;
import tools.OftenUseTools;

/**
 * Takes clicks and request results through the BaseActivity overrides onClick and didSucceed.
 */
public class ShopDetailTwoActivity extends BaseActivity {
	/** Pull View组件 */
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView;

	/** Base Adapter适配器 */
	private BaseAdapter mBaseAdapter;

	/** Head Views. */
	private View mHeadView;

	/** Dialog通用对话框 */
	private Dialog mDialog;

	/** TextView内容 */
	private TextView mTvContentLong;
	private TextView mTvContent;
	private ImageView mIvContent;
	private boolean isInit = false;
	private boolean isShowShortText = true;
	private LinearLayout mLlytZan;
	private LinearLayout mLlytNavigation;
	private LinearLayout mLlytPhone;
	private String mShopId = "";
	private TextView mTvName;
	private TextView mTvPhone;
	private TextView mTvZan;
	private TextView mTvNoData;
	private TextView mTvAddress;
	/**
	 * Like count shown as "赞" plus the number. setData seeds it from the shop's likes string, and
	 * a completed like adds one locally without fetching the shop again.
	 */
	private int mLikesNum = 0;
	/**
	 * Becomes true once a like request returns any message other than the completion text. After
	 * that, taps on the like area only show mZanToast again and send no request.
	 */
	private boolean isZan = false;
	private String mZanToast = "";
	private String mPhone = "";
	Locations location = null;
	/**
	 * Coordinates as "lon,lat". They come from the intent extra, or, when that extra is empty,
	 * from MyHandle once a location fix arrives.
	 */
	private String mLonLat = "";
	private Shop mShop;
	private DisplayImageOptions options3;
	private ImageView mIvShopLogo;
	private ImageView mIvNew;

	/** Goods List. */
	private ArrayList<Goods> mGoodsList = new ArrayList<>();
	/**
	 * Page number, starting at 1, that getData requests. Refresh and tab clicks reset it to 1, and
	 * load-more increments it before requesting.
	 */
	private int mPage = 1;
	/**
	 * Total page count from the last goods response. When it is 0, or when mPage has reached it,
	 * didSucceed turns load-more off.
	 */
	private int mPageCount;
	/**
	 * Sort key sent with each goods request: empty by default, otherwise "price_asc" or
	 * "buy_count" as chosen by the tabs.
	 */
	private String mType = "";
	private TextView mTvNew;
	private ImageView mIvGoods;
	private TextView mTvGoods;
	private ImageView mIvHome;
	private TextView mTvHome;
	private ImageView mIvOld;
	private TextView mTvOld;
	private FrameLayout fl_desc;
	private String mAddress = "";
	
	/**
	 * Location client, created only when the intent brings empty coordinates; onDestroy stops it
	 * if it exists.
	 */
	private LocationClient lc;
	
	private ArrayList<String> mStrList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail_comment_list);
		ViewUtils.inject(this);
		// The waiting dialog opened here is dismissed by didSucceed when the first goods result
		// arrives.
		showWaitingDialog();
		if (getIntent() != null) {
			// The shop arrives as the serializable extra "shop". Its id is used by every request,
			// and its address becomes the displayed mAddress.
			mShop = (Shop) getIntent().getSerializableExtra("shop");
			mAddress = mShop.getAddress();
			mShopId = mShop.getId();
			mLonLat = getIntent().getStringExtra("LonLat");
			// Empty coordinates start a location request. Its result is delivered to the MyHandle
			// instance created here, on the thread running onCreate.
			if(mLonLat.equals("")){
				LocationUtil lu = LocationUtil.getInstance(getApplicationContext());
				lc = lu.createLocationClient(new MyHandle(), null); 
			}
		}
		initView();
	}

	private void initView() {
		// 设置进度条的样式
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		// 不显示线条
		mAbPullListView.setDividerHeight(0);
		// Pull-to-refresh is on from the start, but load-more stays off until a goods response
		// shows more pages remain.
		mAbPullListView.setPullRefreshEnable(true);
		mAbPullListView.setPullLoadEnable(false);

		mHeadView = LayoutInflater.from(this).inflate(
				R.layout.shop_detail_head_two, null);

		LinearLayout mLlytBack = (LinearLayout) mHeadView
				.findViewById(R.id.linear_head_view_back);
		mLlytBack.setOnClickListener(this);

		// 商家描述

		mTvContent = (TextView) mHeadView
				.findViewById(R.id.tv_shop_detail_content);
		mTvNoData = (TextView) mHeadView
				.findViewById(R.id.tv_shop_detail_no_data);
		mTvName = (TextView) mHeadView.findViewById(R.id.tv_shop_detail_name);
		mTvPhone = (TextView) mHeadView.findViewById(R.id.tv_shop_detail_phone);
		mTvAddress = (TextView) mHeadView
				.findViewById(R.id.tv_shop_detail_address);
		mTvZan = (TextView) mHeadView.findViewById(R.id.tv_shop_detail_zan);
		mLlytZan = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_shop_detail_zan);
		mLlytZan.setOnClickListener(this);
		mLlytNavigation = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_shop_detail_navigation);
		mLlytNavigation.setOnClickListener(this);
		mLlytPhone = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_shop_detail_phone);
		mLlytPhone.setOnClickListener(this);

		fl_desc = (FrameLayout) mHeadView.findViewById(R.id.fl_desc);
		mTvContentLong = (TextView) mHeadView
				.findViewById(R.id.tv_desc_long);

		LinearLayout mLlytIv = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_company_info_progess);
		mLlytIv.setOnClickListener(this);
		mIvContent = (ImageView) mHeadView.findViewById(R.id.iv_company_info_content);

		mIvShopLogo = (ImageView) mHeadView
				.findViewById(R.id.iv_shop_detail_pic2);

		RelativeLayout rlytBg = (RelativeLayout) mHeadView
				.findViewById(R.id.rlyt_shop_head_bg);
		// The header background is half the device width tall; for example, 1080 px wide gives 540
		// px.
		int width = OftenUseTools.getDeviceWidth(this);
		int heigth = (int) (width * 0.5);
		rlytBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				heigth));

		// Tab背景布局
		mIvHome = (ImageView) mHeadView.findViewById(R.id.iv_shop_head_home);
		mTvHome = (TextView) mHeadView.findViewById(R.id.tv_shop_head_home);
		LinearLayout mLlytHome = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_shop_head_home);
		mLlytHome.setOnClickListener(this);

		mIvGoods = (ImageView) mHeadView.findViewById(R.id.iv_shop_head_goods);
		mTvGoods = (TextView) mHeadView.findViewById(R.id.tv_shop_head_goods);
		LinearLayout mLlytGoods = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_shop_head_goods);
		mLlytGoods.setOnClickListener(this);

		mIvNew = (ImageView) mHeadView.findViewById(R.id.iv_shop_head_new);
		mTvNew = (TextView) mHeadView.findViewById(R.id.tv_shop_head_new);
		LinearLayout mLlytNew = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_shop_head_new);
		mLlytNew.setOnClickListener(this);

		mIvOld = (ImageView) mHeadView.findViewById(R.id.iv_shop_head_old);
		mTvOld = (TextView) mHeadView.findViewById(R.id.tv_shop_head_old);
		LinearLayout mLlytOld = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_shop_head_old);
		mLlytOld.setOnClickListener(this);
		LinearLayout mLlytLocation = (LinearLayout) mHeadView.findViewById(R.id.llyt_shop_head_location);
		mLlytLocation.setOnClickListener(this);
		LinearLayout llytTuiGuang = (LinearLayout) mHeadView.findViewById(R.id.llyt_shop_head_tuiguang);
		llytTuiGuang.setOnClickListener(this);

		// These three areas stay unclickable until setData has filled the shop fields; setData
		// turns them back on.
		mLlytZan.setClickable(false);
		mLlytNavigation.setClickable(false);
		mLlytPhone.setClickable(false);

		// The header is added before any adapter is attached. The real grid adapter replaces the
		// null one in initListAdapter.
		mAbPullListView.addHeaderView(mHeadView, null, true);
		mAbPullListView.setAdapter(null);
		// 设置监听器
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts at page 1, so didSucceed clears the list before adding the
				// new items.
				mPage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request. Because mPage is then above 1,
				// didSucceed appends the result instead of replacing the list.
				mPage++;
				getData();
			}
		});
		
		// The adapter must exist before getData so the result has a grid to fill. setData relies
		// on mShop, which onCreate already set from the intent.
		initListAdapter();// 初始化 List Adapter
		setData();
		getData();
	}

	/**
	 * 获取网络列表
	 */
	private void getData() {
		// The request carries the shop id, the current page as a string and the sort key. Its
		// result is handled in didSucceed.
		GoodsListOpearation opearation = new GoodsListOpearation(mShopId, String.valueOf(mPage), mType,"");
		opearation.startPostRequest(this);
	}

	/**
	 * 初始化 List Adapter
	 */
	private void initListAdapter() {
		// Binds each Goods in mGoodsList. didSucceed changes this same list in place, so
		// notifyDataSetChanged is enough to show new items.
		mBaseAdapter = new CommonAdapter<Goods>(this, mGoodsList,
				R.layout.view_goods_item) {
			@Override
			public void convert(ViewHolder helper, Goods item) {
				ImageView img = (ImageView) helper.getView(R.id.iv_item_goods_pic);
				// Each picture is square at half the device width minus 10; for example, 1080 px
				// gives 530 by 530.
				int width = OftenUseTools.getDeviceWidth(ShopDetailTwoActivity.this)/2 - 10;
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
				lp.width = width;
				lp.height = width;
				img.setLayoutParams(lp);
				ImageUtils.imgLoader(mContext).displayImage(item.getIcon(),img, ImageUtils.options);
				helper.setText(R.id.tv_item_goods_name, item.getName());
				helper.setText(R.id.tv_item_goods_price, "￥" + item.getCurrent_price());
				helper.setText(R.id.tv_item_goods_buy_num, item.getBuy_count() + "人已付款");
			}
		};

		// Wraps the item adapter so that every list row holds two goods.
		GridAdapter<BaseAdapter> mAdapter = new GridAdapter<BaseAdapter>(this,
				mBaseAdapter);
		mAdapter.setNumColumns(2);
		mAdapter.setOnItemClickListener(new GridAdapter.OnGridItemClickListener() {
			@Override
			public void onItemClick(int pos,int realPos) {
				Intent intent = new Intent(ShopDetailTwoActivity.this, GoodsDetailActivity.class);
				intent.putExtra("goodsId", mGoodsList.get(realPos).getId());
				startActivity(intent);
			}
		});
		mAbPullListView.setAdapter(mAdapter);
	}
	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linear_head_view_back:
			finish();
			break;
		case R.id.llyt_shop_detail_phone:// 拨打电话
			// The confirmation dialog shows mPhone. Only the positive button dials, using
			// ACTION_CALL with a "tel:" uri, which the platform allows only when the call-phone
			// permission is granted.
			android.app.AlertDialog.Builder dialog = new AlertDialog.Builder(
					this);
			dialog.setTitle("拨打电话：");
			dialog.setMessage(mPhone);
			dialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
					        Intent phoneIntent = new Intent(
									Intent.ACTION_CALL, Uri.parse("tel:"
											+ mPhone));
							// 启动
							startActivity(phoneIntent);
						}
					});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();						
					}
				});
			dialog.show();
			break;
		// Opens a web map marker page in a view intent, built from the shop's latitude, longitude
		// and name plus mAddress.
		case R.id.llyt_shop_detail_navigation:// 导航
			//跳转至腾讯地图
			String url = "https://3gimg.qq.com/lightmap/v1/marker/index.html?type=0&marker=coord:"+mShop.getLatitude()+","+mShop.getLongitude()+";title:"+mShop.getName()+";addr:"+mAddress;
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		case R.id.llyt_shop_detail_zan:// 赞
			// Once the server has answered with a non-completion message, taps only show that
			// message again.
			if (isZan) {
				showToastDialog();
			} else {
				showWaitingDialog();
				ShopLikeOperation operation = new ShopLikeOperation(mShopId);
				operation.startPostRequest(this);
			}
			break;
		case R.id.llyt_company_info_progess:			
			// Switches between the short and long description views and swaps the arrow icon; the
			// flag is flipped afterwards.
			if(isShowShortText){
				mTvContent.setVisibility(View.GONE);
				mTvContentLong.setVisibility(View.VISIBLE);
				mIvContent.setImageResource(R.drawable.up_arrows);
			}else{
				mTvContent.setVisibility(View.VISIBLE);
				mTvContentLong.setVisibility(View.GONE);
				mIvContent.setImageResource(R.drawable.down_arrows);
			}
			isShowShortText = isShowShortText == true?false:true;
			break;
		// Each tab follows the same steps: setTab turns all four off, this tab is highlighted, the
		// sort key is set, paging restarts at 1 and a new request goes out.
		case R.id.llyt_shop_head_home:
			setTab();
			mIvHome.setImageResource(R.drawable.sphhome_on);
			mTvHome.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
			mType =  "";
			mPage = 1;
			showWaitingDialog();
			getData();
			break;
		case R.id.llyt_shop_head_new:
			setTab();
			mIvNew.setImageResource(R.drawable.sphnew_on);
			mTvNew.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
			mType =  "price_asc";
			mPage = 1;
			showWaitingDialog();
			getData();
			break;
		case R.id.llyt_shop_head_old:
			setTab();
			mIvOld.setImageResource(R.drawable.sphold_on);
			mTvOld.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
			mType =  "buy_count";
			mPage = 1;
			showWaitingDialog();
			getData();
			break;
		case R.id.llyt_shop_head_goods:
			setTab();
			mIvGoods.setImageResource(R.drawable.sphgoods_on);
			mTvGoods.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
			mType =  "buy_count";
			mPage = 1;
			showWaitingDialog();
			getData();
			break;
		}
	}

	/**
	 * Resets the icons and text colours of all four tabs to their off state before one tab is
	 * highlighted.
	 */
	private void setTab() {
		mIvHome.setImageResource(R.drawable.sphhome_off);
		mTvHome.setTextColor(getResources().getColor(R.color.defualt_gray));
		mIvGoods.setImageResource(R.drawable.sphgoods_off);
		mTvGoods.setTextColor(getResources().getColor(R.color.defualt_gray));
		mIvNew.setImageResource(R.drawable.sphnew_off);
		mTvNew.setTextColor(getResources().getColor(R.color.defualt_gray));
		mIvOld.setImageResource(R.drawable.sphold_off);
		mTvOld.setTextColor(getResources().getColor(R.color.defualt_gray));
	}

	/**
	 * 获取网络请求
	 */
	private void getDataShopDetail() {
		ShopDetailOperation operation = new ShopDetailOperation(mShopId);
		operation.startPostRequest(this);
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		// Dispatches on the exact class of the finished operation; a subclass would match none of
		// these branches.
		if (operation.getClass().equals(ShopDetailOperation.class)) {
			ShopDetailOperation mShopDetailOperation = (ShopDetailOperation) operation;
			if (mShopDetailOperation.mShop != null) {
				mShop = mShopDetailOperation.mShop;
				setData();
			}
		} else if (operation.getClass().equals(ShopLikeOperation.class)) {
			// Closes the waiting dialog opened by the like click.
			dismissDialog();
			ShopLikeOperation mShopLikeOperation = (ShopLikeOperation) operation;
			if (mShopLikeOperation.mMsg != null && !mShopLikeOperation.mMsg.equals("")) {
				// Only this exact text counts as a new like and raises the count by one. Any other
				// non-empty message marks the shop as already liked and is shown in a dialog. A
				// null or empty message changes nothing apart from closing the dialog.
				if (mShopLikeOperation.mMsg.equals("点赞完成")) {
					mLikesNum +=1;
					mTvZan.setText("赞" + mLikesNum);
				} else {
					isZan = true;
					mZanToast = mShopLikeOperation.mMsg;
					showToastDialog();
				}
			}
		}
		else if(operation.getClass() == GoodsListOpearation.class){
			dismissDialog();
			GoodsListOpearation goodsListOpearation = (GoodsListOpearation) operation;
			// If the goods are null, the list is left untouched, but the refresh and load-more
			// indicators below are still stopped.
			if (goodsListOpearation.mGoods != null) {
				mPageCount = goodsListOpearation.mPageCount;
				// Page 1 replaces the list and later pages are appended. For example, page 2 of 3
				// appends and keeps load-more on; page 3 of 3 appends and turns it off.
				if (mGoodsList != null && mPage==1) {
					mGoodsList.clear();
				}
				mGoodsList.addAll(goodsListOpearation.mGoods);//商品列表
				// 初始化此数据
				if(mGoodsList.size()>0){
					mTvNoData.setVisibility(View.GONE);
				}else{
					mTvNoData.setVisibility(View.VISIBLE);
				}
				mBaseAdapter.notifyDataSetChanged();
				if(mPageCount==0||mPage >= mPageCount){
					mAbPullListView.setPullLoadEnable(false);
				}else{
					mAbPullListView.setPullLoadEnable(true);
				}
			}
			if(mAbPullListView != null){
				// Both indicators are stopped whichever action started the request, and any
				// exception from them is ignored.
				try {
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();	
				} catch (Exception e) {}
			}
		}
	}

	// 赋值
	private void setData() {
		mLlytZan.setClickable(true);
		mLlytNavigation.setClickable(true);
		mLlytPhone.setClickable(true);
		mLlytNavigation.setVisibility(View.VISIBLE);
		mLlytPhone.setVisibility(View.VISIBLE);
		mTvName.setText(mShop.getName());
		if (mShop.getLikes() != null) {
			// Likes arrive as a string and are parsed to an int; when they are null, the current
			// count stays.
			mLikesNum = Integer.parseInt(mShop.getLikes());
		}
		mPhone = mShop.getMobile();
		mTvPhone.setText(mPhone);
		// The address shown is mAddress from onCreate, not a value from a later mShop.
		mTvAddress.setText(mAddress);
		mIvShopLogo.setVisibility(View.VISIBLE);
		ImageUtils.imgLoader(this).displayImage(mShop.getFacethumb(), mIvShopLogo,ImageUtils.options);//商家缩览图
	}
	
	/**
	 * Compares the rendered heights of the two views, which are 0 before layout. If the long view
	 * is taller, it shows the short one and returns true; otherwise it shows only the long view
	 * and returns false.
	 */
	private boolean mesureDescription(TextView shortView,TextView longView) {		 
	      int shortHeight = shortView.getHeight();
	      int longHeight = longView.getHeight();
	      boolean isLong = false;
	      if(longHeight > shortHeight){	     
	    	  shortView.setVisibility(View.VISIBLE);
	    	  longView.setVisibility(View.GONE);
	     	  isLong = true;
	      }else{
	    	  shortView.setVisibility(View.GONE);
	    	  longView.setVisibility(View.VISIBLE);
	      }
	      return isLong;
	 }
	
	/**
	 * 
	 * @param position：图片位置
	 * @param urls2：图片路径集合
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		// The image list and the starting index go under the keys "image_urls" and "image_index"
		// for ImagePagerActivity.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	
	// 点赞提示对话框
	private void showToastDialog() {
		// Each call builds a new dialog and stores it in mDialog. Tapping its title dismisses
		// whichever dialog mDialog holds at that moment.
		mDialog = new Dialog(this, R.style.dialog_toast);
		mDialog.setContentView(R.layout.auth_shop_dialog);
		mDialog.show();
		TextView title = (TextView) mDialog.findViewById(R.id.tv_auth_shop);
		TextView content = (TextView) mDialog.findViewById(R.id.tv_auth_shop_content);
		content.setText(mZanToast);

		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
	}

	@Override
	public void onDestroy(){
		// The location client exists only if onCreate started a location request.
		if(lc != null){
			lc.stop();
		}
		super.onDestroy();
	}
	
	
	/**
	 * Handles only LOCATION_SUCCESS. It stores the fix in location and, when the fix is not null,
	 * writes mLonLat as "lon,lat"; other messages are ignored.
	 */
	class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LocationUtil.LOCATION_SUCCESS:
				location = (Locations) msg.obj;
				if (location != null) {
					mLonLat = location.getLon() + "," + location.getLat();
				}
				break;
			}
		}
	}	
}
