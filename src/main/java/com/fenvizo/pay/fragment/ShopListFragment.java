/*
 * Shows the shop home screen: a header with a picture carousel, up to four category images and a
 * two-page grid of category tiles, above a pull-to-refresh list of nearby shops. On creation it
 * first fills the views from the ACache entries "PicData", "ShopListData", "ShopListPic" and
 * "Address", then sends a shop-list request and a version check, whose results arrive in
 * didSucceed or didFail. The fields mPage, mPageCount, mCityId, mLon and mLat form the shared
 * query state; refresh, load-more, a location fix through MyHandle and a city change event through
 * EventBus each adjust them and call getData again. Page 1 responses replace the carousel,
 * categories and list and rewrite the cache, while later pages only append shops.
 */
package com.fenvizo.pay.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.baidu.location.LocationClient;
import com.example.my_library_baidumap.LocationUtil;
import com.example.my_library_baidumap.Locations;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.activity.AllTypeActivity;
import com.fenvizo.pay.activity.CaptureActivity;
import com.fenvizo.pay.activity.ChatActivity;
import com.fenvizo.pay.activity.ShopBlackListActivity;
import com.fenvizo.pay.activity.ShopDetailTwoActivity;
import com.fenvizo.pay.activity.ShopKeyListActivity;
import com.fenvizo.pay.activity.ShopListActivity;
import com.fenvizo.pay.activity.WebViewActivity;
import com.fenvizo.pay.adapter.ShopListAdapter;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.CheckedUpDateOpearation;
import com.fenvizo.pay.operation.ShopListOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.widget.pinnedheaderlistview.SelectCityActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import model.CityInfoResult;
import model.Pictures;
import model.Shop;
import model.User;

import tools.ACache;
import tools.SlideShowView;
import tools.SlideView;

/**
 * The inner Handler subclasses are non-static, so the lint warning for them is suppressed; they
 * read and write this fragment's fields directly.
 */
@SuppressLint("HandlerLeak")
public class ShopListFragment extends BaseFragment {

	@ViewInject(R.id.tv_shop_list_city_name)
	private TextView mTvCityName;
	
	@ViewInject(R.id.lv_shop_comment_list)
	private AbPullListView mAbPullListView = null;
	@ViewInject(R.id.et_search_goods)
	private EditText mEtSearch;

	/**
	 * --广场数据------------------------------------------------
	 */
	private View mHeadView;
	/**
	 * Header carousel fed from mPictures; taps on it come back through handler.
	 */
	private SlideShowView mSlideShowView;
	/**
	 * Pager holding the two category tile pages built in initView.
	 */
	private SlideView mSlideView;
	/**
	 * The four header category images; imageViewsList keeps them in the same order so setShopPic
	 * can pair entry i of mShopType with image i.
	 */
	private ImageView mIvPic1;
	private ImageView mIvPic2;
	private ImageView mIvPic3;
	private ImageView mIvPic4;
	private TextView mTvPicToast;
	private TextView mTvType;
	

	private ShopListAdapter mShopListAdapter = null;
	/**
	 * Total page count reported by the last shop-list response; 0 is treated as having no further
	 * pages.
	 */
	private int mPageCount;
	/**
	 * Last known position and city, read from and written to the "Address" cache entry.
	 */
	private User mLacUser;
	private String mKeyword = "";
	private String mCategoryId = "";
	/**
	 * Empty until a city change event supplies one; sent with every list request and passed on to
	 * category screens.
	 */
	private String mCityId = "";
	private CityInfoResult mCityInfoResult;

	/**
	 * 请求CODE
	 */
	private final int REQUEST_CODE = 1;
	/**
	 * Page of the current list request; starts at 1 and is reset to 1 by refresh, a location
	 * change and a city change.
	 */
	private int mPage = 1;

	/**
	 * ----定位---------------------------------
	 */
	/** 定位对象 */
	Locations location = null;
	private String mLon = ""; // 经度
	private String mLat = ""; // 纬度
	/**
	 * "lon,lat" text built from the latest fix and handed to the shop detail screen; stays empty
	 * until a fix arrives.
	 */
	private String mLonLat = "";
	private String mCityName = ""; // 城市名称
	private LocationUtil mlu = null;
	private LocationClient lc;

	/** 广场数据集合 */
	public ArrayList<Pictures> mPictures;
	/**
	 * Shop rows behind the list; the adapter is built on this same list object, so
	 * notifyDataSetChanged picks up rows appended here.
	 */
	private ArrayList<Shop> mShopList;
	/**
	 * Category entries for the four header images, replaced by each page 1 response.
	 */
	private ArrayList<Shop> mShopType;
	
	private Dialog mDialogUpdate;
	
	/** 缓存 */
	private ACache mACache = null;
	/**
	 * True until the first response with shops arrives; only that response is written to the
	 * "ShopListData" cache.
	 */
	private boolean isFirst = true;
	/**
	 * True until the first call to setPic, which turns carousel autoplay on once; later calls turn
	 * it off.
	 */
	private boolean isLunBo = true;
	
	private List<ImageView> imageViewsList = new ArrayList<>();
	private DisplayImageOptions mShopTypeOptions;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is built once and kept across view recreations, so injection, EventBus
		// registration, cache loading and the first requests happen only on the first call.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.shop_list, container, false);
			getActivity().setTheme(android.R.style.Theme_NoTitleBar);
			mlu = LocationUtil.getInstance(getActivity()
					.getApplicationContext());
			// Starts a location request whose results arrive in MyHandle.
			lc = mlu.createLocationClient(new MyHandle(), null);
			ViewUtils.inject(this, mRootView);
			// Registration lets onEventMainThread receive city change events; it is undone in
			// onDestroy.
			EventBus.getDefault().register(this);
			
			// initView must run after injection, because it uses the injected list view and search
			// box.
			initView();
			
			mACache = ACache.get(getActivity());
			
			//获取缓存的广场数据
			mPictures = (ArrayList<Pictures>) mACache.getAsObject("PicData");
			if (mPictures != null) {
					setPic();
			}
			
			//获取列表数据
			mShopList = (ArrayList<Shop>) mACache.getAsObject("ShopListData");
			// With a cached list the user sees old shops immediately; with none, a waiting dialog
			// stays up until didSucceed or didFail dismisses it.
			if (mShopList != null && mShopList.size() > 0) {
				mShopListAdapter = new ShopListAdapter(mShopList, getActivity());
				mAbPullListView.setAdapter(mShopListAdapter);
			} else {
				mShopList = new ArrayList<Shop>();
				showWaittingDialog();
			}
			
			//获取商家分类
			mShopType = (ArrayList<Shop>) mACache.getAsObject("ShopListPic");
			// Cached categories are only shown when there are more than three of them.
			if (mShopType != null && mShopType.size() > 3) {
					setShopPic();
			}
			//获取当前定位信息
			try {
				 // A cached position is reused so the first request already carries longitude and
				 // latitude; a missing or malformed entry is ignored and the fields stay empty.
				 mLacUser = (User) mACache.getAsObject("Address");
				if (mLacUser != null && mLacUser.getLon() != null && mLacUser.getCurrentCity()!= null) {
					mLon = mLacUser.getLon();
					mLat = mLacUser.getLat();
					String city = mLacUser.getCurrentCity();
					// Long city names are shortened for the label: a five-character name keeps its
					// first three characters followed by "..".
					if(city.length()>3){
						city = city.substring(0, 3)+"..";
					}
					mTvCityName.setText(city);
				} 
			} catch (Exception e) {
			}
			
			//网络请求 获取最新数据
			getData();
			getNewVersion();
			
		}
		// A reused root view may still be attached to the container of a previous view; Android
		// refuses to add a view that already has a parent, so it is detached here.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null)
			parent.removeView(mRootView);
		return mRootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private ArrayList<String> mStrList;
	/**
	 * Configures the carousel to autoplay, show position dots and report taps to handler.
	 */
	private void initAdv() {
		mSlideShowView.setIsOpenReset(true);
		// 开启自动播放
		mSlideShowView.setAutoPlay(true);
		// 开启底部小圆点
		mSlideShowView.setIsDisplaySign(true);
		mSlideShowView.setHandler(handler);
	}
	
	@ViewInject(R.id.iv_shop_list_pic)
	private ImageView mIvShop;
	@OnClick(R.id.iv_fra_message)
	public void message(View v){
		// The target screen opens only when isFastDoubleClick returns false.
		if(!isFastDoubleClick()){
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			startActivity(intent);
		}
	}
	@OnClick(R.id.iv_fra_scan)
	public void scan(View v){
		if(!isFastDoubleClick()){
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			intent.putExtra("Lable", "scan");
			startActivity(intent);
		}
	}
	@OnClick(R.id.iv_fra_credit)
	public void credit(View v){
		if(!isFastDoubleClick()){
			Intent intent = new Intent(getActivity(), ShopBlackListActivity.class);
			startActivity(intent);
		}
	}
	@OnClick(R.id.tv_shop_list_city_name)
	public void back(View v){
		if(!isFastDoubleClick()){
			Intent intent = new Intent(getActivity(), SelectCityActivity.class);
			startActivity(intent);
		}
	}
	
	
	/**
	 * 轮播的Handler
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The tapped picture is taken to be the carousel's current item, used as an index into
			// mPictures; only pictures with a non-empty link open the web view, with the link as
			// "URL" and the picture title as "Title".
			case SlideShowView.VIEWPAGER_MSG: // 点击轮播图片

				int num = mSlideShowView.getCurrentItem();
				if (mPictures.get(num).getLinkurl() != null && !mPictures.get(num).getLinkurl().equals("")) {
					Intent intent = new Intent(getActivity(),
							WebViewActivity.class);
					intent.putExtra("URL", mPictures.get(num).getLinkurl());
					intent.putExtra("Title", mPictures.get(num).getTitle());
					startActivity(intent);
				}
				break;

			default:
				break;
			}
		}

	};
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.llyt_shop_jingqu: //景区
			initCatyShop("景区", "1");
			break;
			
		case R.id.llyt_shop_food: //餐饮
			initCatyShop("餐饮", "2");
			break;
			
		case R.id.llyt_shop_yule: //娱乐
			initCatyShop("娱乐", "3");
			break;
			
		case R.id.llyt_shop_jiulei: //酒类
			initCatyShop("酒类", "4");
			break;
			
		case R.id.llyt_shop_car: //汽车
			initCatyShop("汽车", "5");
			break;
		
		case R.id.llyt_shop_hotel: //酒店
			initCatyShop("酒店", "6");
			break;
			
		case R.id.llyt_shop_baojian: //保健
			initCatyShop("保健", "7");
			break;
			
		case R.id.llyt_shop_fuzhuang: //服装
			initCatyShop("服装", "8");
			break;
			
		case R.id.llyt_shop_shipin: //食品
			initCatyShop("食品", "9");
			break;
			
		case R.id.llyt_shop_fangchang: //房产
			initCatyShop("房产", "10");
			break;
			
		case R.id.llyt_shop_baoxian: //保险
			initCatyShop("保险", "11");
			break;
			
		case R.id.llyt_shop_zixun: //咨询
			initCatyShop("咨询", "12");
			break;
			
		case R.id.llyt_shop_yiliao: //医疗
			initCatyShop("医疗", "13");
			break;
		
		case R.id.llyt_shop_jiaoyu: //教育
			initCatyShop("教育", "14");
			break;
			
		case R.id.llyt_shop_hear: //美容美发
			initCatyShop("美容美发", "15");
			break;
			
		case R.id.llyt_shop_jinrong: //金融
			initCatyShop("金融", "16");
			break;
			
		case R.id.llyt_shop_zhuangxiu: //装修
			initCatyShop("装修", "17");
			break;
			
		case R.id.llyt_shop_jiazheng: //家政
			initCatyShop("家政", "18");
			break;
			
		case R.id.llyt_shop_dianzi: //电子
			initCatyShop("电子", "19");
			break;
		
		case R.id.llyt_shop_other: //全部
			Intent intent = new Intent(getActivity(), AllTypeActivity.class);
			intent.putExtra("cityId", mCityId);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 搜索
	 * @param v
	 */
	@OnClick(R.id.ivbtn_search_shop)
	public void search(View v){
		// The keyword is also kept in mKeyword; an empty box only shows a toast. The search screen
		// is opened with an empty city id rather than mCityId, then the keyboard is hidden and the
		// box cleared.
		mKeyword = mEtSearch.getText().toString();
		if (TextUtils.isEmpty(mKeyword)) {
			showShortToast("请输入关键字");
		} else {
			Intent intent = new Intent(getActivity(),ShopKeyListActivity.class);
			intent.putExtra("key", mKeyword);
			intent.putExtra("cityId", "");
			startActivity(intent);
			hideKey();
			mEtSearch.setText("");
		}
	}

	/**
	 * 网络请求
	 */
	private void getData() {
		// Sends the current city id, the page number as text, longitude and latitude, leaving the
		// other arguments empty; the result comes back to didSucceed or didFail on this fragment.
		ShopListOpearation opearation = new ShopListOpearation("","",mCityId,String.valueOf(mPage),mLon,mLat,"");
		opearation.startPostRequest(this);
	}
	
	private void getNewVersion() {
		// The version check also reports back to didSucceed, which tells the two operations apart
		// by class.
		CheckedUpDateOpearation operation = new CheckedUpDateOpearation();
		operation.startPostRequest(this);
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// Pull-to-refresh is on, but load-more stays off until a response reports more pages than
		// the current one.
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setPullRefreshEnable(true);
		mAbPullListView.setPullLoadEnable(false);
		
		// The header is inflated without a parent; the list supplies its layout parameters when it
		// is added as a header below.
		mHeadView = LayoutInflater.from(getActivity()).inflate(
				R.layout.shop_list_head, null);
		
		mIvPic1 = (ImageView) mHeadView.findViewById(R.id.iv_shop_pic_one);
		mIvPic2 = (ImageView) mHeadView.findViewById(R.id.iv_shop_pic_two);
		mIvPic3 = (ImageView) mHeadView.findViewById(R.id.iv_shop_pic_three);
		mIvPic4 = (ImageView) mHeadView.findViewById(R.id.iv_shop_pic_four);
		// Order matters: setShopPic indexes this list by category position.
		imageViewsList.add(mIvPic1);
		imageViewsList.add(mIvPic2);
		imageViewsList.add(mIvPic3);
		imageViewsList.add(mIvPic4);
		
		mTvPicToast = (TextView) mHeadView.findViewById(R.id.tv_pic_toast);
		mSlideShowView = (SlideShowView) mHeadView
				.findViewById(R.id.show_view_main_pic);
		mSlideView = (SlideView) mHeadView
				.findViewById(R.id.show_view_goods_detail);
		// First tile page with ten category tiles, all routed to onClick.
		View mViewOne = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_one, null);
		LinearLayout llytshop1 = (LinearLayout) mViewOne.findViewById(R.id.llyt_shop_jingqu);
		llytshop1.setOnClickListener(this);
		LinearLayout llytshop2 = (LinearLayout) mViewOne.findViewById(R.id.llyt_shop_hotel);
		llytshop2.setOnClickListener(this);
		LinearLayout llytshop3 = (LinearLayout) mViewOne.findViewById(R.id.llyt_shop_food);
		llytshop3.setOnClickListener(this);
		LinearLayout llytshop4 = (LinearLayout) mViewOne.findViewById(R.id.llyt_shop_baojian);
		llytshop4.setOnClickListener(this);
		LinearLayout llytshop5 = (LinearLayout) mViewOne.findViewById(R.id.llyt_shop_yule);
		llytshop5.setOnClickListener(this);
		LinearLayout llytshop6 = (LinearLayout) mViewOne.findViewById(R.id.llyt_shop_fuzhuang);
		llytshop6.setOnClickListener(this);
		LinearLayout llytshop7 = (LinearLayout) mViewOne.findViewById(R.id.llyt_shop_jiulei);
		llytshop7.setOnClickListener(this);
		LinearLayout llytshop8 = (LinearLayout) mViewOne.findViewById(R.id.llyt_shop_shipin);
		llytshop8.setOnClickListener(this);
		LinearLayout llytshop9 = (LinearLayout) mViewOne.findViewById(R.id.llyt_shop_car);
		llytshop9.setOnClickListener(this);
		LinearLayout llytshop10 = (LinearLayout) mViewOne.findViewById(R.id.llyt_shop_fangchang);
		llytshop10.setOnClickListener(this);
		
		
		// Second tile page; its last tile opens the full category list.
		View mViewTwo = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_two, null);
		LinearLayout llytshop11 = (LinearLayout) mViewTwo.findViewById(R.id.llyt_shop_baoxian);
		llytshop11.setOnClickListener(this);
		LinearLayout llytshop12 = (LinearLayout) mViewTwo.findViewById(R.id.llyt_shop_jinrong);
		llytshop12.setOnClickListener(this);
		LinearLayout llytshop13 = (LinearLayout) mViewTwo.findViewById(R.id.llyt_shop_zixun);
		llytshop13.setOnClickListener(this);
		LinearLayout llytshop14 = (LinearLayout) mViewTwo.findViewById(R.id.llyt_shop_zhuangxiu);
		llytshop14.setOnClickListener(this);
		LinearLayout llytshop15 = (LinearLayout) mViewTwo.findViewById(R.id.llyt_shop_yiliao);
		llytshop15.setOnClickListener(this);
		LinearLayout llytshop16 = (LinearLayout) mViewTwo.findViewById(R.id.llyt_shop_jiazheng);
		llytshop16.setOnClickListener(this);
		LinearLayout llytshop17 = (LinearLayout) mViewTwo.findViewById(R.id.llyt_shop_jiaoyu);
		llytshop17.setOnClickListener(this);
		LinearLayout llytshop18 = (LinearLayout) mViewTwo.findViewById(R.id.llyt_shop_dianzi);
		llytshop18.setOnClickListener(this);
		LinearLayout llytshop19 = (LinearLayout) mViewTwo.findViewById(R.id.llyt_shop_hear);
		llytshop19.setOnClickListener(this);
		LinearLayout llytshop20 = (LinearLayout) mViewTwo.findViewById(R.id.llyt_shop_other);
		llytshop20.setOnClickListener(this);
		
		// initAdView creates mSlidePages, so it must run before the two pages are added.
		initAdView();
		mSlidePages.add(mViewOne);
		mSlidePages.add(mViewTwo);
		
		mSlideView.setmListView(mSlidePages);
		mSlideView.initData();
		
		// The head view is added as a selectable header that carries no data object.
		mAbPullListView.addHeaderView(mHeadView, null, true);

		mAbPullListView.setAdapter(null);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh requests a new fix and reloads page 1 at once with the current
				// position; if the fix then moves the position, MyHandle reloads page 1 again.
				lc = mlu.createLocationClient(new MyHandle(), null);
				mPage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// Load-more asks for the next page; didFail steps mPage back if that request
				// fails.
				mPage++;
				getData();
			}
		});
		
		// 监听事件
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The first two positions are not shop rows, so position 2 maps to shop index 0;
				// positions outside the shop list are ignored.
				if (arg2 - 2 < 0 || arg2 - 2 >= mShopList.size()) {
					return;
				}
				Intent intent = new Intent(getActivity(), ShopDetailTwoActivity.class);
				intent.putExtra("shop", mShopList.get(arg2 - 2).getSupplier_info());
				intent.putExtra("LonLat", mLonLat);
				startActivity(intent);
			}
		});

		initAdv();
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// Mirrors search(): the IME search key hides the keyboard, opens keyword results
				// with an empty city id and clears the box; returning false leaves the event
				// unconsumed.
				if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
					if (TextUtils.isEmpty(mEtSearch.getText())) {
						showShortToast("请输入关键字");
					} else {
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

						Intent intent = new Intent(getActivity(),ShopKeyListActivity.class);
						intent.putExtra("key", mEtSearch.getText().toString());
						intent.putExtra("cityId", "");
						startActivity(intent);
						mEtSearch.setText("");
					}
				}
				return false;
			}
		});
	}

	
	/**
	 * Opens the category shop list with title, category id and the current city id; shared by the
	 * tile clicks and the header category images.
	 */
	private void initCatyShop(String title, String id){
		Intent intent = new Intent(getActivity(), ShopListActivity.class);
		intent.putExtra("categoryTitle", title);
		intent.putExtra("categoryId", id);
		intent.putExtra("cityId", mCityId);
		startActivity(intent);
	}
	
	
	private ArrayList<View> mSlidePages;

	/**
	 * Sets up the tile pager without autoplay and with page dots; its handler ignores all
	 * messages.
	 */
	private void initAdView() {
		mSlidePages = new ArrayList<View>();
		mSlideView.setIsOpenReset(true);
		// 关闭自动播放
		mSlideView.setAutoPlay(false);
		// 开启底部小圆点
		mSlideView.setIsDisplaySign(true);
		mSlideView.setHandler(handlerview);
	}
	
	private Handler handlerview = new Handler() {
		public void handleMessage(Message msg) {
		}

	};

	@Override
	public void didSucceed(BaseOperation operation) {
		// Any response closes the waiting dialog and keyboard before it is handled.
		dismissDialog();
		hideKey();
		// Operations are matched by exact class, so a subclass of either operation would fall
		// through both branches.
		if (operation.getClass().equals(ShopListOpearation.class)) {
			ShopListOpearation mShopListOpearation = (ShopListOpearation) operation;
			mPageCount = mShopListOpearation.mPageCount;
			// Only page 1 replaces the carousel; a null picture list keeps the current carousel
			// and cache.
			if (mPage == 1) {
				if (mShopListOpearation.mPictures != null) {
					mPictures = new ArrayList<Pictures>();
					mPictures.clear();
					mPictures.addAll(mShopListOpearation.mPictures);
					// 缓存广场数据
					mACache.put("PicData", mShopListOpearation.mPictures);
					setPic();
				}
			}
			
			// Page 1 starts the list over: rows are cleared and a fresh adapter is bound to the
			// same list, then categories are replaced and cached, even when the response has none.
			if(mShopList != null && mPage == 1){
				mShopList.clear();
				mShopListAdapter = new ShopListAdapter(mShopList,getActivity());
				mAbPullListView.setAdapter(mShopListAdapter);
				if (mShopType != null) {
					mShopType.clear();
				}
				mShopType = mShopListOpearation.mShopType;
				setShopPic();
				
				mACache.put("ShopListPic",mShopType);
			}
			
			if (mShopListOpearation.mShops != null) {
				// 缓存附近商家数据
				if (isFirst) {
					mACache.put("ShopListData", mShopListOpearation.mShops);
					isFirst = false;
					if (mLon.equals("")) {
						lc = mlu.createLocationClient(new MyHandle(), null);
					}
				}
				// Rows are appended, so page 2 follows page 1 in the same adapter.
				mShopList.addAll(mShopListOpearation.mShops);
				mShopListAdapter.notifyDataSetChanged();
			}
			// Load-more stays on only while pages remain: with mPageCount 3, pages 1 and 2 enable
			// it and page 3 turns it off; a count of 0 turns it off.
			if (mPage == mPageCount || mPageCount == 0) {
				mAbPullListView.setPullLoadEnable(false);
			} else {
				mAbPullListView.setPullLoadEnable(true);
			}
			
			// Once shops exist, the placeholder image is hidden.
			if (mShopList == null || mShopList.size() == 0) {
				mAbPullListView.setVisibility(View.VISIBLE);
			} else {
				mIvShop.setVisibility(View.GONE);
				mAbPullListView.setVisibility(View.VISIBLE);
			}
			
			if(mAbPullListView != null){
				// Both refresh and load-more indicators are stopped, whichever one started the
				// request; exceptions from the list are ignored.
				try {
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();
				} catch (Exception e) {
				}
			}
		}else if(operation.getClass().equals(CheckedUpDateOpearation.class)){
			CheckedUpDateOpearation mCheckedUpDateOpearation = (CheckedUpDateOpearation) operation;
			// The update dialog appears only when the flag equals "1".
			if(mCheckedUpDateOpearation.mIsNewest.equals("1")){
				showToastUpdateDialog();
			} 
		}
	}
		
	/**
	 * 设置轮播
	 */
	private void setPic(){
		// Builds the carousel from each picture's URL in mPictures order, so carousel index i
		// matches mPictures entry i, which handler relies on.
		mStrList = new ArrayList<String>();
		for (int i = 0; i < mPictures.size(); i++) {
			mStrList.add(mPictures.get(i).getPicurl());
		}
		mSlideShowView.setImgStringPhoto(mStrList);
		if (isLunBo) {
			isLunBo = false;
			mSlideShowView.setAutoPlay(true);
		} else {
			mSlideShowView.setAutoPlay(false);
		}
		// Errors while rebuilding the carousel are swallowed; the carousel is shown and the
		// placeholder text hidden either way.
		try {
			mSlideShowView.initData();
		} catch (Exception e) {
		}
		mTvPicToast.setVisibility(View.GONE);
		mSlideShowView.setVisibility(View.VISIBLE);
	}

	@Override
	public void didFail(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(ShopListOpearation.class)) {
			// A failed load-more returns mPage to the last loaded page so the next load-more asks
			// for the same page again; page 1 stays at 1.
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

	/**
	 * Receives results from the location client; each successful fix updates position, city label
	 * and the "Address" cache, and reloads page 1 only when the longitude or latitude text differs
	 * from the stored one.
	 */
	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case LocationUtil.LOCATION_SUCCESS: // 定位完成
				location = (Locations) msg.obj;
				if (location != null) {
					try {
						// The comparison is on string form, so the same coordinates arriving again
						// do not trigger a reload.
						boolean changed = !("" + location.getLon()).equals(mLon)
								|| !("" + location.getLat()).equals(mLat);
						mLon = "" + location.getLon();
						mLat = "" + location.getLat();
						mLonLat = location.getLon() + "," + location.getLat();
						mCityName = location.getCityName();
						
						// The city label is filled from the fix only while it still shows the
						// default "定位" text, so a cached or chosen city name is kept.
						if (mTvCityName.getText().toString().equals("定位")) { // 尚未显示城市
							String city = mCityName;
							if (city != null) {
								if(city.length()>3){
									city = city.substring(0, 3)+"..";
								}
								mTvCityName.setText(city);
							}
						}
						// Saving the fix lets the next launch send coordinates with its first
						// request.
						mLacUser = new User();
						mLacUser.setLon(mLon);
						mLacUser.setLat(mLat);
						mLacUser.setCurrentCity(mCityName);
						mLacUser.setAddStr(location.getAddress());
						mACache.put("Address", mLacUser);
						if (changed) {
							mPage = 1;
							getData();
						}
					} catch (Exception e) {
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Stops location updates and drops the EventBus registration made in onCreateView.
		if (lc != null) {
			lc.stop();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
		
	/**
	 * Called on the main thread by EventBus for String events; only the SHOPLIST value is handled.
	 * When the current user has a city id, that city becomes the query, page 1 is reloaded under a
	 * waiting dialog, and the label shows the shortened city name.
	 */
	public void onEventMainThread(String operType) {
		if (operType.equals(Type.SHOPLIST.getValue())) {
			if (User.getCurrentUser().getCityId() != null) {
				mCityId = User.getCurrentUser().getCityId();
				mPage = 1;
				showWaittingDialog();
				getData();
				String city = User.getCurrentUser().getCityName();
				if(city.length()>3){
					city = city.substring(0, 3)+"..";
				}
				mTvCityName.setText(city);
			}
		}
	}
	
	/**
	 * Shows the update dialog; tapping its title view closes it and opens
	 * BaseOperation.DOWNLOAD_URL with ACTION_VIEW, leaving the download to whichever app handles
	 * the link.
	 */
	private void showToastUpdateDialog(){
		mDialogUpdate = new Dialog(getActivity(), R.style.dialog_toast);
		mDialogUpdate.setContentView(R.layout.auth_shop_dialog);
		mDialogUpdate.show();
		TextView title = (TextView) mDialogUpdate.findViewById(R.id.tv_auth_shop);
		TextView content = (TextView) mDialogUpdate.findViewById(R.id.tv_auth_shop_content);
		content.setText("发现新版本,前去下载！");
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogUpdate.dismiss();
				//下载最新版本安装包
				Uri uri = Uri.parse(BaseOperation.DOWNLOAD_URL);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
	}
	/**
	 * 设置分类图标
	 */
	private void setShopPic(){
		// Loads each category icon into the header image at the same index, showing the default
		// drawable while loading, for an empty URL and on failure, and caching in memory and on
		// disk.
		if (mShopType != null && mShopType.size() > 0) {
			mShopTypeOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.moren_one)
			.showImageForEmptyUri(R.drawable.moren_one)
			.showImageOnFail(R.drawable.moren_one)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.build();
			for (int i = 0; i < mShopType.size(); i++) {
				ImageLoader.getInstance().displayImage(mShopType.get(i).getIcon_img(), imageViewsList.get(i), mShopTypeOptions);
			}
			
			// The size checks attach click handlers to exactly as many images as there are
			// categories, for one to four; each opens initCatyShop with that category's name and
			// id.
			if (mShopType.size() == 1) {
				mIvPic1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initCatyShop(mShopType.get(0).getName(),mShopType.get(0).getId());
					}
				});
			}
			
			if (mShopType.size() == 2) {
				mIvPic1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initCatyShop(mShopType.get(0).getName(),mShopType.get(0).getId());
					}
				});
				mIvPic2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initCatyShop(mShopType.get(1).getName(),mShopType.get(1).getId());
					}
				});
			}
			
			
			if (mShopType.size() == 3) {
				mIvPic1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initCatyShop(mShopType.get(0).getName(),mShopType.get(0).getId());
					}
				});
				mIvPic2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initCatyShop(mShopType.get(1).getName(),mShopType.get(1).getId());
					}
				});
				mIvPic3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initCatyShop(mShopType.get(2).getName(),mShopType.get(2).getId());
					}
				});
			}
			
			if (mShopType.size() == 4) {
				mIvPic1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initCatyShop(mShopType.get(0).getName(),mShopType.get(0).getId());
					}
				});
				mIvPic2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initCatyShop(mShopType.get(1).getName(),mShopType.get(1).getId());
					}
				});
				mIvPic3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initCatyShop(mShopType.get(2).getName(),mShopType.get(2).getId());
					}
				});
				mIvPic4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initCatyShop(mShopType.get(3).getName(),mShopType.get(3).getId());
					}
				});
			}
		}
	}
}
