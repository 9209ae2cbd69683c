/*
 * Lists cities under sorted first-letter headers, with a letter bar for jumping and a tappable
 * current-location city. onCreate registers the activity in the static listener list, starts
 * location, and either loads cities from ACache or requests them with GetAllCityOperation, whose
 * didSucceed caches the result and continues. initData groups the cities on a background thread,
 * which posts CITY_LIST_SCUESS to the static handler. The handler marks the list complete and
 * calls onCityComplite on each registered listener, which builds the adapter and shows the letter
 * bar. Choosing a city writes it into the current User, posts Type.SHOPLIST on EventBus and
 * finishes.
 */
package com.widget.pinnedheaderlistview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.example.my_library_baidumap.LocationUtil;
import com.example.my_library_baidumap.Locations;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.GetAllCityOperation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.User;

import tools.ACache;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener,EventHandler{
	private ImageView mBackBtn; 
	public static String strLocation = ""; 
	private InputMethodManager mInputMethodManager; 
	private CityDB mCityDB;
	private PinnedHeaderListView mCityListView; 
	private ListView mSearchListView;
	private BladeView mLetter;
	private View mSearchContainer; 
	// 当前定位到的城市
	private TextView mTvNowCityName;

	// 当前页面实体
	private static SelectCityActivity instance;

	private static final int CITY_LIST_SCUESS = 0;// 城市列表整理完成
	/**
	 * Static, so every instance shares it; initCityList sets it false and only mHandler sets it
	 * true, after the background grouping finishes.
	 */
	private static boolean isCityListComplite = false;

	/**
	 * onCreate adds each instance and onDestroy removes it, because an instance left in this
	 * static list would still receive onCityComplite.
	 */
	public static ArrayList<EventHandler> mListeners = new ArrayList<EventHandler>();

	 private List<City> cityList;

	/**
	 * Hands completion from the worker thread in initCityList back through a Handler, so listeners
	 * run on the handler's looper, not the worker.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case CITY_LIST_SCUESS:
				// 获取所有城市的list列表 完成
				isCityListComplite = true;
				if (mListeners.size() > 0) {
					for (EventHandler callback : mListeners)

						callback.onCityComplite();
				}
				break;
			default:
				break;
			}
		};
	};

	// 当前城市名称
	private String mNowCityName = "";
	// 显示城市
	private Map<String, List<City>> mMap;
	// 显示城市
	private Map<String, List<City>> mMap2;
	// 刷新城市定位按钮
	private ImageView mIvUpdate;
	private Animation loadAnimation;
	Locations location=null;
	private LocationClient lc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_pinnedheader_listview);
		// 监听数据
		mListeners.add(this);
		initBaseView();
		mTvTitle.setText("城市列表");
		initView();
//		用定位获取所在城市
		getNowCity();
//		判断本地缓存 是否有城市数据, 没有则重新获取
		mACache = ACache.get(SelectCityActivity.this);
		// didSucceed stores this entry; when nothing is stored, getAsObject gives null and the
		// list is requested from the network.
		mCityInfos = (ArrayList<City>) mACache.getAsObject("CitysData");
		if (mCityInfos != null) {
			initData();
			initDataCity();
		}else{
			getData();
		}
	}
//	获取当前自己的位置
	private void getNowCity() {
		LocationUtil lu=LocationUtil.getInstance(getApplicationContext());
		// Each call, the refresh button's included, creates a new client and replaces lc, the
		// client onDestroy stops.
		lc=lu.createLocationClient(new MyHandle(),null);
	}
//	获取城市 缓存
	private ArrayList<City> mCityInfos=null;
	//设置缓存方法
	private ACache mACache=null;
	private void getData() {
		GetAllCityOperation getAreaOperation = new GetAllCityOperation();
		getAreaOperation.startGetRequest(this);
	}

	public static synchronized SelectCityActivity getInstance() {
		return instance;
	}

	private void initView() {
		mIvUpdate = (ImageView) findViewById(R.id.iv_current_city_update);
		mIvUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadAnimation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.btn_add);
				mIvUpdate.startAnimation(loadAnimation);
				getNowCity();
			}
		});;
		mTvNowCityName = (TextView) findViewById(R.id.tv_select_now_city);
		mTvNowCityName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty until MyHandle gets a location, so taps before then do nothing. The city
				// id is cleared because the location result supplies only a name.
				if (!mNowCityName.equals("")) {
					User user = User.getCurrentUser();
					user.setCityId("");
					user.setCityName(mNowCityName);
					User.setCurrentUser(user);
					EventBus.getDefault().post(Type.SHOPLIST.getValue());
					finish();
						
				}
			}
		});

		mSearchContainer = findViewById(R.id.search_content_container);
		mCityListView = (PinnedHeaderListView) findViewById(R.id.citys_list);
		// 列表为空时显示
		mCityListView.setEmptyView(findViewById(R.id.citys_list_empty));

		mLetter = (BladeView) findViewById(R.id.citys_bladeview);
		// The bar stays GONE until an adapter exists, so mIndexer2 is set whenever it can be
		// tapped. Letters with no section give null and are ignored.
		mLetter.setOnItemClickListener(new BladeView.OnItemClickListener() {

			@Override
			public void onItemClick(String s) {

				if (mIndexer2.get(s) != null) {
					mCityListView.setSelection(mIndexer2.get(s));
				}
			}
		});
		mLetter.setVisibility(View.GONE);
		mSearchListView = (ListView) findViewById(R.id.search_list);
		mSearchContainer.setVisibility(View.GONE);

		mSearchListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到所点城市的门店
				
				User user = User.getCurrentUser();
				user.setCityId(mCityAdapter.getItem(position)
						.getId());
				user.setCityName(mCityAdapter.getItem(position)
						.getName());
				User.setCurrentUser(user);
				EventBus.getDefault().post(Type.SHOPLIST.getValue());
				
				finish();
				
			}
		});
		mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				T.show(SelectCityActivity.this, mCityAdapter.getItem(position)
						.getName(), Toast.LENGTH_LONG);

			}

		});

	}

	// 第一次进入页面调用这里，
	private void initDataCity() {

		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Straight after initData the flag has just been reset by initCityList. Then only the
		// input method service is fetched here, and onCityComplite builds the list later.
		if (isCityListComplite()) {

			// 获取所有城市列表
			mSections2 = getSections();
			// These getters return the collections the background grouping filled, so the *2
			// fields point at the same objects.
			mMap2 = getMap();
			mPositions2 = getPositions();
			mIndexer2 = getIndexer();
			mCityAdapter = new CityAdapter(this, mCityInfos, mMap2, mSections2,
					mPositions2);
			mCityListView.setAdapter(mCityAdapter);
			mCityListView.setOnScrollListener(mCityAdapter);
			mCityListView
					.setPinnedHeaderView(LayoutInflater.from(this).inflate(
							R.layout.city_biz_plugin_weather_list_group_item,
							mCityListView, false));

			mLetter.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		if (lc != null) {
			lc.stop();
		}
		// 清除观察者
		if (mListeners != null) {
			mListeners.remove(this);
		}
		super.onDestroy();
	};

	// 城市数据加载完毕调用
	@Override
	public void onCityComplite() {

		// Called through mHandler once grouping finishes; builds the adapter from mCityInfos and
		// the grouped data, then shows the letter bar.
		mSections2 = getSections();
		mMap2 = getMap();
		mPositions2 = getPositions();
		mIndexer2 = getIndexer();
		mCityAdapter = new CityAdapter(this, mCityInfos, mMap2, mSections2,
				mPositions2);
		mLetter.setVisibility(View.VISIBLE);
		mCityListView.setAdapter(mCityAdapter);
		mCityListView.setOnScrollListener(mCityAdapter);
		mCityListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(
				R.layout.city_biz_plugin_weather_list_group_item,
				mCityListView, false));
	}

	@Override
	public void onNetChange() {

	}
	@Override
	public void didSucceed(BaseOperation operation) {
	    // A null result caches nothing and leaves the list unbuilt.
	    GetAllCityOperation getAreaOp = (GetAllCityOperation) operation;
	    mCityInfos = getAreaOp.mCity;
	    if (mCityInfos!=null) {
	    	//获取不为空保存一天
			mACache.put("CitysData", mCityInfos,86400);
			initData();
			initDataCity();
			
		}
	}
	private void initData() {
		// Set only when city data arrives, so getInstance returns null before then.
		instance = this;
		initCityList();
	}

	private Map<String, Integer> mIndexer2;
	private CityAdapter mCityAdapter;
	private List<String> mSections;
	private List<String> mSections2;

	public List<City> getCityList() {
		return cityList;
	}

	public List<String> getSections() {
		return mSections;
	}

	public Map<String, List<City>> getMap() {
		return mMap;
	}

	private List<Integer> mPositions2;
	public List<Integer> getPositions() {
		return mPositions;
	}

	private List<Integer> mPositions;
	public Map<String, Integer> getIndexer() {
		return mIndexer;
	}

	private Map<String, Integer> mIndexer;
	public boolean isCityListComplite() {
		return isCityListComplite;
	}

	/**
	 * Matches strings whose first character is an ASCII letter or a comma (the comma is inside the
	 * class); other cities are filed under "#".
	 */
	private static final String FORMAT = "^[a-z,A-Z].*$";

	/**
	 * Fresh collections are created before the worker starts, so each grouping begins with no
	 * sections.
	 */
	private void initCityList() {
		cityList = new ArrayList<City>();
		mSections  = new ArrayList<String>();
		mMap = new HashMap<String, List<City>>();
		mPositions = new ArrayList<Integer>();
		mIndexer = new HashMap<String, Integer>();
		// 获取城市列表
		isCityListComplite = false;
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (prepareCityList()) {
					mHandler.sendEmptyMessage(CITY_LIST_SCUESS);

				}
			}

		}).start();
	}

	/**
	 * Groups cities by getFirst(), sorts the section names, then records each section's first row.
	 * Example: "A" with 3 cities, "B" with 2 and "#" with 1 sort as "#", "A", "B", since '#' comes
	 * before letters, giving first rows 0, 1 and 4. Names compare case-sensitively, so "a" and "A"
	 * are separate sections with upper case first. The method always returns true.
	 */
	private boolean prepareCityList() {
		Integer position = 0;
		for (City city : mCityInfos) {
			String firstName = city.getFirst();
			if (firstName.matches(FORMAT)) {
				// Checking mSections keeps one list per key in mMap; the first city with a key
				// creates that key's list.
				if (mSections.contains(firstName)) {
					mMap.get(firstName).add(city);
				} else {
					mSections.add(firstName);
					List<City> list = new ArrayList<City>();
					list.add(city);
					mMap.put(firstName, list);
				}
			} else {
				if (mSections.contains("#")) {
					mMap.get("#").add(city);
				} else {
					mSections.add("#");
					List<City> list = new ArrayList<City>();
					list.add(city);
					mMap.put("#", list);
				}
			}
		}
		Collections.sort(mSections);
		for (int i = 0; i < mSections.size(); i++) {
			mIndexer.put(mSections.get(i), position);// 存入map中，key为首字母字符串，value为首字母在listview中位置
			mPositions.add(position);// 首字母在listview中位置，存入list中
			position += mMap.get(mSections.get(i)).size();// 下一个首字母在listview中位置
		}
		return true;
	}
	
	/**
	 * Handles results from the client made in getNowCity; only LOCATION_SUCCESS with a non-null
	 * Locations updates the current-city label.
	 */
	class MyHandle extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LocationUtil.LOCATION_SUCCESS:
				SelectCityActivity.this.location=(Locations) msg.obj;
				if (location!=null) {
					
					SelectCityActivity.this.mNowCityName=location.getCityName();
					SelectCityActivity.this.mTvNowCityName.setText("当前位置: "+mNowCityName);
					
				}
				break;

			default:
				break;
			}
		}
			
		}
	
}
