/*
 * Shows one savings series' statistics: a header with two amounts, yesterday's date, a series
 * marker dot and a seven-day line chart on top of a pull-to-refresh list that has no rows.
 * getInstance packs the series type and a Consume into the fragment arguments, and onCreateView
 * unpacks them once before initView builds the header and initData fills it. Pulling to refresh
 * posts a StatisticOperation with this fragment as callback. didSucceed then picks the Consume for
 * the current type from the response and runs initData again. The helper methods turn each day's
 * amount string into a chart level, a ratio and a label with a magnitude suffix.
 */
package com.fenvizo.pay.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.StatisticOperation;
import com.fenvizo.pservice.statistics.LineChartView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import model.Consume;

import tools.OftenUseTools;

public class TongjiFragment extends BaseFragment{

	
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;
	
	private View mHeadView;
	@ViewInject(R.id.chart)
	private LineChartView chartView;
	
	private TextView mTvXLDate;
	private TextView mTvHongBaoOne;// 全额红包
	private TextView mTvHongBaoTwo;// 半额红包
	
	private RelativeLayout rlytTop;
	
	private TextView mTvDay1;
	private TextView mTvDay2;
	private TextView mTvDay3;
	private TextView mTvDay4;
	private TextView mTvDay5;
	private TextView mTvDay6;
	private TextView mTvDay7;
	
	private View dot1;
	private View dot2;
	private View dot3;
	
	
	
	/**
	 * Source of every header value; it is replaced in didSucceed after each successful refresh.
	 */
	private Consume mConsume;
	/**
	 * Amount string of the seventh day, passed through values() as the chart's text. It starts at
	 * "0" and is only overwritten when a seventh entry exists, so it is not reset between
	 * refreshes.
	 */
	private String mSevenValue = "0";
	/**
	 * 系列
	 */
	private String mType = "";
	
	/**
	 * Values go into the arguments Bundle rather than fields, so the framework can hand them back
	 * when it recreates the fragment.
	 */
	public static Fragment getInstance(String type,Consume consume){
		TongjiFragment mFragment = new TongjiFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putSerializable("consume", consume);
		mFragment.setArguments(bundle);
		return mFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is built, injected and filled only on the first call. Later calls return
		// the cached view, so arguments are read only once.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.comment_list_no_title, container, false);
			ViewUtils.inject(this, mRootView);
			if(getArguments()!=null){
				mType = getArguments().getString("type");
				mConsume = (Consume) getArguments().getSerializable("consume");
			}
			initView();
			initData();
		}
		
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，
		// 要不会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}

		return mRootView;
	}
	
	
	/**
	 * 从网络获取数据
	 */
	private void getData() {
		StatisticOperation mStatisticOperation = new StatisticOperation();
		mStatisticOperation.startPostRequest(this);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setPullRefreshEnable(true);
		mAbPullListView.setPullLoadEnable(false);
		
		mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.tongji_two, null);
		mTvHongBaoOne = (TextView) mHeadView.findViewById(R.id.tv_hongbao_one);
		mTvHongBaoTwo = (TextView) mHeadView.findViewById(R.id.tv_hongbao_two);
		rlytTop = (RelativeLayout) mHeadView.findViewById(R.id.rlty_hongbao_top);
		// 适配拉升背景
		int width = OftenUseTools.getDeviceWidth(getActivity());
		// The header background keeps a fixed aspect ratio; for example, a width of 1080 px gives
		// 583 px.
		int heigth = (int) (width * 0.54);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, heigth);
		rlytTop.setLayoutParams(mLayoutParams);
		
		
		chartView  = (LineChartView) mHeadView.findViewById(R.id.chart);
		mTvDay1 = (TextView) mHeadView.findViewById(R.id.tv_stataic_date1);
		mTvDay2 = (TextView) mHeadView.findViewById(R.id.tv_stataic_date2);
		mTvDay3 = (TextView) mHeadView.findViewById(R.id.tv_stataic_date3);
		mTvDay4 = (TextView) mHeadView.findViewById(R.id.tv_stataic_date4);
		mTvDay5 = (TextView) mHeadView.findViewById(R.id.tv_stataic_date5);
		mTvDay6 = (TextView) mHeadView.findViewById(R.id.tv_stataic_date6);
		mTvDay7 = (TextView) mHeadView.findViewById(R.id.tv_stataic_date7);
		
		mTvXLDate = (TextView) mHeadView.findViewById(R.id.tv_xilei_date);
		
		
		dot1 = (View) mHeadView.findViewById(R.id.view_tongji_dot_one);
		dot2 = (View) mHeadView.findViewById(R.id.view_tongji_dot_two);
		dot3 = (View) mHeadView.findViewById(R.id.view_tongji_dot_three);
		
		mAbPullListView.addHeaderView(mHeadView, null,true);
		
		mAbPullListView.setDivider(new ColorDrawable(getResources().getColor(R.color.lightgrey)));
		mAbPullListView.setDividerHeight(0);
		// With no adapter, the list shows only the header, and the pull gesture serves only as a
		// refresh trigger.
		mAbPullListView.setAdapter(null);
		
		
		
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
			
			@Override
			public void onRefresh() {
				// The result comes back through didSucceed on this fragment.
				getData();
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		
		
	}
	
	/**
	 * 设置数据
	 */
	private void initData(){
		// Any exception, such as a malformed amount string, is swallowed. The header may then stay
		// partly updated.
		try {
			mTvHongBaoOne.setText("￥"+mConsume.getMonneyperstar_merchant());
			mTvHongBaoTwo.setText("￥"+mConsume.getMonneyperstar_customer());
			// The date shown is yesterday's, formatted like 2020-01-31 for a current day of
			// 2020-02-01.
			Date date = new Date();
			Calendar ca = new java.util.GregorianCalendar();
			ca.setTime(date);
			ca.add(Calendar.DATE, -1);// 前一天
			date = ca.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(date);
			
			// "10%" and "20%" select the first and second dots; any other type, including the
			// empty default, selects the third.
			if(mType.equals("10%")){
				dot1.setBackgroundResource(R.drawable.dot_tongji_on);
				mTvXLDate.setText("10%系列 "+dateString);
			}else if(mType.equals("20%")){
				dot2.setBackgroundResource(R.drawable.dot_tongji_on);
				mTvXLDate.setText("20%系列 "+dateString);
			}else{
				dot3.setBackgroundResource(R.drawable.dot_tongji_on);
				mTvXLDate.setText("30%系列 "+dateString);
			}
			
			if(mConsume!= null){
				if(mConsume.getDay7info()!=null){
				// Days missing from the list keep level 6 and ratio 0, the same values a "0"
				// amount produces.
				int one = 6,two=6,three=6,four=6,five=6,six=6,seven=6;
				float onef = 0.0f,twof = 0.0f,threef = 0.0f,fourf = 0.0f,fivef = 0.0f,sixf= 0.0f,sevenf = 0.0f;
				// Only indices 0 through 6 map to the seven date labels; further entries fall into
				// default and are ignored.
				for(int i=0;i<mConsume.getDay7info().size();i++){
					switch (i) {
					case 0:
						mTvDay1.setText(mConsume.getDay7info().get(0).getDate());
						one = ajustZSLength(mConsume.getDay7info().get(0).getConsume());
						onef = ajustblLength(mConsume.getDay7info().get(0).getConsume());
						
						break;
					case 1:
						mTvDay2.setText(mConsume.getDay7info().get(1).getDate());
						two = ajustZSLength(mConsume.getDay7info().get(1).getConsume());
						twof = ajustblLength(mConsume.getDay7info().get(1).getConsume());
						
						break;
						
					case 2:
						mTvDay3.setText(mConsume.getDay7info().get(2).getDate());
						three = ajustZSLength(mConsume.getDay7info().get(2).getConsume());
						threef = ajustblLength(mConsume.getDay7info().get(2).getConsume());
						
						break;
						
					case 3:
						mTvDay4.setText(mConsume.getDay7info().get(3).getDate());
						four = ajustZSLength(mConsume.getDay7info().get(3).getConsume());
						
						fourf = ajustblLength(mConsume.getDay7info().get(3).getConsume());
						break;
						
					case 4:
						mTvDay5.setText(mConsume.getDay7info().get(4).getDate());
						five = ajustZSLength(mConsume.getDay7info().get(4).getConsume());
						fivef = ajustblLength(mConsume.getDay7info().get(4).getConsume());
						break;
						
						
					case 5:
						mTvDay6.setText(mConsume.getDay7info().get(5).getDate());
						six = ajustZSLength(mConsume.getDay7info().get(5).getConsume());
						sixf = ajustblLength(mConsume.getDay7info().get(5).getConsume());
						break;
						
					case 6:
						mTvDay7.setText(mConsume.getDay7info().get(6).getDate());
						seven = ajustZSLength(mConsume.getDay7info().get(6).getConsume());
						sevenf = ajustblLength(mConsume.getDay7info().get(6).getConsume());
						mSevenValue = mConsume.getDay7info().get(6).getConsume();
						break;

					default:
						break;
					}
					
				}
				int levels[] = {one,two,three,four,five,six,seven};
				float ratios[] = {onef,twof,threef,fourf,fivef,sixf,sevenf};
				
				// The chart receives the seven levels, the seven ratios and the formatted
				// seventh-day amount, with 2 as its first argument.
				chartView.start(2, levels, values(mSevenValue),ratios);
						}
				}
		} catch (Exception e) {
		}
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// An exact class comparison, so subclasses of StatisticOperation are not handled here.
		if (operation.getClass().equals(StatisticOperation.class)) {
			StatisticOperation mOperation= (StatisticOperation) operation;
			if(mOperation.mStatistic!= null){
				// The series chosen from the response follows the same type test as initData:
				// "10%" reads series_10, "20%" reads series_15 and anything else reads series_20.
				if(mType.equals("10%")){
					 mConsume = mOperation.mStatistic.getSeries_10();
				}else if(mType.equals("20%")){
					 mConsume = mOperation.mStatistic.getSeries_15();
				}else {
					 mConsume = mOperation.mStatistic.getSeries_20();
				}
				
				initData();
				}
			
			if (mAbPullListView != null) {
				try {
					mAbPullListView.stopRefresh();
				} catch (Exception e) {
				}
			}
		}
		
	}

	@Override
	public void didFail(BaseOperation operation) {
	
	}
	
	
	 // 求百分比
    public   int  getPercent(float x,float  total){
        // Formats x/total with the default locale's percent format and keeps the part before the
        // decimal point. For example, with x = 1 and total = 4, "25.00%" becomes 25.
        NumberFormat  format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(2);//控制保留小数点后几位，2：表示保留2位小数点
        String result = format.format(x/total);
        int            index   =  result.indexOf(".");
        int          iResult   =  Integer.valueOf(result.substring(0, index));    //String 转换int
        return iResult;
    }
    
    // 调整折线的传值
    private int ajustZSLength(String num){
    	// Maps an amount to a level from the length of its integer part: 5 digits give 5, 6 give
    	// 4, 7 give 3, 8 give 2 and 9 or more give 1. Fewer than 5 digits, or exactly "0", give 6,
    	// and any other string without a dot stays at 1. For example, "12345.67" gives 5.
    	int length = 1;
    	if(num.equals("0")){
    		length = 6;
    	}else{
    		if(num.contains(".")){
        		String zhengshu = num.split("\\.")[0];
        		if(zhengshu.length() == 5){
        			length = 5;
        		}else if(zhengshu.length() == 6){
        			length = 4;
        		}else if(zhengshu.length() == 7){
        			length = 3;
        		}else if(zhengshu.length() == 8){
        			length = 2;
        		}else if(zhengshu.length() >= 9){
        			length = 1;
        		}else{
        			length = 6;
        		}
        	}
    	}
    	return length;
    };
    private float ajustblLength(String num){
    	// Scales the amount by the power of ten matching its integer digits, so 5 to 8 digits land
    	// between 0.1 and 1. For example, "12345.67" becomes 0.1234567. Shorter amounts are
    	// divided by 10000, so "12.5" becomes 0.00125. Nine or more digits fix the ratio at 0.1,
    	// and "0" or a string without a dot gives 0.
    	float length = 0.0f;
    	if(num.equals("0")){
    		length = 0.0f;
    	}else{
    		if(num.contains(".")){
        		String zhengshu = num.split("\\.")[0];
        		
        		if(zhengshu.length() == 5){//万
        			length = Float.valueOf(num)/100000;
        		}else if(zhengshu.length() == 6){//10万
        			length = Float.valueOf(num)/1000000;
        		}else if(zhengshu.length() == 7){//100万
        			length = Float.valueOf(num)/10000000;
        		}else if(zhengshu.length() == 8){//1000万
        			length = Float.valueOf(num)/100000000;
        		}else if(zhengshu.length() >= 9){//1亿
        			length = 0.1F;
        		}else{
        			length = Float.valueOf(num)/10000;
        		}
        	}
    	}
    	return length;
    };
    private String values(String num){
    	// Builds the label from the integer part only, scaled to one unit of its magnitude and
    	// given that magnitude's suffix. For example, "123456.78" gives 1.23456, which becomes
    	// "1.23十万". Fewer than 5 digits return the input unchanged, "0" returns "0", and a string
    	// without a dot returns an empty string.
    	String text = "";
    	if(num.equals("0")){
    		text = "0";
    	}else{
    		if(num.contains(".")){
        		String zhengshu = num.split("\\.")[0];
        		
        		if(zhengshu.length() == 5){//万
        			text = baoliu(Float.valueOf(zhengshu)/10000 +"")+"万";        			
        		}else if(zhengshu.length() == 6){//10万
        			text = baoliu(Float.valueOf(zhengshu)/100000 +"")+"十万";
        			
        		}else if(zhengshu.length() == 7){//100万
        			text = baoliu(Float.valueOf(zhengshu)/1000000 +"")+"百万";
        		}else if(zhengshu.length() == 8){//1000万
        			text = baoliu(Float.valueOf(zhengshu)/10000000 +"")+"千万";        		
        		}else if(zhengshu.length() >= 9){//1亿
        			text = baoliu(Float.valueOf(zhengshu)/100000000 +"")+"亿";
        		}else{
        			text = num;
        		}
        	}
    	}
    	return text;
    };
    
    //保留2位
    private static String baoliu(String num){
    	Float scale = Float.valueOf(num);
    	// The pattern always prints two decimals with at least one integer digit, for example
    	// 1.23456 becomes "1.23" and 0.5 becomes "0.50".
    	DecimalFormat fnum = new DecimalFormat("##0.00");
    	return fnum.format(scale);
    	}
}
