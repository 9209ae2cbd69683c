/*
 * Shows one order's details. onCreate reads the order id and shop flag from the intent, shows a
 * waiting dialog and posts an OrderDetailOperation with this activity as its callback. When the
 * request succeeds, didSucceed hides the dialog, takes the parsed Order from the operation and
 * calls setData. setData fills the header text views and binds the order's goods list to a list
 * view, so it must only run after mOrder has been set.
 */
package com.fenvizo.pay.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.OrderDetailOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import model.Goods;
import model.Order;

import tools.ImageUtils;
import tools.ListViewHeight;

public class OrderDetailActivity extends BaseActivity {

	private Order mOrder;
	private BaseAdapter mBaseAdapter;
	/**
	 * Both are replaced in onCreate by intent extras, which are null when an extra is absent.
	 */
	private String mOrderId="",mIsShop="";
	
	@ViewInject(R.id.tv_order_shop_name)
	private TextView mTvShopName;
	@ViewInject(R.id.tv_order_user)
	private TextView mTvUser;
	@ViewInject(R.id.tv_order_phone)
	private TextView mTvPhone;
	@ViewInject(R.id.tv_order_num)
	private TextView mTvOrderSn;
	@ViewInject(R.id.tv_order_time)
	private TextView mTvTime;
	@ViewInject(R.id.tv_order_shu)
	private TextView mTvShu;
	@ViewInject(R.id.tv_order_total_price)
	private TextView mTvTotalPrice;
	@ViewInject(R.id.lv_deliver_type)
	private ListView mLvGoods;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		ViewUtils.inject(this);
		super.initBaseView();
		
		if(getIntent()!=null){
			// The dialog stays up until didSucceed dismisses it.
			super.showWaitingDialog();
			mIsShop = getIntent().getStringExtra("IsShop");
			mOrderId = getIntent().getStringExtra("id");
			OrderDetailOperation orderDetailOperation = new OrderDetailOperation(mOrderId,mIsShop);
			orderDetailOperation.startPostRequest(this);
		}
	}
	
	private void setData(){
		// Every field below reads mOrder, so this runs only from didSucceed after the order has
		// been stored.
		mTvTitle.setText("订单详情");
		mTvShopName.setText(mOrder.getDetail().getSupplier());
		mTvUser.setText(mOrder.getConsignee_info().getConsignee());
		mTvPhone.setText(mOrder.getConsignee_info().getMobile());
		mTvOrderSn.setText(mOrder.getDetail().getOrder_sn());
		mTvTime.setText(mOrder.getDetail().getCreate_time());
		mTvShu.setText(mOrder.getDetail().getC());
		mTvTotalPrice.setText("￥" + mOrder.getDetail().getTotal_price());
		
		mBaseAdapter = new CommonAdapter<Goods>(OrderDetailActivity.this, mOrder.getDetail().getGoods_list(), R.layout.item_order_goods) {
			@Override
			public void convert(ViewHolder helper, Goods item) {
				ImageView imageView = (ImageView) helper.getView(R.id.iv_item_order_goods_pic);
				// A null or empty icon URL gets the placeholder image instead; setting it
				// explicitly also replaces any picture left on a reused row view.
				if(item.getIcon()!=null && !item.getIcon().equals("")){
					ImageUtils.imgLoader(mContext).displayImage(item.getIcon(), imageView, ImageUtils.options);
				}else{
					imageView.setImageResource(R.drawable.moren_one);
				}
				TextView textViewOne = (TextView) helper.getView(R.id.tv_item_order_goods_name);
				TextView textViewTwo = (TextView) helper.getView(R.id.tv_item_order_goods_price);
				TextView textViewThree = (TextView) helper.getView(R.id.tv_item_order_goods_num);
				textViewOne.setText(item.getName());
				textViewThree.setText("X" +item.getNumber());
				
				//是否为券
				ImageView ivCoupon = (ImageView) helper.getView(R.id.iv_order_coupon);
				// A platform_self value of "1" marks a coupon item: its price is shown without the
				// ￥ prefix and the coupon badge appears. Any other value, including null, shows a
				// ￥ price and hides the badge.
				if(item.getPlatform_self()!=null && item.getPlatform_self().equals("1")){
					textViewTwo.setText(item.getTotal_price());
					ivCoupon.setVisibility(View.VISIBLE);
				}else{
					textViewTwo.setText("￥" +item.getTotal_price());
					ivCoupon.setVisibility(View.GONE);
				}
			}
		};
		mLvGoods.setVisibility(View.VISIBLE); 
		mLvGoods.setDivider(new ColorDrawable(this.getResources().getColor(R.color.lightgrey)));
		mLvGoods.setDividerHeight(3);
		mLvGoods.setAdapter(mBaseAdapter);
		// Called after setAdapter so the adapter's rows exist when it runs.
		ListViewHeight.setListViewHeightBasedOnChildren(mLvGoods);
		
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		super.dismissDialog();
		// This compares exact classes, so a subclass of OrderDetailOperation would not reach
		// setData, while the dialog above is dismissed for any operation.
		if(operation.getClass().equals(OrderDetailOperation.class)){
			OrderDetailOperation orderDetailOperation = (OrderDetailOperation) operation;
			mOrder = orderDetailOperation.mOrder;
			setData();
		}
	}
}
