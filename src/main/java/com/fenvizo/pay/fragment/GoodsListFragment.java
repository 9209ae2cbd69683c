/*
 * Shows a shop's goods in a two-column grid inside a pull-to-refresh list, loading them page by
 * page through GoodsListOpearation with the shop id and type id from the arguments. getInstance
 * stores the ids, and onCreateView reads them and calls initView once. initView wires the
 * listeners and the adapter and then sends the first request. CommonAdapter binds each Goods, and
 * the GridAdapter wrapping it reports taps by position, which open GoodsDetailActivity. Paging
 * follows the same cycle as the other list: refresh resets mPage to 1, load-more increments it,
 * failure rolls it back, and load-more stays enabled only while pages remain.
 */
package com.fenvizo.pay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.activity.GoodsDetailActivity;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.GridAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.GoodsListOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import model.Goods;

import tools.ImageUtils;
import tools.OftenUseTools;

/**
 *  店铺商品列表
 */
public class GoodsListFragment extends BaseFragment {

    @ViewInject(R.id.lv_comment_list)
    private AbPullListView mAbPullListView;

    private int mPageCount;

    private BaseAdapter mBaseAdapter;
    /**
     * Created at declaration and shared with the adapter, so didSucceed updates it in place.
     */
    private ArrayList<Goods> mGoodsList = new ArrayList<Goods>();

    private int mPage = 1;
    private String mTypeId = "";
    private String mShopId = "";

    /**
     * The ids travel in the arguments bundle, so they survive system re-creation of the fragment.
     */
    public static Fragment getInstance(String shopId, String typeId) {
        Fragment fragment = new GoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        bundle.putString("typeId", typeId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 主要是针对这个方法,当进行页面切换时，就不用再重新加载页面数据，直接引用
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.comment_list_no_title, container, false);
            ViewUtils.inject(this, mRootView);
            // Without arguments, both ids stay empty strings and are sent that way.
            if (getArguments() != null) {
                mShopId = getArguments().getString("shopId");
                mTypeId = getArguments().getString("typeId");
            }
            initView();
        }
        // Detaches the cached root from any earlier container, because Android will not add a view
        // that already has a parent.
        ViewGroup p = (ViewGroup) mRootView.getParent();
        if (p != null) {
            p.removeView(mRootView);
        }
        return mRootView;
    }

    private void initView() {
        mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullListView.setDividerHeight(0);    //设置分隔线高度为0
        mAbPullListView.setPullRefreshEnable(true); //是否可刷新
        mAbPullListView.setPullLoadEnable(false); //是否可加载更多

        mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                getData();
            }
        });

        // The adapter is installed before the first request, so the result has a list to fill.
        initListAdapter();
        showWaittingDialog();
        getData();
    }

    private void getData() {
        // The page goes out as a string, and the third argument is always an empty string here.
        GoodsListOpearation opearation = new GoodsListOpearation(mShopId, String.valueOf(mPage),"",mTypeId);
        opearation.startPostRequest(this);
    }

    private void initListAdapter() {
        mBaseAdapter = new CommonAdapter<Goods>(getActivity(), mGoodsList, R.layout.coupon_goods_item) {
            @Override
            public void convert(ViewHolder helper, Goods goods) {

                ImageView iv = (ImageView) helper.getView(R.id.iv_item_goods_pic);

                // Each image is a square of half the device width minus 10 px, for example 1080 px
                // wide gives 530 by 530.
                int width = OftenUseTools.getDeviceWidth(getActivity()) / 2 - 10;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                lp.width = width;
                lp.height = width;
                // The size is reapplied on every bind because item views are recycled.
                iv.setLayoutParams(lp);
                //商品的图片
                ImageUtils.imgLoader(mContext).displayImage(goods.getIcon(), iv, ImageUtils.options);

                helper.setText(R.id.tv_item_goods_name, goods.getName());
                helper.setText(R.id.tv_item_goods_price, goods.getCurrent_price());
            }
        };

        // The list shows the wrapping adapter, but didSucceed notifies the wrapped mBaseAdapter
        // after changing mGoodsList.
        GridAdapter<BaseAdapter> mAdapter = new GridAdapter<BaseAdapter>(getActivity(), mBaseAdapter);
        mAdapter.setNumColumns(2);
        mAdapter.setOnItemClickListener(new GridAdapter.OnGridItemClickListener() {
            @Override
            public void onItemClick(int pos, int realPos) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("goodsId", mGoodsList.get(realPos).getId());
                startActivity(intent);
            }
        });
        mAbPullListView.setAdapter(mAdapter);
    }

    @Override
    public void didSucceed(BaseOperation operation) {
        // Here the dialog is dismissed only for GoodsListOpearation results, while didFail
        // dismisses it for any operation.
        if (operation.getClass().equals(GoodsListOpearation.class)) {
            dismissDialog();

            GoodsListOpearation goodsListOpearation = (GoodsListOpearation) operation;
            if (goodsListOpearation.mGoods != null) {
                // The page count is updated only when a goods list came back.
                mPageCount = goodsListOpearation.mPageCount;
                if (mGoodsList != null && mPage == 1) {
                    mGoodsList.clear();
                }
                mGoodsList.addAll(goodsListOpearation.mGoods);
                mBaseAdapter.notifyDataSetChanged();

                // For example, with a count of 4, pages 1 to 3 keep load-more on and page 4 turns
                // it off, and a count of 0 turns it off.
                if (mPageCount != 0 && (mPage < mPageCount)) {
                    mAbPullListView.setPullLoadEnable(true);
                } else {
                    mAbPullListView.setPullLoadEnable(false);
                }
            }

            if (mAbPullListView != null ) {
                try {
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
        // Undoes the load-more increment so that a retry requests the same page.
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
