/*
 * Shows a paged, pull-to-refresh list of Money records fetched by GoldYeJiOpearation for the type
 * stored in the fragment arguments, with a header row that shows the total returned by the server.
 * onCreateView builds the view once, initView sets up the header, adapter and listeners, and
 * getData posts a request whose result comes back through didSucceed or didFail. mPage is the
 * shared state: refresh sets it to 1, load-more increments it, failure rolls it back, and a page-1
 * success clears the list before appending. Load-more is enabled only while the current page is
 * below the reported page count.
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
import com.fenvizo.pay.operation.GoldYeJiOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import model.Money;

import tools.OftenUseTools;

public class GoldYeJiListFragment extends BaseFragment {

    /**
     * Filled by ViewUtils.inject in onCreateView, so it is null before the view is first built.
     */
    @ViewInject(R.id.lv_comment_list)
    private AbPullListView mAbPullListView = null;

    /**
     * One-based page number sent with every request.
     */
    private int mPage = 1;

    /**
     * Request type, overwritten from the arguments bundle in onCreateView.
     */
    private String mType = "";

    /**
     * Same list instance the adapter renders, so didSucceed changes it in place and then notifies
     * the adapter.
     */
    private List<Money> mMoneyList;
    private BaseAdapter mBaseAdapter;
    /**
     * Total pages reported by the server; 0 is treated as no further pages.
     */
    private int mPageCount;

    private View mHeadView;
    private TextView mTvZongShu,mTvZongShuTitle;

    public GoldYeJiListFragment() {
    }

    /**
     * The type is kept in the arguments as well as the field, so a fragment re-created by the
     * system through the no-arg constructor still has it.
     */
    public GoldYeJiListFragment(String type) {
        this.mType = type;
        setArguments(new Bundle());
        getArguments().putString("type", type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument value wins over the field, so the type survives re-creation.
        mType = getArguments().getString("type");
        // 主要是针对这个方法,当进行页面切换时，就不用再重新加载页面数据，直接引用
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.comment_list_no_title, container, false);
            ViewUtils.inject(this, mRootView);
            initView();
            // The first request is sent only when the view is first built; later calls return the
            // cached view with its loaded data.
            showWaittingDialog();
            getData();
        }
        // The cached root may still be attached to an earlier container, and Android rejects
        // adding a view that already has a parent, so it is detached before being returned.
        ViewGroup p = (ViewGroup) mRootView.getParent();
        if (p != null) {
            p.removeView(mRootView);
        }
        return mRootView;
    }

    private void getData() {
        // The page goes out as a string, and this fragment receives the asynchronous result.
        GoldYeJiOpearation opearation = new GoldYeJiOpearation(mType, String.valueOf(mPage));
        opearation.startPostRequest(this);
    }

    private void initView() {
        mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullListView.setPullRefreshEnable(true); //是否可刷新
        // Load-more starts off and is switched on by didSucceed once the page count is known.
        mAbPullListView.setPullLoadEnable(false); //是否可加载更多

        //设置头布局
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.my_heart_head, null);
        RelativeLayout relativeLayout = (RelativeLayout) mHeadView.findViewById(R.id.rlyt_herat_head_bg);
        mTvZongShu = (TextView) mHeadView.findViewById(R.id.tv_my_heart_num);
        mTvZongShuTitle = (TextView) mHeadView.findViewById(R.id.tv_my_heart_list_tilte);
        mTvZongShuTitle.setText("商家业绩总额");

        ((TextView) mHeadView.findViewById(R.id.tv_my_list_tile_bottom_one)).setText("账号");
        ((TextView) mHeadView.findViewById(R.id.tv_my_list_tile_bottom_two)).setText("订单兑换");
        ((TextView) mHeadView.findViewById(R.id.tv_my_list_tile_bottom_three)).setText("应缴让利");
        TextView mTvFour = (TextView) mHeadView.findViewById(R.id.tv_my_list_tile_bottom_four);
        mTvFour.setVisibility(View.VISIBLE);
        mTvFour.setText("订单状态");
        mHeadView.findViewById(R.id.view_my_list_tile_bottom_four).setVisibility(View.VISIBLE);
        ((TextView) mHeadView.findViewById(R.id.tv_my_list_tile_yjrl)).setVisibility(View.VISIBLE);
        mHeadView.findViewById(R.id.view_my_list_tile_yjrl).setVisibility(View.VISIBLE);

        int width = OftenUseTools.getDeviceWidth(getActivity());
        // The header is 26% of the device width, for example 1080 px wide gives 280 px after the
        // int cast truncates 280.8.
        int heigth = (int) (width * 0.26);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heigth));

        mAbPullListView.addHeaderView(mHeadView, null, true);
        mMoneyList = new ArrayList<>();
        // The adapter wraps mMoneyList itself, so rows appear only after notifyDataSetChanged.
        mBaseAdapter = new CommonAdapter<Money>(getActivity(), mMoneyList, R.layout.my_heart_three_item) {
            @Override
            public void convert(ViewHolder helper, Money item) {
                TextView mTvAccount = (TextView) helper.getView(R.id.tv_my_heart_type);
                TextView mTvMoney = (TextView) helper.getView(R.id.tv_my_heart_date);
                TextView mTvRangli = (TextView) helper.getView(R.id.tv_my_heart_num);

                TextView mTvFour = (TextView) helper.getView(R.id.tv_my_heart_item_four);
                mTvFour.setVisibility(View.VISIBLE);
                View mViewFour = helper.getView(R.id.view_my_heart_item_four);
                mViewFour.setVisibility(View.VISIBLE);
                mTvMoney.setTextColor(getResources().getColor(R.color.default_black_color));
                mTvRangli.setTextColor(getResources().getColor(R.color.default_black_color));

                // The colour is reset on every bind because rows are recycled, and a row last
                // showing the gold fallback colour would otherwise keep it.
                mTvFour.setTextColor(getResources().getColor(R.color.default_black_color));


                mTvAccount.setText(item.getUser_name());
                mTvMoney.setText(item.getMoney());
                mTvRangli.setText(item.getRangli());

                String stutas = item.getIs_paid();

                // "0" and "1" map to two fixed labels, and any other is_paid value gets the third
                // label in gold.
                if (stutas.equals("0")) {
                    mTvFour.setText("未支付");
                } else if (stutas.equals("1")) {
                    mTvFour.setText("已支付");
                } else {
                    mTvFour.setText("驳回");
                    mTvFour.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
                }

            }

        };

        mAbPullListView.setDivider(new ColorDrawable(getResources().getColor(R.color.lightgrey))); //设置分隔线颜色
        mAbPullListView.setDividerHeight(0);     //设置分隔线
        mAbPullListView.setAdapter(mBaseAdapter);

        mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes didSucceed replace the list instead of appending.
                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request, and didFail undoes it if the request
                // fails.
                mPage++;
                getData();
            }
        });

        mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    @Override
    public void didSucceed(BaseOperation operation) {
        // The dialog is dismissed for any operation, before the type check.
        dismissDialog();
        if (operation.getClass().equals(GoldYeJiOpearation.class)) {
            GoldYeJiOpearation getOperation = (GoldYeJiOpearation) operation;

            // The page count arrives as a string and is parsed here.
            mPageCount = Integer.valueOf(getOperation.mPageCount);
            mTvZongShu.setText(getOperation.mTotlaMoney);
            if (getOperation.mMoneys != null) {

                // Page 1 replaces the content, and later pages append to it.
                if ((mMoneyList != null) && (mPage == 1)) {
                    mMoneyList.clear();
                }
                mMoneyList.addAll(getOperation.mMoneys);
                mBaseAdapter.notifyDataSetChanged();

                // For example, with 3 pages, page 2 keeps load-more on and page 3 turns it off,
                // and a count of 0 always turns it off.
                if ((mPageCount) != 0 && (mPage < mPageCount)) {
                    mAbPullListView.setPullLoadEnable(true);
                } else {
                    mAbPullListView.setPullLoadEnable(false);
                }

            }

            if (mAbPullListView != null) {
                try {
                    // Both stop calls run whichever gesture started the request, and any exception
                    // they throw is ignored.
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
        // Rolls back the load-more increment so the next attempt asks for the same page again, and
        // page 1 never drops below 1.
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
