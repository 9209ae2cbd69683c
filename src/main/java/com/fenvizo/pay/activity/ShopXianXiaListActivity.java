/*
 * Shows a shop's offline orders in a pull-to-refresh list with two tabs in a header row, loading
 * one page at a time through ShopOrderListOpearation and handling the reply in didSucceed. mType
 * selects the tab ("0" or "1") and mPage the page; both go into every request. A reply for page 1
 * replaces mOrderList, and any later page is appended to it. The adapter reads mOrderList and
 * mType each time it draws a row, so tab and page must be set before getData runs. A String posted
 * on EventBus that equals Type.SHOPXXORDER's value reloads page 1 of tab "0".
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.fenvizo.pay.operation.ShopOrderListOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import model.Goods;
import model.Order;

import tools.ImageUtils;
import tools.OftenUseTools;

public class ShopXianXiaListActivity extends BaseActivity {

	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;
	
	@ViewInject(R.id.img_head_view_rigth)
	private ImageView mIvRigth;
	@ViewInject(R.id.et_search_goods)
	private EditText mEtSearch;
	
	@ViewInject(R.id.linear_head_view_rigth)
	private LinearLayout mLlytRigth;
	
	/**
	 * These two header labels show the totals mDaiJiao and mYiJiao from each successful reply.
	 */
	private TextView mTvDJRLZongShu;
	private TextView mTvYRLZongShu;
	private TextView mTilteOne;
	private TextView mTitlteTwo;
	
	@ViewInject(R.id.iv_shop_list_pic)
	private ImageView mIvShop;
	private View mHeadView;
	
	/**
	 * The adapter is built on this same list object, so it is changed in place (clear and addAll)
	 * and never replaced.
	 */
	private ArrayList<Order> mOrderList = new ArrayList<Order>();
	/**
	 * Page numbers start at 1; page 1 is the value that tells didSucceed to clear the list first.
	 */
	private int mPage = 1;
	/**
	 * "0" is tab one and "1" is tab two; the value is sent to the server and also decides each
	 * row's buttons.
	 */
	private String mType = "0";
	private int mPageCount;
	private BaseAdapter mBaseAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.comment_list);
		ViewUtils.inject(this);
		// Registering here lets onEventMainThread receive posted Strings; the matching unregister
		// is in onDestroy.
		EventBus.getDefault().register(this);

		initView();

		// The waiting dialog is dismissed at the start of didSucceed.
		showWaitingDialog();

		getData();
	}
	
	private void getData(){
		// 获取线下订单列表
		ShopOrderListOpearation opearation = new ShopOrderListOpearation("0",mType,String.valueOf(mPage));
		// The request runs asynchronously, and its result comes back through didSucceed on this
		// activity.
		opearation.startPostRequest(this);
	}
	
	private void initView() {
		initBaseView();
		mTvTitle.setText("线下订单");
		
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// 设置可以上拉下拉
		mAbPullListView.setPullRefreshEnable(true);
		// Load-more stays off until a reply reports more pages than the current one.
		mAbPullListView.setPullLoadEnable(false);
		
		mHeadView = LayoutInflater.from(this).inflate(R.layout.shop_rangli_head, null);
		RelativeLayout relativeLayout = (RelativeLayout) mHeadView.findViewById(R.id.rlyt_herat_head_bg);
		
		mTvDJRLZongShu = (TextView) mHeadView.findViewById(R.id.tv_my_heart_num);
		mTvYRLZongShu = (TextView) mHeadView.findViewById(R.id.tv_my_heart_num_two);
		mTilteOne = (TextView) mHeadView.findViewById(R.id.tv_my_list_tile_one);
		mTitlteTwo = (TextView) mHeadView.findViewById(R.id.tv_my_list_tile_two);
		
		mTilteOne.setOnClickListener(this);
		mTitlteTwo.setOnClickListener(this);
		
		LinearLayout layout =  (LinearLayout) mHeadView.findViewById(R.id.llyt_my_list_three_tile_two);
		layout.setVisibility(View.GONE);
		int width = OftenUseTools.getDeviceWidth(this);
		// The header background is 26% of the screen width, for example 1080 px wide gives (int)
		// 280.8 = 280 px high.
		int heigth = (int) (width * 0.26);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, heigth));
		// Adding the head view as a list row shifts every order row further down, which the item
		// click handler accounts for.
		mAbPullListView.addHeaderView(mHeadView,null,true);
		
		mAbPullListView.setDivider(new ColorDrawable(getResources().getColor(R.color.lightgrey)));
		mAbPullListView.setDividerHeight(0);
		
		// 监听
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// Going back to page 1 makes didSucceed clear the old rows before adding the new
				// ones.
				mPage = 1;
				getData();
			}
			@Override
			public void onLoadMore() {
				// The next page is requested and its orders are appended after the ones already
				// shown.
				mPage++;
				getData();
			}
		});
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// Order rows start at list position 2, so the order index is position minus two;
				// position 1 is the head view and is not handled.
				if(arg2!=1){
					Intent intent = new Intent(ShopXianXiaListActivity.this, OrderDetailActivity.class);
					intent.putExtra("IsShop", "1");
					intent.putExtra("id", mOrderList.get(arg2 - 2).getId());
					startActivity(intent);
				}
			}
		});
		initListAdapter();
	}
	private void initListAdapter(){
		mBaseAdapter = new CommonAdapter<Order>(this, mOrderList,R.layout.item_order_list) {

					@Override
					public void convert(ViewHolder helper, final Order item) {
						helper.setText(R.id.tv_item_order_number,"订单编号:"+ item.getOrder_sn());
						helper.setText(R.id.tv_item_order_num, "共"+ item.getNumber() + "件商品");
						helper.setText(R.id.tv_item_order_price,"￥"+ item.getTotal_price());
	
						LinearLayout llytBottom = (LinearLayout) helper.getView(R.id.llyt_item_order_bottom);
						llytBottom.setVisibility(View.GONE);
						
						LinearLayout llytContent = (LinearLayout) helper.getView(R.id.llyt_order_content);
						// Rows are recycled, so the goods views from an earlier order are removed
						// before this order's goods are added.
						llytContent.removeAllViews();
						View goodsView ; 
						// The goods come from mOrderList at the row's position, which is the same
						// list the adapter was given.
						for (int i = 0; i < mOrderList.get(helper.getPosition()).getDeal_order_item().size(); i++) {
							Goods goods = mOrderList.get(helper.getPosition()).getDeal_order_item().get(i);
							goodsView = LayoutInflater.from(ShopXianXiaListActivity.this).inflate(R.layout.item_order_goods, null);
							TextView mTvName = (TextView) goodsView
									.findViewById(R.id.tv_item_order_goods_name);
							TextView mTvTime = (TextView) goodsView
									.findViewById(R.id.tv_item_order_goods_time);
							TextView mTvPrice = (TextView) goodsView
									.findViewById(R.id.tv_item_order_goods_price);
							TextView mTvNum = (TextView) goodsView
									.findViewById(R.id.tv_item_order_goods_num);
							ImageView mIvPic = (ImageView) goodsView
									.findViewById(R.id.iv_item_order_goods_pic);
							
							mTvName.setText(goods.getName());
							mTvTime.setText("下单时间:" + item.getCreate_time());
							mTvPrice.setText("价格:￥"+ goods.getTotal_price());
							mTvNum.setText("X" + goods.getNumber());
							mTvName.setText(goods.getName());
							// A non-empty icon URL is loaded through the image loader; an empty
							// one gets the default picture.
							if(!goods.getDeal_icon().equals("")){
								ImageUtils.imgLoader(mContext).displayImage(goods.getDeal_icon(),mIvPic,ImageUtils.options);
							}
							else{
								mIvPic.setImageResource(R.drawable.moren_one);
							}
							llytContent.addView(goodsView);
						}
						
						TextView mTvTopSure = (TextView) helper.getView(R.id.tv_item_order_top_sure);
						TextView mTvTopSureBottom = (TextView) helper.getView(R.id.tv_item_order_sure_bottom);
						// Tab "0" shows the bottom action button, and any other tab shows only the
						// finished label.
						if(mType.equals("0")){
							mTvTopSure.setVisibility(View.GONE);
							mTvTopSureBottom.setVisibility(View.VISIBLE);
							// If dealing is "1", the button is shown greyed and not clickable with
							// the review text; otherwise it opens the declaration screen.
							if(item.getDealing().equals("1")){
								mTvTopSureBottom.setClickable(false);
								mTvTopSureBottom.setBackgroundResource(R.drawable.selector_default_black_line_bg);
								mTvTopSureBottom.setTextColor(mContext.getResources().getColor(R.color.default_black_color));
								mTvTopSureBottom.setText("让利审核");
							}
							else{
								mTvTopSureBottom.setClickable(true);
								mTvTopSureBottom.setBackgroundResource(R.drawable.selector_default_line_bg);
								mTvTopSureBottom.setTextColor(mContext.getResources().getColor(R.color.defualt_gold_bg));
								mTvTopSureBottom.setText("让利报单");
								mTvTopSureBottom.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// mType is checked again at click time because the
										// listener outlives the tab that was active when the row
										// was drawn.
										if(mType.equals("0")){
											Intent intent = new Intent(ShopXianXiaListActivity.this,XXOrderBaoDanActivity.class);
											// The order's ranglipay amount and order number are
											// passed, with size fixed at "1".
											intent.putExtra("money",item.getRanglipay());
											intent.putExtra("ordernum",item.getOrder_sn());
											intent.putExtra("size","1");
											startActivity(intent);
										}
									}
								});
							}
						}
						else{
							mTvTopSure.setVisibility(View.VISIBLE);
							mTvTopSure.setText("已完成");
							mTvTopSureBottom.setVisibility(View.GONE);
						}
					}
		};
		mAbPullListView.setAdapter(mBaseAdapter);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both tabs are reset to the unselected look first, and then only the tapped one is
		// highlighted.
		settingTextColor();
		switch (v.getId()) {
		case R.id.tv_my_list_tile_one:
			mTilteOne.setBackgroundResource(R.color.defualt_gold_bg);
			mTilteOne.setTextColor(getResources().getColor(R.color.white));
			// Switching tabs restarts at page 1 so that the other tab's rows are cleared when the
			// reply arrives.
			mPage = 1;
			mType = "0";
			showWaitingDialog();
			getData();
			break;
		case R.id.tv_my_list_tile_two:
			mTitlteTwo.setBackgroundResource(R.color.defualt_gold_bg);
			mTitlteTwo.setTextColor(getResources().getColor(R.color.white));
			mPage = 1;
			mType = "1";
			showWaitingDialog();
			getData();
			break;
		default:
			break;
		}
	}
	
	private void settingTextColor(){
		mTilteOne.setBackgroundResource(R.color.touming);
		mTitlteTwo.setBackgroundResource(R.color.touming);
		mTilteOne.setTextColor(getResources().getColor(R.color.defualt_gray));
		mTitlteTwo.setTextColor(getResources().getColor(R.color.defualt_gray));
	}
	

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// The check compares the exact class, so a subclass of ShopOrderListOpearation would not
		// match.
		if (operation.getClass().equals(ShopOrderListOpearation.class)) {
			ShopOrderListOpearation orderListOpearation = (ShopOrderListOpearation) operation;
			// When mOrders is null, the list, the totals and the load-more state are left
			// unchanged, but the pull spinners are still stopped below.
			if (orderListOpearation.mOrders != null) {
				mTvDJRLZongShu.setText(orderListOpearation.mDaiJiao);
				mTvYRLZongShu.setText(orderListOpearation.mYiJiao);
				
				if (mOrderList != null && mPage == 1) {
					mOrderList.clear();
				}
				mOrderList.addAll(orderListOpearation.mOrders);
				mBaseAdapter.notifyDataSetChanged();
				
				mPageCount = orderListOpearation.mPageCount;
				// With mPageCount 3, page 2 turns load-more on and page 3 turns it off; a count of
				// 0 always turns it off.
				if (mPageCount != 0 && mPage < mPageCount) {
					mAbPullListView.setPullLoadEnable(true);
				} else {
					mAbPullListView.setPullLoadEnable(false);
				}
			}
			if (mAbPullListView != null) {
				// Both are stopped because either a refresh or a load-more may have started this
				// request; any exception is ignored.
				try {
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();
				} catch (Exception e) {
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	//点击下单成功
	public void onEventMainThread(String operType){
		// Only this event value triggers a reload, always of page 1 of tab "0", without showing
		// the waiting dialog.
		if(operType.equals(Type.SHOPXXORDER.getValue())){
			mPage = 1;
			mType = "0";
			getData();
		}
	}
}
