/*
 * A shopping cart for an ExpandableListView. Each group is a store, a StoreBean under "parentName"
 * in mParentMapList. Each child is a product, a GoodsBean under "childName" in the inner list of
 * mChildMapList_list at the same group index, so both lists must stay aligned. Check boxes and
 * edit toggles write checked and editing flags straight into the beans, then dataChanged redraws
 * and recomputes totals for the listeners. Deletions and quantity changes are not applied to the
 * lists here. The adapter puts the cart id and count in the static mCarId and mNum, then posts an
 * EventBus event.
 */
package com.fenvizo.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.enums.Type;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import model.GoodsBean;
import model.StoreBean;
import tools.ImageUtils;

/**
 * 购物车列表：商家为父项（"parentName" → StoreBean），商品为子项（"childName" → GoodsBean）
 */
public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
	/** 要删除或修改数量的购物车id */
	public static String mCarId = "";
	/** 修改后的数量 */
	public static int mNum;

	private Context mContext;
	/**
	 * Group g's products are mChildMapList_list.get(g); there must be an inner list for every
	 * store, or getChildrenCount throws.
	 */
	private List<Map<String, Object>> mParentMapList;
	private List<List<Map<String, Object>>> mChildMapList_list;

	private OnGoodsCheckedChangeListener mOnGoodsCheckedChangeListener;
	private OnAllCheckedBoxNeedChangeListener mOnAllCheckedBoxNeedChangeListener;
	private OnEditingTvChangeListener mOnEditingTvChangeListener;
	private OnCheckHasGoodsListener mOnCheckHasGoodsListener;

	public MyBaseExpandableListAdapter(Context context,
			List<Map<String, Object>> parentMapList,
			List<List<Map<String, Object>>> childMapList_list) {
		this.mContext = context;
		this.mParentMapList = parentMapList;
		this.mChildMapList_list = childMapList_list;
	}

	@Override
	public int getGroupCount() {
		return mParentMapList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChildMapList_list.get(groupPosition).size();
	}

	@Override
	public StoreBean getGroup(int groupPosition) {
		return (StoreBean) mParentMapList.get(groupPosition).get("parentName");
	}

	@Override
	public GoodsBean getChild(int groupPosition, int childPosition) {
		return (GoodsBean) mChildMapList_list.get(groupPosition)
				.get(childPosition).get("childName");
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in every group; hasStableIds returning false tells the list not
		// to rely on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh layout is inflated on every call, so each row's listeners capture the beans for
		// exactly this position.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.w1_cart_group, parent, false);
		final StoreBean store = getGroup(groupPosition);
		final CheckBox cbStore = (CheckBox) convertView
				.findViewById(R.id.w1_cb_store);
		TextView tvName = (TextView) convertView
				.findViewById(R.id.w1_tv_store_name);
		TextView tvEdit = (TextView) convertView
				.findViewById(R.id.w1_tv_store_edit);
		tvName.setText(store.getName());
		cbStore.setChecked(store.isChecked());
		tvEdit.setText(store.isEditing() ? "完成" : "编辑");

		cbStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A CheckBox toggles itself before its click listener runs, so isChecked is
				// already the new state. That state is copied to the store and to every product in
				// it.
				boolean checked = cbStore.isChecked();
				store.setChecked(checked);
				for (int i = 0; i < getChildrenCount(groupPosition); i++) {
					getChild(groupPosition, i).setChecked(checked);
				}
				dataChanged();
			}
		});
		tvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Editing is toggled for the whole store, so every product row in the group
				// switches panels together.
				boolean editing = !store.isEditing();
				store.setEditing(editing);
				for (int i = 0; i < getChildrenCount(groupPosition); i++) {
					getChild(groupPosition, i).setEditing(editing);
				}
				// Only a redraw: editing flags do not affect the totals that dataChanged reports.
				notifyDataSetChanged();
				if (mOnEditingTvChangeListener != null) {
					// Reports true only when every store is editing; with no stores the flag stays
					// true.
					boolean allIsEditing = true;
					for (int i = 0; i < getGroupCount(); i++) {
						if (!getGroup(i).isEditing()) {
							allIsEditing = false;
						}
					}
					mOnEditingTvChangeListener.onEditingTvChange(allIsEditing);
				}
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.w1_cart_child, parent, false);
		final GoodsBean goods = getChild(groupPosition, childPosition);
		final CheckBox cbGoods = (CheckBox) convertView
				.findViewById(R.id.w1_cb_goods);
		ImageView ivGoods = (ImageView) convertView
				.findViewById(R.id.w1_iv_goods);
		((TextView) convertView.findViewById(R.id.w1_tv_goods_name))
				.setText(goods.getName());
		((TextView) convertView.findViewById(R.id.w1_tv_goods_desc))
				.setText(goods.getDesc());
		((TextView) convertView.findViewById(R.id.w1_tv_goods_price))
				.setText("￥" + goods.getPrice());
		((TextView) convertView.findViewById(R.id.w1_tv_goods_count))
				.setText("x" + goods.getCount());
		((TextView) convertView.findViewById(R.id.w1_tv_goods_num))
				.setText(String.valueOf(goods.getCount()));
		ImageUtils.imgLoader(mContext).displayImage(goods.getImageUrl(),
				ivGoods, ImageUtils.options);
		cbGoods.setChecked(goods.isChecked());

		View normal = convertView.findViewById(R.id.w1_llyt_goods_normal);
		View editing = convertView.findViewById(R.id.w1_llyt_goods_editing);
		// Exactly one of the two panels is visible, chosen by the product's editing flag.
		normal.setVisibility(goods.isEditing() ? View.GONE : View.VISIBLE);
		editing.setVisibility(goods.isEditing() ? View.VISIBLE : View.GONE);

		cbGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goods.setChecked(cbGoods.isChecked());
				boolean allChecked = true;
				// The store becomes checked only when every product in it is checked, so
				// unchecking one product unchecks its store.
				for (int i = 0; i < getChildrenCount(groupPosition); i++) {
					if (!getChild(groupPosition, i).isChecked()) {
						allChecked = false;
					}
				}
				getGroup(groupPosition).setChecked(allChecked);
				dataChanged();
			}
		});
		convertView.findViewById(R.id.w1_tv_goods_minus).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The count stays between 1 and getMaxCount: minus at 1 does nothing, and
						// plus at count 3 with maximum 3 does nothing.
						if (goods.getCount() > 1) {
							changeCount(goods, goods.getCount() - 1);
						}
					}
				});
		convertView.findViewById(R.id.w1_tv_goods_plus).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (goods.getCount() < goods.getMaxCount()) {
							changeCount(goods, goods.getCount() + 1);
						}
					}
				});
		convertView.findViewById(R.id.w1_tv_goods_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only posts the event with the id in the static mCarId; the product stays
						// in the lists here, and removal is left to whoever handles the event.
						mCarId = goods.getId();
						EventBus.getDefault().post(Type.ShopCarId.getValue());
					}
				});
		return convertView;
	}

	/**
	 * The bean is updated locally first. The id and new count are then placed in the statics
	 * before the post, because the event carries only the type value and its handler must read
	 * them from there.
	 */
	private void changeCount(GoodsBean goods, int count) {
		goods.setCount(count);
		mCarId = goods.getId();
		mNum = count;
		EventBus.getDefault().post(Type.ChangeShopCarId.getValue());
		dataChanged();
	}

	/**
	 * 删除选中的商品
	 */
	public void removeGoods() {
		// One event per checked product, each overwriting mCarId, so the id must be read while
		// handling that event, before the next iteration replaces it.
		for (int i = 0; i < getGroupCount(); i++) {
			for (int j = 0; j < getChildrenCount(i); j++) {
				if (getChild(i, j).isChecked()) {
					mCarId = getChild(i, j).getId();
					EventBus.getDefault().post(Type.ShopCarId.getValue());
				}
			}
		}
	}

	/**
	 * 全选或全不选
	 */
	public void setupAllChecked(boolean isChecked) {
		for (int i = 0; i < getGroupCount(); i++) {
			getGroup(i).setChecked(isChecked);
			for (int j = 0; j < getChildrenCount(i); j++) {
				getChild(i, j).setChecked(isChecked);
			}
		}
		dataChanged();
	}

	/**
	 * 刷新列表并通知合计、全选和是否有商品
	 */
	private void dataChanged() {
		// Redraws first, then recomputes everything from the beans, so listeners always see totals
		// that match the current flags.
		notifyDataSetChanged();
		int totalCount = 0;
		double totalPrice = 0;
		String goodsId = "";
		boolean coupon = false;
		// Starts false when there are no stores, so an empty cart never reports all checked.
		boolean allChecked = getGroupCount() > 0;
		for (int i = 0; i < getGroupCount(); i++) {
			if (!getGroup(i).isChecked()) {
				allChecked = false;
			}
			for (int j = 0; j < getChildrenCount(i); j++) {
				GoodsBean goods = getChild(i, j);
				if (goods.isChecked()) {
					totalCount += goods.getCount();
					// Example: A at 12.5 x2 and B at 3 x1 checked, with C unchecked, gives
					// totalCount 3, totalPrice 28.0 and goodsId "idA,idB". Sums are in double, so
					// fractional prices can carry rounding residue.
					totalPrice += goods.getPrice() * goods.getCount();
					goodsId = goodsId.equals("") ? goods.getId() : goodsId
							+ "," + goods.getId();
					// coupon becomes true if any checked product has platform-self value "1".
					if ("1".equals(goods.getPlatformSelf())) {
						coupon = true;
					}
				}
			}
		}
		if (mOnGoodsCheckedChangeListener != null) {
			mOnGoodsCheckedChangeListener.onGoodsCheckedChange(totalCount,
					totalPrice, goodsId, coupon);
		}
		if (mOnAllCheckedBoxNeedChangeListener != null) {
			mOnAllCheckedBoxNeedChangeListener.onCheckedBoxNeedChange(allChecked);
		}
		if (mOnCheckHasGoodsListener != null) {
			// Reports whether any store group remains, not whether the stores still hold products.
			mOnCheckHasGoodsListener.onCheckHasGoods(getGroupCount() > 0);
		}
	}

	public void setOnGoodsCheckedChangeListener(
			OnGoodsCheckedChangeListener listener) {
		this.mOnGoodsCheckedChangeListener = listener;
	}

	public void setOnAllCheckedBoxNeedChangeListener(
			OnAllCheckedBoxNeedChangeListener listener) {
		this.mOnAllCheckedBoxNeedChangeListener = listener;
	}

	public void setOnEditingTvChangeListener(OnEditingTvChangeListener listener) {
		this.mOnEditingTvChangeListener = listener;
	}

	public void setOnCheckHasGoodsListener(OnCheckHasGoodsListener listener) {
		this.mOnCheckHasGoodsListener = listener;
	}

	/**
	 * Called after every dataChanged with the count, price sum, comma-joined ids and coupon flag
	 * of the checked products.
	 */
	public interface OnGoodsCheckedChangeListener {
		void onGoodsCheckedChange(int totalCount, double totalPrice,
				String goodsId, boolean coupon);
	}

	/**
	 * allParentIsChecked is true only when at least one store exists and every store is checked.
	 */
	public interface OnAllCheckedBoxNeedChangeListener {
		void onCheckedBoxNeedChange(boolean allParentIsChecked);
	}

	public interface OnEditingTvChangeListener {
		void onEditingTvChange(boolean allIsEditing);
	}

	public interface OnCheckHasGoodsListener {
		void onCheckHasGoods(boolean isHasGoods);
	}
}
