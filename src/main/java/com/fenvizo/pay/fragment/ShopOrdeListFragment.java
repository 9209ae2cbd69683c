/*
 * Shows a shop's order list in a pull-to-refresh list, filtered by a type string passed in through
 * the fragment arguments. Each fetch posts a ShopOrderListOpearation for the current page, and the
 * result arrives in didSucceed or didFail, which merge or roll back the page and stop the list's
 * refresh and load-more indicators. Paging state lives in mPage and mPageCount, shared by the list
 * listener and the callbacks. Deleting or confirming an order posts its own operation, and on
 * success the list reloads from page 1.
 */
package com.fenvizo.pay.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.activity.OrderDetailActivity;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.DeleteOrderOpearation;
import com.fenvizo.pay.operation.ShopOrderListOpearation;
import com.fenvizo.pay.operation.SureOrderOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import model.Goods;
import model.Order;

import tools.ImageUtils;

public class ShopOrdeListFragment extends BaseFragment
{
    @ViewInject(R.id.lv_comment_list)
    private AbPullListView mAbPullListView;
    private BaseAdapter mBaseAdapter;

    /**
     * Backs the adapter directly, so in-place changes here only show after notifyDataSetChanged.
     */
    private ArrayList<Order> mOrderList = new ArrayList<>();
    /**
     * Page currently requested, 1-based; it is advanced before a load-more request and stepped
     * back if that request fails.
     */
    private int mPage = 1;
    private String mType = "";
    private int mPageCount;
    private Dialog mDialog;

    public ShopOrdeListFragment() {
    }

    /**
     * The type is also stored in the arguments bundle so that a fragment rebuilt by the system
     * through the empty constructor can still read it in onCreateView.
     */
    public ShopOrdeListFragment(String type)
    {
        mType = type;
        setArguments(new Bundle());
        getArguments().putString("type", type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Requires arguments to have been set, as the one-argument constructor does; the field
        // value from the constructor is overwritten with the bundle's copy.
        mType = getArguments().getString("type");
        // The root view is inflated, injected and loaded only once; later calls reuse it, so the
        // first fetch is not repeated when the view is recreated.
        if (null == mRootView)
        {
            mRootView = inflater.inflate(R.layout.comment_list_no_title,
                    container, false);
            ViewUtils.inject(this, mRootView); // 注入view和事件
            initView();
            showWaittingDialog();
            getData();
        }

        // A reused root view may still be attached to the previous container, and a view can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null)
        {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void initView()
    {
        mAbPullListView.getHeaderView()
                .setHeaderProgressBarDrawable(
                        this.getResources().getDrawable(
                                R.drawable.progress_circular));
        mAbPullListView.setDividerHeight(0);
        mAbPullListView.setPullRefreshEnable(true);
        // Load-more stays off until a successful response shows there are more pages.
        mAbPullListView.setPullLoadEnable(false);

        // 监听回调接口
        mAbPullListView.setAbOnListViewListener(new AbOnListViewListener()
        {
            @Override
            public void onRefresh()
            {
                // A refresh restarts at page 1, which makes didSucceed clear the list before
                // adding the new orders.
                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore()
            {
                mPage++;
                getData();
            }
        });

        mAbPullListView.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                Intent intent = new Intent(getActivity(),
                        OrderDetailActivity.class);
                intent.putExtra("IsShop", "1");
                // The pull list's header view sits at position 0, so list positions are one ahead
                // of mOrderList indices; the order id is passed with a shop flag to the detail
                // screen.
                intent.putExtra("id", mOrderList.get(position - 1).getId());
                startActivity(intent);
            }
        });
        initListAdapter();
    }

    private void getData()
    {
        ShopOrderListOpearation opearation = new ShopOrderListOpearation("1",
                mType, String.valueOf(mPage));
        // The fragment is the callback target, so the outcome comes back through didSucceed or
        // didFail.
        opearation.startPostRequest(this);
    }

    private void initListAdapter()
    {
        mBaseAdapter = new CommonAdapter<Order>(getActivity(), mOrderList,
                R.layout.item_order_list)
        {

            @Override
            public void convert(ViewHolder helper, Order item)
            {
                helper.setText(R.id.tv_item_order_number,
                        "订单编号:" + item.getOrder_sn());
                helper.setText(R.id.tv_item_order_num,
                        "共" + item.getNumber() + "件商品");
                helper.setText(R.id.tv_item_order_price,
                        "￥" + item.getTotal_price());
                LinearLayout llytButton = (LinearLayout) helper.getView(R.id.llyt_item_order_bottom);
                // The bottom action area is always hidden for shop orders.
                llytButton.setVisibility(View.GONE);
                LinearLayout llytContent = (LinearLayout) helper.getView(R.id.llyt_order_content);

                // Row views are recycled, so goods rows from an earlier bind are removed before
                // one row per goods item of this order is inflated and added.
                llytContent.removeAllViews();
                for (int i = 0; i < mOrderList.get(helper.getPosition())
                        .getDeal_order_item().size(); i++)
                {
                    Goods goods = mOrderList.get(helper.getPosition())
                            .getDeal_order_item().get(i);
                    View goodsView = LayoutInflater.from(getActivity())
                            .inflate(R.layout.item_order_goods, null);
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
                    mTvPrice.setText("价格:￥" + goods.getTotal_price());
                    mTvNum.setText("X" + goods.getNumber());
                    mTvName.setText(goods.getName());
                    // An empty icon string shows the default drawable instead of loading an image.
                    if (!goods.getDeal_icon().equals(""))
                    {
                        ImageUtils.imgLoader(mContext).displayImage(
                                goods.getDeal_icon(), mIvPic, ImageUtils.options);
                    } else {
                        mIvPic.setImageResource(R.drawable.moren_one);
                    }
                    llytContent.addView(goodsView);
                }

                TextView mTvTopSure = (TextView) helper
                        .getView(R.id.tv_item_order_top_sure);
                // Only types "0" and "1" set the top label; for any other type it is left as the
                // layout or an earlier bind left it.
                if (mType.equals("0"))
                {
                    mTvTopSure.setVisibility(View.VISIBLE);
                    mTvTopSure.setText("未完成");
                }
                if (mType.equals("1"))
                {
                    mTvTopSure.setVisibility(View.VISIBLE);
                    mTvTopSure.setText("已完成");
                }


            }
        };
        mAbPullListView.setAdapter(mBaseAdapter);
    }

    private void deleteOrder(String id)
    {
        DeleteOrderOpearation opearation = new DeleteOrderOpearation(id);
        opearation.startPostRequest(this);
    }

    private void sureOrder(String id)
    {
        showWaittingDialog();
        SureOrderOpearation opearation = new SureOrderOpearation(id);
        opearation.startPostRequest(this);
    }

    @Override
    public void didSucceed(BaseOperation operation)
    {
        // Dispatch compares exact classes, so a subclass of one of these operations would match no
        // branch.
        if (operation.getClass().equals(ShopOrderListOpearation.class))
        {
            dismissDialog();
            ShopOrderListOpearation orderListOpearation = (ShopOrderListOpearation) operation;
            // A null order list leaves the current data and paging unchanged but still stops the
            // indicators below.
            if (orderListOpearation.mOrders != null)
            {
                if (mOrderList != null && mPage == 1)
                {
                    // 清空数据
                    mOrderList.clear();
                }
                mOrderList.addAll(orderListOpearation.mOrders);
                mBaseAdapter.notifyDataSetChanged();
                mPageCount = orderListOpearation.mPageCount;
                // Load-more is offered only while pages remain: with mPageCount 3, page 2 enables
                // it and page 3 disables it; a count of 0 always disables it.
                if (mPageCount != 0 && mPage < mPageCount)
                {
                    mAbPullListView.setPullLoadEnable(true);
                }
                else
                {
                    mAbPullListView.setPullLoadEnable(false);
                }
            }
            if (mAbPullListView != null)
            {
                // Both indicators are stopped whichever gesture started the request, and any
                // exception from them is ignored.
                try
                {
                    mAbPullListView.stopRefresh();
                    mAbPullListView.stopLoadMore();
                }
                catch (Exception e)
                {}
            }
        }
        else if (operation.getClass().equals(DeleteOrderOpearation.class))
        {
            // After a delete the list reloads from page 1, so the removed order disappears and the
            // waiting dialog is dismissed when that reload succeeds.
            mPage = 1;
            getData();
        }
        else if (operation.getClass().equals(SureOrderOpearation.class))
        {
            // Confirming an order reloads from page 1 in the same way as a delete.
            mPage = 1;
            getData();
        }
    }

    @Override
    public void didFail(BaseOperation operation)
    {
        // Any failed operation dismisses the waiting dialog, but only a failed list fetch adjusts
        // paging.
        dismissDialog();
        if (operation.getClass().equals(ShopOrderListOpearation.class))
        {
            // Undoes the increment made by onLoadMore, so the next load-more requests the same
            // page again; page 1 is never decremented.
            if (mPage > 1)
            {
                mPage--;
            }
            if (mAbPullListView != null)
            {
                try
                {
                    mAbPullListView.stopRefresh();
                    mAbPullListView.stopLoadMore();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    private void showDeleteDialog(final String id)
    {
        // The dialog is kept in a field so that both button listeners can dismiss it.
        mDialog = new Dialog(getActivity(), R.style.dialog_toast);
        mDialog.setContentView(R.layout.action_dialog);
        mDialog.show();
        TextView tvContent = (TextView) mDialog
                .findViewById(R.id.tv_dialog_content);
        tvContent.setText("是否删除该订单？");
        TextView tvCancel = (TextView) mDialog
                .findViewById(R.id.tv_dialog_cancel);
        TextView tvDialogSure = (TextView) mDialog
                .findViewById(R.id.tv_dialog_sure);
        tvCancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();
            }
        });
        tvDialogSure.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The confirm dialog closes before the waiting dialog opens; deleteOrder itself
                // shows no waiting dialog, so it is shown here.
                mDialog.dismiss();
                showWaittingDialog();
                deleteOrder(id);
            }
        });
    }
}
