/*
 * Shows the shopping cart as an expandable list grouped by store and sends the cart's network
 * requests. onCreateView inflates the view once, registers with EventBus and loads the cart
 * through CarListOperation. didSucceed copies the result into mCarList, initCartData rebuilds the
 * parent and child map lists from it, and initViewData builds a fresh adapter over those lists and
 * wires up the footer. The adapter reports selection, select-all, editing and emptiness through
 * listeners, and posts String events that onEventMainThread turns into reload, delete or
 * quantity-change requests using the adapter's static mCarId and mNum. A successful delete reloads
 * the whole cart, and mCheckedGoodsId carries the current selection to checkout.
 */
package com.fenvizo.pay.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.activity.ConfirmOrderActivity;
import com.fenvizo.pay.adapter.MyBaseExpandableListAdapter;
import com.fenvizo.pay.adapter.MyBaseExpandableListAdapter.OnAllCheckedBoxNeedChangeListener;
import com.fenvizo.pay.adapter.MyBaseExpandableListAdapter.OnCheckHasGoodsListener;
import com.fenvizo.pay.adapter.MyBaseExpandableListAdapter.OnEditingTvChangeListener;
import com.fenvizo.pay.adapter.MyBaseExpandableListAdapter.OnGoodsCheckedChangeListener;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.CarListOperation;
import com.fenvizo.pay.operation.ChangeCarOpearation;
import com.fenvizo.pay.operation.DeleteCarOpearation;
import com.lidroid.xutils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Car;
import model.Goods;
import model.GoodsBean;
import model.StoreBean;

public class ShopCarFragment extends BaseFragment
{
    /**
     * Confirmation dialog for clearing the cart; showClearCarDialog creates a new one on every
     * call and overwrites this reference.
     */
    private Dialog mDialog;
    ExpandableListView expandableListView;

    /**
     * One map per store, holding a StoreBean under the key "parentName"; entry i here pairs with
     * entry i of childMapList_list, and the adapter is built over these same list objects.
     */
    List<Map<String, Object>> parentMapList = new ArrayList<Map<String, Object>>();//父控件
    /**
     * For each store, a list of maps holding a GoodsBean under the key "childName", in the same
     * order as the server's goods list.
     */
    List<List<Map<String, Object>>> childMapList_list = new ArrayList<List<Map<String, Object>>>();//子控件

    MyBaseExpandableListAdapter myBaseExpandableListAdapter;

    LinearLayout id_ll_normal_all_state;//全选一行 - 正常状态
    LinearLayout id_ll_editing_all_state;//全选一行 - 编辑状态

    CheckBox id_cb_select_all;

    RelativeLayout id_rl_cart_is_empty;// 如果购物车中无数据，显示的view

    RelativeLayout id_rl_foot;// 底部栏

    TextView id_tv_edit_all;// 右上角，编辑

    TextView mTvRefush;

    /**
     * Cart returned by the last successful CarListOperation; it is cleared and refilled on every
     * successful load.
     */
    private List<Car> mCarList = new ArrayList<>();
    /**
     * Ids reported by the adapter's checked-goods callback; while this is "" the checkout button
     * only shows a toast, and initViewData resets it with each rebuild.
     */
    private String mCheckedGoodsId = "";//选中商品的id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // mRootView survives view recreation, so inflating, EventBus registration and the first
        // load happen once per fragment instance; onDestroy undoes the registration.
        if (null == mRootView)
        {
            mRootView = inflater.inflate(R.layout.shop_car, container, false);
            ViewUtils.inject(this, mRootView); // 注入view和事件
            // Registration is what lets onEventMainThread receive the String events the adapter
            // posts.
            EventBus.getDefault().register(this);
            showWaittingDialog();
            mTvRefush = (TextView) mRootView.findViewById(R.id.tv_cart_refush);
            // Tapping the refresh label shows the waiting dialog and reloads the entire cart from
            // the server.
            mTvRefush.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showWaittingDialog();
                    getData();
                }
            });

            getData();
        }
        // When the fragment returns, the cached view can still be attached to its old container;
        // it must be detached, because a view that already has a parent cannot be added to a new
        // one.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null)
        {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Starts an async cart request whose result comes back through didSucceed or didFail; callers
     * usually show the waiting dialog first, and both callbacks dismiss it.
     */
    private void getData()
    {
        CarListOperation opearation = new CarListOperation();
        opearation.startPostRequest(this);
    }

    /**
     * Runs after every successful cart load; it creates a new adapter and binds all listeners
     * again, so earlier check marks and totals are dropped.
     */
    private void initViewData()
    {
        expandableListView = (ExpandableListView) mRootView
                .findViewById(R.id.id_elv_listview);
        myBaseExpandableListAdapter = new MyBaseExpandableListAdapter(
                getActivity(), parentMapList, childMapList_list);
        expandableListView.setAdapter(myBaseExpandableListAdapter);

        expandableListView.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                Toast.makeText(getActivity(), "click：" + position,
                        Toast.LENGTH_SHORT).show();
            }

        });

        // Expands every store group so that all goods are visible without the user tapping a
        // header.
        for (int i = 0; i < parentMapList.size(); i++)
        {
            expandableListView.expandGroup(i); // 展开列表
        }

        ImageView id_iv_back = (ImageView) mRootView
                .findViewById(R.id.id_iv_back);
        id_iv_back.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(getActivity(), "click :back", Toast.LENGTH_SHORT)
                        .show();
            }
        });

        /* ****************************************全选 - 正常状态************************************************************ */
        id_ll_normal_all_state = (LinearLayout) mRootView
                .findViewById(R.id.id_ll_normal_all_state);// 正常的界面
        /* ==================================================================================== */

        /* ****************************************全选 - 编辑状态************************************************************ */
        id_ll_editing_all_state = (LinearLayout) mRootView
                .findViewById(R.id.id_ll_editing_all_state);// 编辑的界面
        /* ==================================================================================== */

        /* ****************************************如果购物车中数据为空************************************************************ */
        id_rl_cart_is_empty = (RelativeLayout) mRootView
                .findViewById(R.id.id_rl_cart_is_empty);// 空购物车的界面
        TextView id_tv_save_star_all = (TextView) mRootView
                .findViewById(R.id.id_tv_save_star_all);// 收藏
        id_tv_save_star_all.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(getActivity(), "收藏多选商品", Toast.LENGTH_SHORT).show();
            }
        });
        TextView id_tv_delete_all = (TextView) mRootView
                .findViewById(R.id.id_tv_delete_all);// 删除
        id_tv_delete_all.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Deleting the selected goods is handed to the adapter; the shown code here does
                // no deleting itself.
                myBaseExpandableListAdapter.removeGoods();
            }
        });
        /* ==================================================================================== */

        id_tv_edit_all = (TextView) mRootView.findViewById(R.id.id_tv_edit_all);// 清空购物车
        // Whatever its id suggests, this text view opens the confirmation dialog for clearing the
        // whole cart.
        id_tv_edit_all.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showClearCarDialog();
            }
        });

        /* 全选按钮点击 */
        id_cb_select_all = (CheckBox) mRootView
                .findViewById(R.id.id_cb_select_all);
        id_cb_select_all.setChecked(false);
        // A click listener, not a checked-change listener, is used so that the adapter's callback
        // can call setChecked without looping back into setupAllChecked.
        id_cb_select_all.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v instanceof CheckBox)
                {
                    CheckBox checkBox = (CheckBox) v;
                    myBaseExpandableListAdapter.setupAllChecked(checkBox
                            .isChecked());
                }
            }
        });
        /* 合计 */
        final TextView id_tv_totalPrice = (TextView) mRootView
                .findViewById(R.id.id_tv_totalPrice);

        // The new adapter starts with nothing checked, so the total, the checkout count and the
        // selected ids are reset to match it.
        id_tv_totalPrice.setText(R.string.total_0);
        mCheckedGoodsId = "";
        /* 结算 */
        final TextView id_tv_totalCount_jiesuan = (TextView) mRootView
                .findViewById(R.id.id_tv_totalCount_jiesuan);
        id_tv_totalCount_jiesuan.setText(R.string.jiesuan_0);
        id_tv_totalCount_jiesuan.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checkout goes ahead only when some goods are selected; the selected ids and
                // isOrder "0" are handed to ConfirmOrderActivity.
                if (!mCheckedGoodsId.equals(""))
                {
                    Intent intent = new Intent(getActivity(),
                            ConfirmOrderActivity.class);
                    intent.putExtra("id", mCheckedGoodsId);
                    intent.putExtra("isOrder", "0");
                    startActivity(intent);
                }
                else
                {
                    showShortToast("请选择商品");
                }
            }
        });

        myBaseExpandableListAdapter
                .setOnGoodsCheckedChangeListener(new OnGoodsCheckedChangeListener()
                {
                    @Override
                    public void onGoodsCheckedChange(int totalCount,
                            double totalPrice, String goodsId,
                            boolean coupon)
                    {
                        // The coupon flag only picks which format string wraps totalPrice; the
                        // value itself is the same in both branches.
                        if (!coupon)
                        {
                            id_tv_totalPrice.setText(String.format(
                                    getString(R.string.total), totalPrice));
                        }
                        else
                        {
                            id_tv_totalPrice
                                    .setText(String.format(
                                            getString(R.string.total_two),
                                            totalPrice));
                        }
                        id_tv_totalCount_jiesuan.setText(String.format(
                                getString(R.string.jiesuan), totalCount));
                        // Keeps the adapter's latest selection so the checkout button sends
                        // exactly what is checked.
                        mCheckedGoodsId = goodsId;
                    }
                });
        myBaseExpandableListAdapter
                .setOnAllCheckedBoxNeedChangeListener(new OnAllCheckedBoxNeedChangeListener()
                {
                    @Override
                    public void onCheckedBoxNeedChange(
                            boolean allParentIsChecked)
                    {
                        id_cb_select_all.setChecked(allParentIsChecked);
                    }
                });
        myBaseExpandableListAdapter
                .setOnEditingTvChangeListener(new OnEditingTvChangeListener()
                {
                    @Override
                    public void onEditingTvChange(boolean allIsEditing)
                    {
                        changeFootShowDeleteView(allIsEditing);
                    }
                });

        /* 购物车是否有商品 */
        myBaseExpandableListAdapter
                .setOnCheckHasGoodsListener(new OnCheckHasGoodsListener()
                {
                    @Override
                    public void onCheckHasGoods(boolean isHasGoods)
                    {
                        setupViewsShow(isHasGoods);
                    }
                });

        // 解决ExpandableListView和底部栏冲突
        id_rl_foot = (RelativeLayout) mRootView.findViewById(R.id.id_rl_foot);

        // Measuring the footer with UNSPECIFIED specs gives its natural height before layout. That
        // height becomes the list's bottom margin so its last rows are not hidden behind the
        // footer, and the top margin clears the 48dp header.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        id_rl_foot.measure(w, h);
        int r_width = id_rl_foot.getMeasuredWidth();
        int r_height = id_rl_foot.getMeasuredHeight();
        Log.i("MeasureSpec", "MeasureSpec r_width = " + r_width);
        Log.i("MeasureSpec", "MeasureSpec r_height = " + r_height);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, at density 2.0 this gives 48 * 2.0 + 0.5 = 96.5, which becomes 96 pixels.
        int top = dp2px(getActivity(), 48);// 头高度48
        lp.setMargins(0, top, 0, r_height);

        expandableListView.setLayoutParams(lp);

        // Sets the first visibility from the rebuilt data; later changes arrive through the
        // adapter's onCheckHasGoods callback.
        if (parentMapList != null && parentMapList.size() > 0)
        {
            // 父控件不为空
            setupViewsShow(true);
        }
        else
        {
            // 父控件为空
            setupViewsShow(false);
        }
    }

    /**
     * Either shows the list, footer and clear button and hides the empty layout, or does the
     * reverse.
     */
    private void setupViewsShow(boolean isHasGoods)
    {
        if (isHasGoods)
        {// 如果购物车中有数据
            expandableListView.setVisibility(View.VISIBLE);
            id_rl_cart_is_empty.setVisibility(View.GONE);// 隐藏：空布局
            id_rl_foot.setVisibility(View.VISIBLE);
            id_tv_edit_all.setVisibility(View.VISIBLE);
        }
        else
        {// 如果购物车中无数据
            expandableListView.setVisibility(View.GONE);
            id_rl_cart_is_empty.setVisibility(View.VISIBLE);// 显示：空布局
            id_rl_foot.setVisibility(View.GONE);
            id_tv_edit_all.setVisibility(View.GONE);
        }
    }

    public void changeFootShowDeleteView(boolean showDeleteView)
    {
    }

    /**
     * Converts dp to pixels, rounding to the nearest value; at density 1.5, 48dp gives 72.0 + 0.5
     * = 72.5, which truncates to 72.
     */
    public int dp2px(Context context, float dp)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 初始化购物车中的数据
     */
    private void initCartData()
    {
        // 每个商家数据（可扩展父控件内容）
        if (parentMapList != null)
        {
            // Both lists are cleared before rebuilding so that repeated loads replace stores
            // instead of adding them again.
            parentMapList.clear();
        }
        if (childMapList_list != null)
        {
            childMapList_list.clear();
        }

        // 遍历给每个商家的一些属性赋值
        for (int i = 0; i < mCarList.size(); i++)
        {
            Map<String, Object> parentMap = new HashMap<String, Object>();
            // Each store header is built from the supplier id and name, with both boolean flags
            // set to false.
            parentMap.put(
                    "parentName",
                    new StoreBean(mCarList.get(i).getSupplier_id(), mCarList
                            .get(i).getSupplier(), false, false));
            parentMapList.add(parentMap);

            List<Map<String, Object>> childMapList = new ArrayList<Map<String, Object>>();

            // 给每个商家旗下的商品数据设值
            for (int j = 0; j < mCarList.get(i).getGoods_list().size(); j++)
            {
                Goods good = mCarList.get(i).getGoods_list().get(j);
                Map<String, Object> childMap = new HashMap<String, Object>();
                // Unit price, count and max arrive as strings and are parsed here; a non-numeric
                // value throws NumberFormatException and stops the rebuild partway.
                GoodsBean goodsBean = new GoodsBean(good.getId(),
                        good.getName(), good.getIcon(), good.getAttr(), 150,
                        Double.valueOf(good.getUnit_price()),
                        Integer.valueOf(good.getNumber()),
                        Integer.valueOf(good.getMax()), 1, false, false,
                        good.getPlatform_self());
                childMap.put("childName", goodsBean);
                childMapList.add(childMap);
            }
            childMapList_list.add(childMapList);
        }
        // The views are built only after both map lists are complete, because the adapter and the
        // group expansion read them straight away.
        initViewData();
    }

    @Override
    public void didSucceed(BaseOperation operation)
    {
        // The waiting dialog is dismissed for every operation type before dispatching.
        dismissDialog();
        // Dispatch uses exact class equality, so a subclass of one of these operations would match
        // no branch.
        if (operation.getClass().equals(CarListOperation.class))
        {
            CarListOperation mCarListOperation = (CarListOperation) operation;
            mCarList.clear();
            mCarList.addAll(mCarListOperation.mCarList);
            initCartData();
        }
        else if (operation.getClass().equals(DeleteCarOpearation.class))
        {
            // After a delete, whether of one line or of the whole cart, the cart is reloaded from
            // the server instead of being edited locally.
            getData();
        }
        else if (operation.getClass().equals(ChangeCarOpearation.class))
        {

        }
    }

    @Override
    public void didFail(BaseOperation operation)
    {
        dismissDialog();
    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles String events from EventBus on the main thread; the two id-based branches read the
     * adapter's static fields, which must be set before the event is posted.
     */
    public void onEventMainThread(String operType)
    {
        if (operType.equals(Type.ShopCar.getValue()))
        {
            getData();
        }
        else if (operType.equals(Type.ShopCarId.getValue()))
        {
            // Deletes the single cart line whose id the adapter stored.
            getDeleteCar(MyBaseExpandableListAdapter.mCarId);
        }
        else if (operType.equals(Type.ChangeShopCarId.getValue()))
        {
            // Sends the new quantity; a successful change only dismisses the waiting dialog in
            // didSucceed and does not reload.
            showWaittingDialog();
            getCahngeCar(MyBaseExpandableListAdapter.mCarId,
                    MyBaseExpandableListAdapter.mNum);
        }
    }

    /**
     * 清空购物车
     */
    private void showClearCarDialog()
    {
        mDialog = new Dialog(getActivity(), R.style.dialog_toast);
        mDialog.setContentView(R.layout.action_dialog);
        mDialog.show();
        TextView tvContent = (TextView) mDialog
                .findViewById(R.id.tv_dialog_content);
        tvContent.setText("是否清空购物车？");
        TextView tvCancel = (TextView) mDialog
                .findViewById(R.id.tv_dialog_cancel);
        TextView tvDialogSure = (TextView) mDialog
                .findViewById(R.id.tv_dialog_sure);
        tvCancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                mDialog.dismiss();
            }
        });
        // On confirmation the dialog closes, the waiting dialog appears and the delete request
        // goes out; didSucceed then reloads the cart.
        tvDialogSure.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                mDialog.dismiss();
                showWaittingDialog();
                getDeleteCar("");
            }
        });
    }

    /**
     * 删除购物车
     * @param id 购物车详情id
     */
    private void getDeleteCar(String id)
    {
        // The id is passed through unchanged, and the result arrives in didSucceed or didFail.
        DeleteCarOpearation mDeleteCarOpearation = new DeleteCarOpearation(id);
        mDeleteCarOpearation.startPostRequest(this);
    }

    /**
     * 修改购物车中商品的数量
     * @param id 购物车详情
     * @param num 数量
     */
    private void getCahngeCar(String id, int num)
    {
        // The quantity is sent as its decimal string, so 3 becomes "3".
        ChangeCarOpearation mCarOpearation = new ChangeCarOpearation(id,
                String.valueOf(num));
        mCarOpearation.startPostRequest(this);
    }
}
