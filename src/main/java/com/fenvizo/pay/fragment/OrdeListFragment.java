/*
 * Shows a paged list of orders in a pull-to-refresh list, filtered by a type code and an online
 * flag that arrive as fragment arguments or through setRefushUI. Each page is requested with
 * OrderListOpearation, and the fragment itself receives the results in didSucceed or didFail,
 * which merge them into mOrderList and update paging. Row buttons can delete an order after a
 * confirmation dialog, open payment, or confirm an order. Delete and confirm both reload page 1
 * once they succeed. A String EventBus event carrying the ShopCar value also reloads page 1.
 */
package com.fenvizo.pay.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.activity.ConfirmOrderActivity;
import com.fenvizo.pay.activity.OrderDetailActivity;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.DeleteOrderOpearation;
import com.fenvizo.pay.operation.OrderListOpearation;
import com.fenvizo.pay.operation.SureOrderOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import model.Goods;
import model.Order;

import tools.ImageUtils;

public class OrdeListFragment extends BaseFragment {


    /**
     * Filled by ViewUtils.inject in onCreateView, so it is null until the view has been created.
     */
    @ViewInject(R.id.lv_comment_list)
    private AbPullListView mAbPullListView;

    /**
     * The adapter is built on this same list instance, so clear/addAll followed by
     * notifyDataSetChanged is enough to update the rows.
     */
    private ArrayList<Order> mOrderList = new ArrayList<Order>();
    /**
     * Page number, starting at 1 and sent as a string: reset to 1 on refresh, incremented on
     * load-more, and decremented again if that load fails.
     */
    private int mPage = 1;
    private BaseAdapter mBaseAdapter;
    /**
     * Total page count from the last successful list response; 0 is treated as having no further
     * pages.
     */
    private int mPageCount;

    /**
     * Filter codes read at bind and click time, so changing them through setRefushUI changes how
     * rows behave; they stay "" if the fragment has no arguments.
     */
    private String mType = "";
    private String mIsOnline = "";
    private Dialog mDialog;

    /**
     * Stores the filters as fragment arguments, which the framework keeps when it recreates the
     * fragment.
     */
    public static Fragment getInstance(String type, String isOnline) {
        OrdeListFragment fragment = new OrdeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("isOnline", isOnline);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mRootView is cached, so injection, EventBus registration, reading the arguments and the
        // first load happen only on the first call.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.comment_list_no_title,
                    container, false);
            ViewUtils.inject(this, mRootView);
            // Needed so onEventMainThread receives events; the matching unregister is in
            // onDestroy.
            EventBus.getDefault().register(this);

            if (getArguments() != null) {
                mType = getArguments().getString("type");
                mIsOnline = getArguments().getString("isOnline");
            }
            initView();
            // The waiting dialog stays up until didSucceed or didFail handles the list response.
            showWaittingDialog();
            getData();
        }
        //将根视图从原父容器中移除
        ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
        // A cached view still attached to its old container cannot be added to a new one, so it is
        // detached before being returned.
        if (viewGroup != null) {
            viewGroup.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Switches the filter and reloads from page 1; the rows only reflect the new filter once the
     * reply arrives and triggers a rebind.
     */
    public void setRefushUI(String type, String isOnline) {
        mType = type;
        mIsOnline = isOnline;
        showWaittingDialog();
        mPage = 1;
        getData();
    }

    private void initView() {

        mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(
                        R.drawable.progress_circular));

        mAbPullListView.setDividerHeight(0);

        //设置下拉刷新
        mAbPullListView.setPullRefreshEnable(true);
        // Load-more starts off and is turned on in didSucceed only when more pages remain.
        mAbPullListView.setPullLoadEnable(false);
        mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {
                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; didFail undoes this so the same page is
                // requested again next time.
                mPage++;
                getData();
            }
        });

        mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                Intent intent = new Intent(getActivity(),
                        OrderDetailActivity.class);
                intent.putExtra("IsShop", "0");
                // List positions count the pull header as row 0, so the order index is one less;
                // tapping the first order gives arg2 = 1, which maps to index 0.
                intent.putExtra("id", mOrderList.get(arg2 - 1).getId());

                startActivity(intent);
            }

        });

        initListAdapter();
    }

    private void getData() {
        OrderListOpearation opearation = new OrderListOpearation(mType, mIsOnline, mPage + "");
        // Passing this routes the result to didSucceed or didFail below.
        opearation.startPostRequest(this);
    }

    private void initListAdapter() {
        mBaseAdapter = new CommonAdapter<Order>(
                getActivity(), mOrderList,
                R.layout.item_order_list) {

            @Override
            public void convert(final ViewHolder helper,
                                final Order item) {

                helper.setText(R.id.tv_item_order_number, "订单编号:"
                        + item.getOrder_sn());
                helper.setText(R.id.tv_item_order_num, "共"
                        + item.getC() + "件商品");
                helper.setText(R.id.tv_item_order_price, "￥"
                        + item.getTotal_price());

                LinearLayout llytContent = (LinearLayout) helper.getView(R.id.llyt_order_content);
                // Row views are reused, so goods views from a previously bound order must be
                // removed before adding this order's goods.
                llytContent.removeAllViews();
                // Adds one inflated goods view per item of the order at this row position.
                for (int i = 0; i < mOrderList.get(helper.getPosition()).getDeal_order_item().size(); i++) {

                    final Goods goods = mOrderList.get(helper.getPosition()).getDeal_order_item().get(i);
                    final View goodsView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_goods, null);

                    final TextView mTvName = (TextView) goodsView.findViewById(R.id.tv_item_order_goods_name);
                    final TextView mTvTime = (TextView) goodsView.findViewById(R.id.tv_item_order_goods_time);
                    final TextView mTvPrice = (TextView) goodsView.findViewById(R.id.tv_item_order_goods_price);
                    final TextView mTvNum = (TextView) goodsView.findViewById(R.id.tv_item_order_goods_num);
                    final ImageView mIvPic = (ImageView) goodsView.findViewById(R.id.iv_item_order_goods_pic);
                    mTvName.setText(goods.getName());
                    mTvTime.setText("下单时间:" + item.getCreate_time());
                    mTvNum.setText("X" + goods.getNumber());
                    mTvName.setText(goods.getName());
                    // An empty icon URL falls back to the bundled default picture instead of
                    // loading an image.
                    if (!goods.getDeal_icon().equals("")) {
                        ImageUtils.imgLoader(mContext).displayImage(goods.getDeal_icon(), mIvPic, ImageUtils.options);
                    } else {
                        mIvPic.setImageResource(R.drawable.moren_one);
                    }
                    ImageView mIvCoupon = (ImageView) goodsView.findViewById(R.id.iv_order_coupon);
                    // When platform_self is "1", the price is shown without the ￥ prefix and the
                    // coupon icon is visible; otherwise the price gets the ￥ prefix and the icon
                    // is hidden.
                    if (item.getPlatform_self() != null && item.getPlatform_self().equals("1")) {
                        mTvPrice.setText(goods.getTotal_price());
                        mIvCoupon.setVisibility(View.VISIBLE);
                    } else {
                        mTvPrice.setText("￥" + goods.getTotal_price());
                        mIvCoupon.setVisibility(View.GONE);
                    }

                    llytContent.addView(goodsView);

                }
                final TextView mTvQuXiao = (TextView) helper.getView(R.id.tv_item_order_quxiao);
                final TextView mTvSure = (TextView) helper.getView(R.id.tv_item_order_sure);
                // Reset on every bind so a reused row never keeps the cancel button from an
                // earlier binding.
                mTvQuXiao.setVisibility(View.GONE);

                // Online "1" with type "0" shows the cancel and pay buttons. Online "1" with any
                // other type shows a non-clickable "已完成". Otherwise the label is "待确认" for type
                // "0" and "已确认" for any other type.
                if (mIsOnline.equals("1")) {
                    if (mType.equals("0")) {
                        mTvQuXiao.setVisibility(View.VISIBLE);
                        mTvQuXiao.setText("取消订单");
                        mTvSure.setText("付款");
                        mTvSure.setClickable(true);
                        mTvQuXiao.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // mType is checked again at click time because setRefushUI may
                                // have changed it after the row was bound.
                                if (mType.equals("0")) {
                                    showDeleteDialog(item.getId());
                                }

                            }
                        });
                        mTvSure.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Type "0" opens payment with isOrder "1", while type "3" confirms
                                // the order directly.
                                if (mType.equals("0")) {
                                    Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                                    intent.putExtra("id", item.getId());
                                    intent.putExtra("isOrder", "1");
                                    startActivity(intent);
                                } else if (mType.equals("3")) {
                                    sureOrder(item.getId());
                                }
                            }
                        });

                    } else {
                        mTvSure.setClickable(false);
                        mTvQuXiao.setVisibility(View.GONE);
                        mTvSure.setText("已完成");
                    }
                } else {
                    mTvSure.setClickable(false);
                    if (mType.equals("0")) {
                        mTvSure.setText("待确认");
                    } else {
                        mTvSure.setText("已确认");
                    }
                }


            }

        };
        // The row buttons set their listeners here, so no separate item handling is needed for
        // them.
        mAbPullListView.setAdapter(mBaseAdapter);
    }

    /**
     * The caller, showDeleteDialog, has already shown the waiting dialog.
     */
    private void deleteOrder(String id) {
        DeleteOrderOpearation opearation = new DeleteOrderOpearation(id);
        opearation.startPostRequest(this);
    }


    private void sureOrder(String id) {
        showWaittingDialog();
        SureOrderOpearation opearation = new SureOrderOpearation(id);
        opearation.startPostRequest(this);
    }


    @Override
    public void didSucceed(BaseOperation operation) {
        // Dispatch compares exact classes, so a subclass of one of these operations would fall
        // through every branch.
        if (operation.getClass().equals(OrderListOpearation.class)) {
            dismissDialog();
            OrderListOpearation orderListOpearation = (OrderListOpearation) operation;
            if (orderListOpearation.mOrders != null) {

                // Page 1 replaces the list while later pages append to it; for example, 10 orders
                // from page 1 plus 10 from page 2 give 20 rows.
                if (mOrderList != null && mPage == 1) {
                    mOrderList.clear();
                }
                mOrderList.addAll(orderListOpearation.mOrders);
                mBaseAdapter.notifyDataSetChanged();

                mPageCount = orderListOpearation.mPageCount;
                // For example, with mPageCount 3, page 2 keeps load-more on, while page 3 turns it
                // off.
                if (mPageCount == 0 || mPage >= mPageCount) {
                    mAbPullListView.setPullLoadEnable(false);
                } else {
                    mAbPullListView.setPullLoadEnable(true);
                }

            }
            // Both indicators are stopped because the response could come from either gesture; any
            // exception is ignored.
            if (mAbPullListView != null) {
                try {
                    mAbPullListView.stopRefresh();
                    mAbPullListView.stopLoadMore();
                } catch (Exception e) {
                }
            }

        } else if (operation.getClass().equals(DeleteOrderOpearation.class)) {
            // The waiting dialog from the delete stays up until the reloaded list arrives and
            // dismisses it.
            mPage = 1;
            getData();
        } else if (operation.getClass().equals(SureOrderOpearation.class)) {
            // Same reload as after a delete, this time for the waiting dialog shown in sureOrder.
            mPage = 1;
            getData();
        }
    }

    @Override
    public void didFail(BaseOperation operation) {
        // Dismissed for every failure; a failed delete or confirm leaves the list as it is.
        dismissDialog();
        if (operation.getClass().equals(OrderListOpearation.class)) {
            // Undoes the increment made in onLoadMore; page 1 is never lowered below 1.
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
     * A new dialog is built on each call and replaces mDialog; the id is captured by the confirm
     * listener.
     */
    private void showDeleteDialog(final String id) {
        mDialog = new Dialog(getActivity(), R.style.dialog_toast);
        mDialog.setContentView(R.layout.action_dialog);
        mDialog.show();

        TextView content = (TextView) mDialog.findViewById(R.id.tv_dialog_content);
        content.setText("是否删除该订单？");

        TextView tvCancel = (TextView) mDialog.findViewById(R.id.tv_dialog_cancel);
        TextView tvDialogSure = (TextView) mDialog.findViewById(R.id.tv_dialog_sure);

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();

            }
        });

        tvDialogSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The confirmation dialog closes first, and the waiting dialog then covers the
                // delete and the reload that follows it.
                mDialog.dismiss();
                showWaittingDialog();
                deleteOrder(id);


            }
        });
    }

    /**
     * EventBus delivers String events here on the main thread; only the ShopCar value triggers a
     * reload from page 1.
     */
    public void onEventMainThread(String operType) {

        if (operType.equals(Type.ShopCar.getValue())) {
            mPage = 1;
            getData();
        }

    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreateView, so a destroyed fragment no longer receives
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
