/*
 * Shows a list of nearby shops under a header of two swipeable pages of category buttons, and
 * opens shop detail and category screens from them. On first view creation it shows the shop list
 * and address cached by ACache, then requests page 1 from ShopListOpearation using the known
 * coordinates. Results arrive in didSucceed and failures in didFail, and both clear the dialog and
 * the refresh indicators. MyHandle receives location fixes, updates the address label and the
 * "Address" cache, and requests page 1 again when the coordinates changed. Pull-to-refresh and
 * load-more change mPage before each getData call.
 */
package com.fenvizo.pay.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.baidu.location.LocationClient;
import com.example.my_library_baidumap.LocationUtil;
import com.example.my_library_baidumap.Locations;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.activity.AllTypeActivity;
import com.fenvizo.pay.activity.ShopDetailTwoActivity;
import com.fenvizo.pay.activity.ShopListActivity;
import com.fenvizo.pay.adapter.ShopListAdapter;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ShopListOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import model.Shop;
import model.User;

import tools.ACache;
import tools.SlideView;

/**
 * 文件描述：附近的商家的列表
 */
@SuppressLint("HandlerLeak")
public class NearShopListFragment extends BaseFragment {
    /**
     * Total page count from the latest successful list response; compared with mPage to decide
     * whether load-more stays enabled.
     */
    private int mPageCount;
    private ShopListAdapter mShopListAdapter = null;
    private RelativeLayout mRlytNoShop;
    /**
     * Sent as the city id with every list request and forwarded to the category and all-types
     * screens.
     */
    private String mCityId = "";
    /**
     * 1-based number of the page being requested. Reset to 1 on refresh or when the location
     * changes, raised by load-more, and stepped back by didFail.
     */
    private int mPage = 1;

    /**
     * Created in initAdView and then filled with the two category button pages that mSlideView
     * pages through.
     */
    private ArrayList<View> mSlidePages;

    private SlideView mSlideView;
    Locations location = null;

    /**
     * Coordinates as strings, first taken from the cached "Address" user and then from each
     * location fix. They are empty until one of these supplies them, and getData sends them as
     * they are.
     */
    private String mLon = "";
    private String mLat = "";
    /**
     * "lon,lat" pair passed to the shop detail screen. Only a location fix sets it, so it is empty
     * before the first fix.
     */
    private String mLonLat = "";
    private LocationClient lc;

    private LocationUtil mlu = null;
    private ACache mACache = null;
    /**
     * Cleared after the first non-null shop batch is cached, so later pages and refreshes do not
     * overwrite "NearShopListData".
     */
    private boolean isFirst = true;
    private ArrayList<Shop> mShopList;
    /**
     * Last known location, read from the cache under "Address" at startup and replaced and
     * re-cached on every location fix.
     */
    private User mLacUser;
    @ViewInject(R.id.tv_shop_list_city_name)
    private TextView mTvCityName;
    @ViewInject(R.id.lv_near_shop_comment_list)
    private AbPullListView mAbPullListView = null;
    private View mHeadView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, location client and first request are set up only once. Later calls reuse
        // mRootView, so the list and its state survive view recreation.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.near_shop_list, container,
                    false);
            mlu = LocationUtil.getInstance(getActivity().getApplicationContext());
            // Location results are posted as messages to a MyHandle created here on the calling
            // thread's looper.
            lc = mlu.createLocationClient(new MyHandle(), null);
            // 初始化ViewFindUtils
            ViewUtils.inject(this, mRootView);
            initView();
            mACache = ACache.get(getActivity());
            // 获取ACache数据
            mShopList = (ArrayList<Shop>) mACache.getAsObject("NearShopListData");
            if (mShopList != null && mShopList.size() > 0) {
                mShopListAdapter = new ShopListAdapter(mShopList, getActivity());
                mAbPullListView.setAdapter(mShopListAdapter);
            } else {
                // 初始化
                mShopList = new ArrayList<Shop>();
                showWaittingDialog();
            }
            //设置项目的上次位置
            mLacUser = (User) mACache.getAsObject("Address");
            // The label shows the part of the address after the city name, cut to 10 characters
            // plus "..". For example, address "Prov City Long Road Name 123" with city "City"
            // gives " Long Road Name 123", which is shown as " Long Road..".
            if (mLacUser != null && mLacUser.getLon() != null && mLacUser.getAddStr() != null && mLacUser.getCurrentCity() != null) {
                try {
                    mLon = mLacUser.getLon();
                    mLat = mLacUser.getLat();
                    String address = mLacUser.getAddStr();
                    if (address.contains(mLacUser.getCurrentCity())) {
                        // split treats the city name as a regular expression. If nothing follows
                        // the city, names has no second element, and the exception is swallowed by
                        // the catch below, leaving the label unchanged.
                        String[] names = address.split(mLacUser.getCurrentCity());
                        if (names[1].length() > 10) {
                            names[1] = new StringBuilder().append(names[1].substring(0, 10)).append("..").toString();
                        }
                        mTvCityName.setText(names[1]);
                    } else {
                        mTvCityName.setText(address);
                    }
                } catch (Exception e) {
                }
            }
            // Requests page 1 with whatever coordinates are known now. A later fix triggers
            // another request only if its coordinates differ.
            getData();
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 初始化定位
    private class MyHandle extends Handler {
        /**
         * Only LOCATION_SUCCESS is handled. The fix's coordinates are compared as strings with the
         * stored ones before they are overwritten, so the list is reloaded only when the position
         * moved.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LocationUtil.LOCATION_SUCCESS: {
                    try {
                        location = (Locations) msg.obj;
                        if (location != null) {
                            // Matching uses the string forms. With cached lon "116.3" and a fix
                            // whose getLon() + "" is "116.3" and whose latitude also matches,
                            // changed is false and no request is sent. With no cache, mLon is ""
                            // and the first fix always counts as changed.
                            boolean changed = !(location.getLon() + "").equals(mLon)
                                    || !(location.getLat() + "").equals(mLat);
                            mLon = location.getLon() + "";
                            mLat = location.getLat() + "";
                            mLonLat = location.getLon() + "," + location.getLat();
                            String value = location.getAddress();
                            if (value.contains(location.getCityName())) {
                                String[] names = value.split(location.getCityName());
                                String city = names[1];
                                if (city.length() > 10) {
                                    city = new StringBuilder().append(city.substring(0, 10)).append("..").toString();
                                }
                                mTvCityName.setText(city);
                            } else {
                                mTvCityName.setText(value);
                            }
                            mLacUser = new User();
                            mLacUser.setLon(mLon);
                            mLacUser.setLat(mLat);
                            mLacUser.setCurrentCity(location.getCityName());
                            mLacUser.setAddStr(location.getAddress());
                            // Persists the fix so that the next onCreateView can show this address
                            // and use these coordinates before any new fix arrives.
                            mACache.put("Address", mLacUser);
                            if (changed) {
                                // A moved position restarts paging from the first page.
                                mPage = 1;
                                getData();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each category button opens ShopListActivity with its display title and its id string
        // through initCatyShop. "Other" opens the full category screen instead.
        switch (v.getId()) {

            // 滚动1的点击事件
            case R.id.llyt_shop_jingqu:
                initCatyShop("景区", "1");
                break;
            case R.id.llyt_shop_food:
                initCatyShop("餐饮", "2");
                break;
            case R.id.llyt_shop_yule:
                initCatyShop("娱乐", "3");
                break;
            case R.id.llyt_shop_jiulei:
                initCatyShop("酒类", "4");
                break;
            case R.id.llyt_shop_car:
                initCatyShop("汽车", "5");
                break;
            case R.id.llyt_shop_hotel:
                initCatyShop("酒店", "6");
                break;
            case R.id.llyt_shop_baojian:
                initCatyShop("保健", "7");
                break;
            case R.id.llyt_shop_fuzhuang:
                initCatyShop("服装", "8");
                break;
            case R.id.llyt_shop_shipin:
                initCatyShop("食品", "9");
                break;
            case R.id.llyt_shop_fangchang:
                initCatyShop("房产", "10");
                break;

            // 滚动2的点击事件
            case R.id.llyt_shop_baoxian:
                initCatyShop("保险", "11");
                break;
            case R.id.llyt_shop_zixun:
                initCatyShop("咨询", "12");
                break;
            case R.id.llyt_shop_yiliao:
                initCatyShop("医疗", "13");
                break;
            case R.id.llyt_shop_jiaoyu:
                initCatyShop("教育", "14");
                break;
            case R.id.llyt_shop_hear:
                initCatyShop("美容美发", "15");
                break;
            case R.id.llyt_shop_jinrong:
                initCatyShop("金融", "16");
                break;
            case R.id.llyt_shop_zhuangxiu:
                initCatyShop("装修", "17");
                break;
            case R.id.llyt_shop_jiazheng:
                initCatyShop("家政", "18");
                break;
            case R.id.llyt_shop_dianzi:
                initCatyShop("电子", "19");
                break;
            case R.id.llyt_shop_other:
                // 跳转到全部分类界面
                Intent intent = new Intent(getActivity(), AllTypeActivity.class);
                intent.putExtra("cityId", mCityId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a list request from the current city id, page and coordinates, with the other
     * arguments empty. Passing this as the callback routes the outcome to didSucceed or didFail.
     */
    private void getData() {
        ShopListOpearation sol = new ShopListOpearation("", "",
                mCityId, String.valueOf(this.mPage), mLon, mLat, "");
        sol.startPostRequest(this);
    }

    /**
     * Wires the pull list, header and category pages. It runs after ViewUtils.inject, so
     * mAbPullListView is already bound.
     */
    private void initView() {
        mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullListView.setPullRefreshEnable(true);
        // Load-more starts off. didSucceed turns it on once a response reports more pages than the
        // current one.
        mAbPullListView.setPullLoadEnable(false);

        mHeadView = LayoutInflater.from(getActivity()).inflate(
                R.layout.near_shop_list_head, null);
        mRlytNoShop = (RelativeLayout) mHeadView.findViewById(R.id.rlyt_near_no_shop);
        mSlideView = (SlideView) mHeadView.findViewById(R.id.show_near_view_goods_detail);

        // 滚动第一项
        View mViewOne = LayoutInflater.from(getActivity()).inflate(R.layout.view_one, null);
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

        // 滚动第二项
        View mViewTwo = LayoutInflater.from(getActivity()).inflate(R.layout.view_two, null);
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

        // Must run before the two adds below because it creates mSlidePages. It also needs
        // mSlideView to be found first, since it configures that view.
        initAdView();

        mSlidePages.add(mViewOne);
        mSlidePages.add(mViewTwo);

        mSlideView.setmListView(mSlidePages);
        mSlideView.initData();

        // The header is added while no adapter is set yet, which ListView requires on older
        // Android versions. The null adapter keeps the header visible until data arrives.
        mAbPullListView.addHeaderView(mHeadView, null, true);
        mAbPullListView.setAdapter(null);
        mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {

                // A refresh also asks for a new location fix through a new MyHandle. lc then
                // refers to the new client, which is the one onDestroy stops.
                lc = mlu.createLocationClient(new MyHandle(), null);

                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page. If the request fails, didFail steps mPage back so the
                // next load-more asks for the same page again.
                mPage++;
                getData();
            }
        });
        mAbPullListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {

                        // List positions count the header rows before the shops, so the shop index
                        // is position minus 2. Position 2 opens mShopList.get(0), and taps on the
                        // header rows or past the end are ignored.
                        if (arg2 - 2 < 0 || arg2 - 2 >= mShopList.size()) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(),
                                ShopDetailTwoActivity.class);
                        intent.putExtra("shop", mShopList.get(arg2 - 2)
                                .getSupplier_info());
                        intent.putExtra("LonLat", mLonLat);
                        startActivity(intent);
                    }
                });
    }

    // 处理分类商家的点击事件
    private void initCatyShop(String text, String num) {
        // The category title and id travel as extras, together with the current city id, for
        // ShopListActivity to read.
        Intent intent = new Intent(getActivity(), ShopListActivity.class);
        intent.putExtra("categoryTitle", text);
        intent.putExtra("categoryId", num);
        intent.putExtra("cityId", mCityId);
        startActivity(intent);
    }

    /**
     * Configures the category pager: no autoplay, sign indicator shown, reset enabled, and
     * handlerview receiving its messages.
     */
    private void initAdView() {

        mSlidePages = new ArrayList<View>();
        mSlideView.setIsOpenReset(true);
        mSlideView.setAutoPlay(false);
        mSlideView.setIsDisplaySign(true);
        mSlideView.setHandler(handlerview);
    }

    /**
     * Message target handed to mSlideView in initAdView.
     */
    private Handler handlerview = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            int i = msg.what;

        }
    };

    @Override
    public void didSucceed(BaseOperation operation) {

        dismissDialog();

        // The exact class is compared, so only ShopListOpearation results are handled here.
        if (operation.getClass().equals(ShopListOpearation.class)) {
            ShopListOpearation mShopListOpearation = (ShopListOpearation) operation;
            mPageCount = mShopListOpearation.mPageCount;

            // A page-1 response replaces the list. The same list object is cleared and wrapped in
            // a new adapter, which also creates the adapter when no cached data existed.
            if (mShopList != null && mPage == 1) {
                mShopList.clear();
                mShopListAdapter = new ShopListAdapter(mShopList, getActivity());
                mAbPullListView.setAdapter(mShopListAdapter);
            }

            if (mShopListOpearation.mShops != null) {

                // Caches only the first batch this instance receives, which is page 1 because
                // load-more is disabled until a response enables it.
                if (isFirst == true) {

                    // 刷新的第一条数据设置为缓存数据
                    mACache.put("NearShopListData", mShopListOpearation.mShops);
                    isFirst = false;
                }
                mShopList.addAll(mShopListOpearation.mShops);
                mShopListAdapter.notifyDataSetChanged();
            }
            // For example, mPage 2 with mPageCount 5 enables load-more, while mPage 5 of 5
            // disables it. A count of 0 also disables it.
            if (mPage != mPageCount && mPageCount != 0) {
                mAbPullListView.setPullLoadEnable(true);
            } else {
                mAbPullListView.setPullLoadEnable(false);
            }

            // On an empty result the no-shop row inside the header appears. The list stays visible
            // in both cases, so the category pages remain reachable.
            if ((mShopList != null && mShopList.size() == 0)
                    || mShopList == null) {
                mRlytNoShop.setVisibility(View.VISIBLE);
                mAbPullListView.setVisibility(View.VISIBLE);
            } else {
                mRlytNoShop.setVisibility(View.GONE);
                mAbPullListView.setVisibility(View.VISIBLE);
            }
            if (mAbPullListView != null) {
                try {
                    // Both indicators are stopped because either a refresh or a load-more may have
                    // started the request. Exceptions from the list view are ignored.
                    mAbPullListView.stopRefresh();
                    mAbPullListView.stopLoadMore();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // 退出时销毁定位
        if (null != lc) {
            // Stops location updates from the client that lc currently refers to before the
            // fragment is destroyed.
            lc.stop();
        }
        super.onDestroy();
    }

    @Override
    public void didFail(BaseOperation operation) {
        dismissDialog();
        // Undoes the load-more increment, so a failure of page 3 leaves mPage at 2. Page 1 is
        // never lowered below 1.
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
