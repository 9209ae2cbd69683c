/*
 * Shows the user's addresses from the server in a pull-to-refresh list, where each row can be made
 * the default, edited or deleted. Each server action starts an operation posted with this activity
 * as the callback, and its result comes back through didSucceed. A successful default or delete
 * starts a fresh list request, and only the list result replaces mAddressList and closes the
 * waiting dialog. When started with the "lable" extra set to "Choose", tapping a row returns that
 * address to the caller.
 */
package com.fenvizo.pay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.operation.AddressListOpearation;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.DefaultAddressOpearation;
import com.fenvizo.pay.operation.DeleteAddressOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import model.Address;

public class MyAddressActivity extends BaseActivity {
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView;
	private BaseAdapter mBaseAdapter;
	private ArrayList<Address> mAddressList = new ArrayList<Address>();
	/**
	 * Request codes for the add and edit screens; onActivityResult does not check them, so both
	 * lead to the same reload.
	 */
	private int ADDCODE = 5;
	private int CHANGECODE = 6;
	/**
	 * Starts empty but becomes null if the launching intent has no "lable" extra, which is why the
	 * item click checks for null first.
	 */
	private String mLable = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		ViewUtils.inject(this);
		// The waiting dialog stays open until an address-list result reaches didSucceed.
		super.showWaitingDialog();
		super.initBaseView();
		if (getIntent() != null) {
			mLable = getIntent().getStringExtra("lable");
		}
		initViews();
		getData();

	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Builds a new operation on each call; the request runs asynchronously and its result
		// arrives in didSucceed, not here.
		AddressListOpearation addressListOperation = new AddressListOpearation();
		addressListOperation.startPostRequest(MyAddressActivity.this);
	}

	/**
	 * 初始化Views
	 */
	private void initViews() {
		mTvTitle.setText(getString(R.string.my_address));
		mTvRigthTitle.setVisibility(View.VISIBLE);
		mTvRigthTitle.setText(getString(R.string.add));
		mTvRigthTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFastDoubleClick()) {
					return;
				}
				Intent address = new Intent(MyAddressActivity.this, AddOrChangeAdressActivity.class);
				startActivityForResult(address, ADDCODE);
			}
		});

		mBaseAdapter = new CommonAdapter<Address>(MyAddressActivity.this, mAddressList, R.layout.view_address_item) {
			@Override
			public void convert(final ViewHolder helper, final Address item) {
				ImageView imageView = (ImageView) helper.getView(R.id.iv_address_item_moren);
				TextView tvUser = (TextView) helper.getView(R.id.add_user);
				TextView tvPhone = (TextView) helper.getView(R.id.add_tel);
				TextView tvAddress = (TextView) helper.getView(R.id.tv_address_item_address);
				TextView tvMoren = (TextView) helper.getView(R.id.tv_address_item_moren);
				tvUser.setText(item.getConsignee());
				tvPhone.setText(item.getMobile());
				// Joins province, city and country with commas, then adds a space and the street
				// address, for example "A,B,C 12 Road".
				final String address = item.getProvince() + "," + item.getCity() + "," + item.getCountry() + " "
						+ item.getAddress();
				tvAddress.setText(address);
				// Only an is_default value of "1" counts as default; null or any other value shows
				// the "set as default" state.
				if (item.getIs_default() != null && item.getIs_default().equals("1")) {
					tvMoren.setTextColor(mContext.getResources().getColor(R.color.defualt_orange));
					tvMoren.setText("默认地址");
					imageView.setImageResource(R.drawable.ic_checked);
				} else {
					tvMoren.setTextColor(mContext.getResources().getColor(R.color.default_black_color));
					tvMoren.setText("设为默认");
					imageView.setImageResource(R.drawable.ic_uncheck);
				}

				// 设为默认地址
				LinearLayout llytMoren = (LinearLayout) helper.getView(R.id.llyt_address_item_moren);
				llytMoren.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A null is_default makes the tap do nothing, and a row that is already
						// default sends no request.
						if (item.getIs_default() != null) {
							if (!item.getIs_default().equals("1")) {
								showWaitingDialog();
								DefaultAddressOpearation defaultAddressOperation = new DefaultAddressOpearation(
										mAddressList.get(helper.getPosition()).getId());
								defaultAddressOperation.startPostRequest(MyAddressActivity.this);
							}
						}
					}
				});
				// 编辑
				LinearLayout llytedit = (LinearLayout) helper.getView(R.id.llyt_address_item_edit);
				llytedit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(MyAddressActivity.this, AddOrChangeAdressActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("Address", mAddressList.get(helper.getPosition()));

						intent.putExtras(bundle);
						startActivityForResult(intent, CHANGECODE);
					}
				});
				// 删除
				LinearLayout llytDelete = (LinearLayout) helper.getView(R.id.llyt_address_item_delete);
				llytDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						show(helper.getPosition());
					}
				});
			}
		};

		// The header row created by the pull list view is why item click positions are offset by
		// one below.
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setPullRefreshEnable(true);
		// 不开启
		mAbPullListView.setPullLoadEnable(false);

		// 设置适配器
		mAbPullListView.setAdapter(mBaseAdapter);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// A pull to refresh reloads the whole list; load-more is disabled, so onLoadMore
				// stays empty.
				getData();
			}

			@Override
			public void onLoadMore() {
			}
		});

		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (mLable != null) {
					if (mLable.equals("Choose")) {
						Intent intent = new Intent();
						// Positions include the header row, so list index is position minus one; a
						// tap on the first address (position 1) returns mAddressList.get(0).
						intent.putExtra("address", mAddressList.get(position - 1));
						intent.putExtra("relust", "success");
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}
		});
	}

	/**
	 * 删除弹出框
	 */
	private void show(final int position) {
		// The dialog is shown before its window content is set, so the custom layout replaces the
		// default dialog view instead of being overwritten when the dialog is created.
		final AlertDialog alertDialog = new AlertDialog.Builder(MyAddressActivity.this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.view_dialog_select);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_one);
		TextView tv_delete = (TextView) window.findViewById(R.id.tv_two);
		tv_title.setText("是否确定删除？");
		tv_delete.setText("确定");
		tv_cancel.setText("取消");
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				showWaitingDialog();
				// The position was captured when the dialog opened, so the delete targets whatever
				// address sits at that index when confirmed.
				DeleteAddressOpearation deleteAddressOperation = new DeleteAddressOpearation(mAddressList.get(position)
						.getId());
				deleteAddressOperation.startPostRequest(MyAddressActivity.this);
			}
		});
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		// Results are matched by exact class, so a subclass of these operations would fall through
		// every branch.
		if (operation.getClass().equals(AddressListOpearation.class)) {
			AddressListOpearation oper = (AddressListOpearation) operation;
			// A null result keeps the old items on screen but still closes the dialog.
			if (oper.mAddress != null) {
				mAddressList.clear();
				mAddressList.addAll(oper.mAddress);
				mBaseAdapter.notifyDataSetChanged();
			}
			super.dismissDialog();
		} else if (operation.getClass().equals(DefaultAddressOpearation.class)) {
			// Default and delete do not close the waiting dialog themselves; the list request they
			// trigger does.
			getData();
		} else if (operation.getClass().equals(DeleteAddressOpearation.class)) {
			getData();
		}
		// Every successful result ends any pull refresh in progress; exceptions from the list view
		// are ignored so the callback always finishes.
		if (mAbPullListView != null) {
			try {
				mAbPullListView.stopRefresh();
				mAbPullListView.stopLoadMore();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (resultCode == Activity.RESULT_OK) {
				// Only a RESULT_OK reply whose "relust" extra is "success" reloads the list; any
				// other reply leaves it unchanged.
				if (data.getStringExtra("relust").equals("success")) {
					showWaitingDialog();
					getData();
				}
			}
		}
	}

}
