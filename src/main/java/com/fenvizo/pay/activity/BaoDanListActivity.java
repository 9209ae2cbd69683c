/*
 * Lets the user build a list of payment rows (account, description, amount), each held as a Money
 * in mMoneyList and edited in place through GoodsAdapter's text watchers. On creation it shows the
 * cached balance, then refreshes it by posting a LoginOperation with the stored credentials, and
 * didSucceed swaps in the returned User. Rows are added by a button, by a toolbar scan that
 * appends a prefilled row, or by a per-row scan that fills that row's account. Next validates
 * every row, posts the JSON body through BaoDanOneOpearation and on success opens a detail screen.
 * An EventBus string equal to Type.USER's value closes the screen.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaoDanOneOpearation;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import model.Money;
import model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.ClearEditText;
import tools.ListViewHeight;

public class BaoDanListActivity extends BaseActivity {
	@ViewInject(R.id.lv_add_goods_list)
	private ListView				mListView;
	/**
	 * Created in initView, so it exists before any click handler or scan result calls
	 * notifyDataSetChanged on it.
	 */
	private GoodsAdapter			mGoodsAdapter;
	@ViewInject(R.id.et_register_password_again)
	private ClearEditText			mPassWordAgain;
	@ViewInject(R.id.et_register_password)
	private ClearEditText			mPassword;
	@ViewInject(R.id.tv_add_goods_yue)
	private TextView				mTvYue;
	/**
	 * Request code for the per-row scan, whose result fills the account of row mPosition.
	 */
	private final int				COFD	= 1;																// 二维码扫描结果判断类型
	/**
	 * Request code for the toolbar scan, whose result appends a whole new row.
	 */
	private final int				SCAN	= 2;
	/**
	 * Rebuilt by each getListData call and read again in didSucceed, so it is set before the
	 * request is posted.
	 */
	private JSONObject				mJsonObject;
	/**
	 * Row whose scan icon was tapped, stored before the scan starts and read when its result
	 * returns.
	 */
	private int						mPosition;
	private String					mUserName		= "";
	private String					mStrPassWord	= "";
	/**
	 * One entry per visible row, starting with the single empty row added by initView.
	 */
	private ArrayList<Money>		mMoneyList		= new ArrayList<Money>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_goods);
		ViewUtils.inject(this);
		// Needed for onEventMainThread to receive events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// Shows the cached balance at once; the LoginOperation branch of didSucceed overwrites it
		// after the refresh.
		mTvYue.setText(User.getCurrentUser().getUser_money_format()+"元");
		initView();
		getUserInfo();
	}
	private void getUserInfo() {
		// Re-posts the stored name and password; the reply is handled in the LoginOperation branch
		// of didSucceed.
		LoginOperation mLoginOperation = new LoginOperation(User.getCurrentUser().getUser_name(), User.getCurrentUser().getPwd());
		mLoginOperation.startPostRequest(this);
	}
	@OnClick(R.id.ibtn_add_goods_back)
	public void back(View v) {
		finish();
	}
	@OnClick(R.id.btn_add_goods_item_recharge)
	public void recher(View v) {
		Intent intent = new Intent(this, RechargeActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.btn_add_goods_item_orderform)
	public void order(View v){
		Intent intent = new Intent(this,ShopBaoDanListActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.btn_add_goods_item_code)
	public void code(View v) {
		Intent code = new Intent(this, CaptureActivity.class);
		code.putExtra("Lable", "baodanscan");
		// The result comes back under SCAN and is appended as a new row rather than filling an
		// existing one.
		startActivityForResult(code, SCAN);
	}
	private void initView() {
		// Seeds one row with empty strings rather than nulls, so getListData's equals checks can
		// run on it; its delete control is hidden at position 0, so this row stays.
		Money money = new Money();
		money.setUser_id("");
		money.setDes("");
		money.setMoney("");
		mMoneyList.add(money);
		mGoodsAdapter = new GoodsAdapter();
		mListView.setAdapter(mGoodsAdapter);
		// Called after every change in row count so the list's height is recomputed from its
		// children.
		ListViewHeight.setListViewHeightBasedOnChildren(mListView);
	}
	@OnClick(R.id.tv_add_goods_add_itme)
	public void addDes(View v) {
		if (mMoneyList != null) {
			Money money = new Money();
			money.setUser_id("");
			money.setDes("");
			money.setMoney("");
			mMoneyList.add(money);
			// Above three rows the list is pinned to the bottom so the newest row stays in view;
			// the delete handler switches back to normal mode at three or fewer.
			if (mMoneyList.size() > 3) {
				mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				mListView.setStackFromBottom(true);
			}
			mGoodsAdapter.notifyDataSetChanged();
			ListViewHeight.setListViewHeightBasedOnChildren(mListView);
		}
	}
	@OnClick(R.id.btn_add_goods_next)
	public void next(View v) {
		getListData();
	}
	private void getListData() {
		if (mMoneyList != null) {
			// The loop stops at the first row with an empty field, shows a toast for that field
			// and sends nothing; for example, if row 1 has no description, input_jiaoyi_des is
			// shown and no dialog opens.
			mJsonObject=new JSONObject();
			JSONArray jsonArray=new JSONArray();
			for (int i = 0; i < mMoneyList.size(); i++) {
				JSONObject object=new JSONObject();
				if (mMoneyList.get(i).getUser_id().equals("")) {
					showShortToast(R.string.input_jiaoyi_account);
					return ;
				}
				if (mMoneyList.get(i).getDes().equals("")) {
					showShortToast(R.string.input_jiaoyi_des);
					return ;
				}
				if (mMoneyList.get(i).getMoney().equals("")) {
					showShortToast(R.string.input_jiaoyi_money);
					return ;
				}
				try {
					object.put("to_userid", mMoneyList.get(i).getUser_id());
					object.put("memo", mMoneyList.get(i).getDes());
					object.put("money", mMoneyList.get(i).getMoney());
					jsonArray.put(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Resulting body: {"email":…,"pwd":…,"msg":[{"to_userid":…,"memo":…,"money":…},…]},
			// with each amount sent as the string typed.
			try {
				mJsonObject.put("email", User.getCurrentUser().getUser_name());
				mJsonObject.put("pwd", User.getCurrentUser().getPwd());
				mJsonObject.put("msg", jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The dialog is dismissed at the start of didSucceed.
			showWaitingDialog();
			BaoDanOneOpearation opearation=new BaoDanOneOpearation(mJsonObject);
			opearation.startPostRequest(this);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// Branches on the exact class, so a subclass of either operation would match neither
		// branch.
		if (operation.getClass().equals(BaoDanOneOpearation.class)) {
			BaoDanOneOpearation mBaoDanOneOpearation=(BaoDanOneOpearation) operation;
			Intent intent=new Intent(this,BaoDanXXDetailActivity.class);
			intent.putExtra("money", mBaoDanOneOpearation.mMoney);
			intent.putExtra("object", mJsonObject.toString());
			// Row count goes as a string, for example "3" for three rows.
			intent.putExtra("size", mMoneyList.size()+"");
			startActivity(intent);
		}else if (operation.getClass().equals(LoginOperation.class)) {
			LoginOperation mOperation =(LoginOperation) operation;
			User mUser=mOperation.mUser;
			// The password is copied onto the new User before it becomes current, so later
			// requests that read getPwd still have it.
			mUser.setPwd(mOperation.mPwd);
			User.setCurrentUser(mUser);
			mTvYue.setText(mUser.getUser_money_format() + "元");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 二维码扫码
		if (requestCode == COFD && data != null) {
			// Overwrites the account of the row stored in mPosition; the refresh redraws that
			// field.
			String account = data.getStringExtra("result");
			if (mMoneyList != null) {
				mMoneyList.get(mPosition).setUser_id(account);
				mGoodsAdapter.notifyDataSetChanged();
			}
		}
		if (requestCode==SCAN&&data!=null) {
			// The description is left empty, so the user must fill it before Next passes
			// validation.
			Money money=new Money();
			money.setUser_id(data.getStringExtra("name"));
			money.setDes("");
			money.setMoney( data.getStringExtra("moneyTol"));
			mMoneyList.add(money);
			if (mMoneyList.size() > 3) {
				mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				mListView.setStackFromBottom(true);
			}
			mGoodsAdapter.notifyDataSetChanged();
			ListViewHeight.setListViewHeightBasedOnChildren(mListView);
		}
	}
	public void onEventMainThread(String operType) {
		// Any other string is ignored.
		if (operType.equals(Type.USER.getValue())) {
			finish();
		}
	}

	/**
	 * Binds each Money to an item view whose edits are written straight back into mMoneyList.
	 */
	public class GoodsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mMoneyList.size();
		}
		@Override
		public Object getItem(int arg0) {
			return mMoneyList.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		/**
		 * Cached per inflated view so recycled views skip the findViewById lookups.
		 */
		private final class MyHolder {
			EditText	mEtName;
			EditText	mEtDes;
			EditText	mEtMoney;
			ImageView	mIvScan;
			ImageView	mIvDelete;
			/**
			 * Position the view currently shows; listeners read it when they fire instead of
			 * capturing position, so a recycled view writes to the row it now displays.
			 */
			int			index;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyHolder myHolder = null;
			if (convertView == null) {
				myHolder = new MyHolder();
				convertView = LayoutInflater.from(BaoDanListActivity.this).inflate(R.layout.add_goods_item, null);
				myHolder.mIvScan = (ImageView) convertView.findViewById(R.id.iv_add_goods_itme_account_scan);//扫描
				myHolder.mIvDelete = (ImageView) convertView.findViewById(R.id.iv_add_goods_itme_delete);//删除
				myHolder.mEtName = (EditText) convertView.findViewById(R.id.et_add_goods_itme_account);//发放人账号
				myHolder.mEtDes = (EditText) convertView.findViewById(R.id.et_add_goods_itme_des);//发放事由
				myHolder.mEtMoney = (EditText) convertView.findViewById(R.id.et_add_goods_itme_money);//发放金额
				convertView.setTag(myHolder);
			} else {
				myHolder = (MyHolder) convertView.getTag();
			}
			// Set before the setText calls below, because watchers already attached to a recycled
			// view fire on setText and write into the row at this index.
			myHolder.index = position;
			Money money=mMoneyList.get(position);
			// Hides the delete control's parent on the first row, so the list cannot be emptied
			// from the UI.
			if (position==0) {
				((View) myHolder.mIvDelete.getParent()).setVisibility(View.GONE);//删除及其字
			}else{
				((View) myHolder.mIvDelete.getParent()).setVisibility(View.VISIBLE);//删除及其字
			}
			// A null field is shown as an empty box.
			if (money.getUser_id()!=null) {
				myHolder.mEtName.setText(money.getUser_id());
			}else{
				myHolder.mEtName.setText("");
			}
			if (money.getDes()!=null) {
				myHolder.mEtDes.setText(money.getDes());
			}else{
				myHolder.mEtDes.setText("");
			}
			if (money.getMoney()!=null) {
				myHolder.mEtMoney.setText(money.getMoney());
			}else{
				myHolder.mEtMoney.setText("");
			}
			final MyHolder holder = myHolder;
			holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// After removing the row, more than three remaining keeps the list pinned to
					// the bottom; otherwise normal mode returns and the list scrolls back to its
					// top.
					mMoneyList.remove(holder.index);
					if (mMoneyList.size()>3) {
						mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
						mListView.setStackFromBottom(true);
					}else{
						mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
						mListView.setStackFromBottom(false);
						mListView.setSelectionAfterHeaderView();
					}
					mGoodsAdapter.notifyDataSetChanged();
					ListViewHeight.setListViewHeightBasedOnChildren(mListView);
				}
			});
			myHolder.mIvScan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Remembers the row so the COFD branch of onActivityResult fills its account.
					mPosition = holder.index;
					Intent code = new Intent(BaoDanListActivity.this, CaptureActivity.class);
					code.putExtra("Lable", "register");
					code.putExtra("baodan", "baodan");
					startActivityForResult(code, COFD);
				}
			});
			// Each of the three watchers copies its field's text into the Money at holder.index
			// after every edit, which is how getListData sees typed values.
			myHolder.mEtName.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					mMoneyList.get(holder.index).setUser_id(s.toString());
				}
			});
			myHolder.mEtDes.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					mMoneyList.get(holder.index).setDes(s.toString());
				}
			});
			myHolder.mEtMoney.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					mMoneyList.get(holder.index).setMoney(s.toString());
				}
			});
			return convertView;
		}
	}
}
