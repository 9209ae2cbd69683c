/*
 * Lets a seller fill in a new goods listing and submit it. onCreate builds a form that scrolls as
 * the list's header, registers with EventBus and fetches categories and tags. Each tap on the spec
 * field fetches spec types again, and every network reply comes back through didSucceed, which
 * fills paired name/object lists that feed two dropdown popups and a multi-select tag dialog.
 * Choosing a spec opens an attribute screen, and its result becomes one stock row per attribute
 * below the header. submit checks the fields in a fixed order, resizes and saves the photos held
 * in Bimp's static lists, builds a Goods, posts it, and closes the screen when the post succeeds.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.view.wheel.AbWheelView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.SortAddressAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.gridImg.Bimp;
import com.fenvizo.pay.gridImg.FileUtils;
import com.fenvizo.pay.gridImg.PhotoActivity;
import com.fenvizo.pay.gridImg.PicGridAdapter;
import com.fenvizo.pay.gridImg.PicPopupWindows;
import com.fenvizo.pay.operation.AddGoodsOpearation;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.GoodsAttrOperation;
import com.fenvizo.pay.operation.GoodsTypeListOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import model.Goods;
import model.Money;

import tools.ABWheelUtil;
import tools.ClearEditText;
import tools.DataFormatUtils;

/**
 * Relies on BaseActivity for the title view, inflater, waiting dialog, toasts, double-click guard,
 * id-based click dispatch and the didSucceed callback that each operation calls with itself when
 * it succeeds.
 */
public class AddGoodsActivity extends BaseActivity {

	/**
	 * Shows the attribute/stock rows; the whole form is inflated separately and added as this
	 * list's header, so it scrolls together with the rows.
	 */
	@ViewInject(R.id.lv_add_goods_list)
	private ListView mListView;
	
	private ClearEditText mETName;
	private EditText mETYunPrice;
	private EditText mETNowPrice;
	private EditText mETKuCun;
	private TextView mTvTag;
	private TextView mTvFenLei;
	private TextView mTvGG;
	private TextView mTvKuaidi;
	private TextView mTvBeginTime;
	private TextView mTvEndTime;
	private TextView mTvDes;
	private GridView mGvPhotoList;
	private View mHeadView;
	private BaseAdapter mBaseAdapter;
	private LinearLayout mLLytSetingPriceNum;
	private TextView mTvSettingPricrNum;
	
	private ArrayList<String> mAttrNames1 = null;
	private Dialog mAttrDialog1;
	
	/**
	 * Holds one row per attribute value returned by the attribute screen. user_id carries the
	 * attribute label and des carries the stock number typed for it; the money field is left
	 * empty.
	 */
	private ArrayList<Money> mMoneyList = new ArrayList<Money>();
	
	private ListView mLvAttr1;
	
	private SortAddressAdapter mGGAdapter;
	private SortAddressAdapter mLBAdapter;
	
	private Dialog mDialogPriceNum;
	private Dialog mDialogKuaidi;
	
	private View mPopuGGView;
	private View mPopuLBView;
	
	private PopupWindow mPopupWindowGG;
	private PopupWindow mPopupWindowLB;
	private ListView mLvGG;
	private ListView mLvLB;
	
	/**
	 * Display names for the spec popup, kept in the same order as mGoodsGGLists so that a tapped
	 * position selects the matching entry in both lists.
	 */
	private ArrayList<String> mStrListsGG = new ArrayList<String>();
	private ArrayList<Goods> mGoodsGGLists = new ArrayList<Goods>();
	
	/**
	 * The category names here and the Goods objects in mGoodsLBLists share the same indexes.
	 */
	private ArrayList<String> mStrListsLB = new ArrayList<String>();
	/**
	 * Id of the chosen category; it stays empty until a category is picked, and submit refuses to
	 * post while it is empty.
	 */
	private String mLBId = "";
	private ArrayList<Goods> mGoodsLBLists = new ArrayList<Goods>();
	
	/**
	 * Attribute list of the chosen spec; it is passed to the attribute screen and sent as the
	 * goods type list.
	 */
	private ArrayList<Goods> mGoodsChooseGG = new ArrayList<Goods>();
	/**
	 * Tags from the server; each entry's is_favorite flag is also its checked state in the tag
	 * dialog.
	 */
	private ArrayList<Goods> mGoodsTAGLists = new ArrayList<Goods>();
	
	private PicGridAdapter mGridAdapter;
	
	private BaseAdapter mTagBaseAdapter;
	
	private View mTimeView1 ;
	private View mTimeView2 = null;
	
	/**
	 * Id of the chosen spec, sent as the deal goods type; empty if no spec was picked.
	 */
	private String mGoodsGGId = "";
	private String mGoodsGGName = "";
	/**
	 * Comma-separated ids of the checked tags, for example "3,7"; empty when none are checked.
	 */
	private String mGoodsTag = "";
	private String mGoodsDes = "";
	/**
	 * "1" means the shop ships the goods and "0" means pickup in store; the value stays empty if
	 * the delivery dialog was never used.
	 */
	private String mKuaiDiId = "";
	
	private LinearLayout mLlytAddType;
	
	private int mYear;
	
	private String mShuxin1 = "";
	private String mShuxin2 = "";
	private String mShuxin3 = "";
	private String mShuxin4 = "";
	private String mShuxin5 = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initBaseView and ViewUtils.inject, so that the base
		// views and the @ViewInject field mListView can be found.
		setContentView(R.layout.add_goods_layout);
		super.initBaseView();
		ViewUtils.inject(this);
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		initView();
		// didSucceed closes this dialog once the category/tag request returns.
		showWaitingDialog();
		getFenleiData();
	}
	
	@OnClick(R.id.button1)
	public void submit(View v){
		if (isFastDoubleClick()) {
			return;
		}
		
		Goods goods = new Goods();
		String name = mETName.getText().toString();
		String oldprice = mETYunPrice.getText().toString();
		String nowprice = mETNowPrice.getText().toString();
		String beginTime = mTvBeginTime.getText().toString();
		String endTime = mTvEndTime.getText().toString();
		String kucun = mETKuCun.getText().toString();
		
		// The checks run top to bottom and only the first failure is reported. Name, at least one
		// photo, description, category, both prices, stock and both times are required; tags, spec
		// and delivery may stay empty.
		if (TextUtils.isEmpty(name)) {
			mETName.setShakeAnimation();
			showShortToast(R.string.input_goods_name);
		} else if (Bimp.photoList==null||Bimp.photoList.size()==0) {
			showShortToast("至少上传一张图片");
		} else if (TextUtils.isEmpty(mGoodsDes)) {
			showShortToast("请添加商品描述");
		} else if (TextUtils.isEmpty(mLBId)) {
			showShortToast("请选择商品分类");
		} else if (TextUtils.isEmpty(oldprice)) {
			showShortToast(R.string.input_goods_price_old);
		} else if (TextUtils.isEmpty(nowprice)) {
			showShortToast(R.string.input_goods_price_now);
		} else if (TextUtils.isEmpty(kucun)) {
			showShortToast("请输入库存");
		} else if (TextUtils.isEmpty(beginTime)) {
			showShortToast("请选择开始时间");
		} else if (TextUtils.isEmpty(endTime)) {
			showShortToast("请选择结束时间");
		} else {
			// Both strings are converted to milliseconds and the start must be strictly earlier,
			// so equal times fall through to the error toast.
			if (DataFormatUtils.dateTimeToMillisecondTwo(beginTime)<DataFormatUtils.dateTimeToMillisecondTwo(endTime)) {
				goods.setName(name);
				goods.setShop_cate_id(mLBId);
				
				goods.setDeal_tag(mGoodsTag);
				
				// didSucceed dismisses this dialog when the post returns.
				showWaitingDialog();
				
				ArrayList<String> list = new ArrayList<String>();
				list.clear();
				if (goods.getPic()!=null) {
					goods.getPic().clear();
				}
				// Each chosen path is resized through Bimp, appended to Bimp.bmp and saved under a
				// name cut from the path. An IOException only skips saving that photo; the loop
				// continues.
				int count = Bimp.photoList.size();
				for (int i = 0; i < count; i++) {
					String path = Bimp.photoList.get(i);
					try {
						Bitmap bm = Bimp.revitionImageSize(path);
						Bimp.bmp.add(bm);
						String newStr = path.substring(path.lastIndexOf("/")+i+2, path.lastIndexOf("."));
						FileUtils.saveBitmap(bm, ""+newStr);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Rebuilds the names with the same substring as the loop above, so each upload
				// path is FileUtils.SDPATH plus that name plus ".JPEG", one per photo in the order
				// they were selected.
				for (int i = 0; i < count; i++) {
					String path = Bimp.photoList.get(i);
					String newStr = path.substring(path.lastIndexOf("/")+i+2, path.lastIndexOf("."));
					list.add(FileUtils.SDPATH+newStr+".JPEG");
				}
				goods.setPic(list);
				
				if (goods.getType_list() != null) {
					goods.getType_list().clear();
				}
				goods.setBegin_time(beginTime);
				goods.setEnd_time(endTime);
				goods.setType_list(mGoodsChooseGG);
				goods.setDescription(mGoodsDes);
				goods.setOrigin_price(oldprice);
				goods.setCurrent_price(nowprice);
				
				// Delivery, spec and stock-row values are sent as they stand, which can be empty
				// strings because they are not checked above.
				goods.setIs_delivery(mKuaiDiId);
				goods.setDeal_goods_type(mGoodsGGId);
				goods.setStock_cfg_num(kucun);
				
				// When the post succeeds, control returns to didSucceed, which resets Bimp and
				// finishes the activity.
				AddGoodsOpearation opeartion = new AddGoodsOpearation("", goods);
				opeartion.startPostRequest(this);
			} else {
				showShortToast("结束时间应大于开始时间");
			}
		}
	}
	
	/**
	 * Builds the header form, tag dialog, photo grid, price/stock dialog, delivery dialog and both
	 * dropdown popups. It must run after ViewUtils.inject because it adds the header to mListView.
	 */
	private void initView(){
		mTvTitle.setText("添加商品");
		
		mHeadView = LayoutInflater.from(this).inflate(R.layout.add_goods_layout_head, null);
		mETName = (ClearEditText) mHeadView.findViewById(R.id.et_input_goods_name);
		mETYunPrice = (EditText) mHeadView.findViewById(R.id.et_input_goods_old_price);
		mETNowPrice = (EditText) mHeadView.findViewById(R.id.et_input_goods_now_price);
		mETKuCun = (EditText) mHeadView.findViewById(R.id.et_input_goods_kucun);
		mGvPhotoList = (GridView) mHeadView.findViewById(R.id.gv_img_list);
		mGvPhotoList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		mTvTag = (TextView) mHeadView.findViewById(R.id.tv_add_goods_tag);
		mTvFenLei = (TextView) mHeadView.findViewById(R.id.tv_add_goods_fenlei);
		mTvGG = (TextView) mHeadView.findViewById(R.id.tv_add_goods_choose_spec);
		mTvKuaidi = (TextView) mHeadView.findViewById(R.id.tv_add_goods_kuaidi);
		mTvBeginTime = (TextView) mHeadView.findViewById(R.id.tv_add_goods_begin_time);
		mTvEndTime = (TextView) mHeadView.findViewById(R.id.tv_add_goods_end_time);
		mTvDes = (TextView) mHeadView.findViewById(R.id.tv_add_goods_describe);
		
		// These views route to this activity's onClick, which switches on their ids.
		mTvDes.setOnClickListener(this);
		mTvBeginTime.setOnClickListener(this);
		mTvEndTime.setOnClickListener(this);
		mTvFenLei.setOnClickListener(this);
		mTvTag.setOnClickListener(this);
		mTvKuaidi.setOnClickListener(this);
		
		mLLytSetingPriceNum = (LinearLayout) mHeadView.findViewById(R.id.llyt_add_goods_price_num);
		mTvSettingPricrNum = (TextView) mHeadView.findViewById(R.id.tv_add_goods_price_num);
		mTvSettingPricrNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSetPriceNumDialog();
			}
		});
		
		mAttrNames1 = new ArrayList<String>();

		// The tag dialog reuses a generic list layout; its close text is made visible and
		// dismisses it.
		mAttrDialog1 = new Dialog(this, R.style.dialog_toast);
		mAttrDialog1.setContentView(R.layout.choose_bank_dialog);
		mAttrDialog1.setCanceledOnTouchOutside(true);
		mAttrDialog1.setCancelable(false);
		
		mLvAttr1 = (ListView) mAttrDialog1.findViewById(R.id.lv_list);
		TextView mTvClose = (TextView) mAttrDialog1.findViewById(R.id.tv_choose_colse);
		mTvClose.setVisibility(View.VISIBLE);
		mTvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAttrDialog1.dismiss();
			}
		});
		
		initTagAdapter();
		mLvAttr1.setAdapter(mTagBaseAdapter);
		
		// Bimp keeps photos in static lists shared across screens, so they are reset here. The
		// limit of 4 matches the four-photo check in onActivityResult.
		Bimp.maxLength=4;
		Bimp.photoList.clear();
		Bimp.bmp.clear();
		mGridAdapter = new PicGridAdapter(this);
		mGvPhotoList.setAdapter(mGridAdapter);
		mGvPhotoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isFastDoubleClick()) {
					return;
				}
				// The cell at index photoList.size(), just past the last photo, opens the
				// picture-source popup after hiding the keyboard. Any other cell opens
				// PhotoActivity at that photo's position.
				if (position == Bimp.photoList.size()) {
					hideKey();
					@SuppressWarnings("unused")
					PicPopupWindows pic = new PicPopupWindows(AddGoodsActivity.this, mGvPhotoList);
				} else {
					Intent intent = new Intent(AddGoodsActivity.this, PhotoActivity.class);
					intent.putExtra("currentPostion", position);
					startActivity(intent);
				}
			}
		});
		
		// Every tap fetches the spec types again; didSucceed opens the popup once the reply
		// arrives.
		mTvGG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWaitingDialog();
				getGGData();
			}
		});
		
		
		// Creates the row adapter over the still-empty mMoneyList before the header is attached at
		// the end of this method.
		initGGAdapter();
		
		mDialogPriceNum = new Dialog(this, R.style.dialog_toast);
		mDialogPriceNum.setContentView(R.layout.zidingyi_price_num_dialog);
		
		mDialogKuaidi = new Dialog(this, R.style.dialog_toast);
		mDialogKuaidi.setContentView(R.layout.choose_kuaidi_dialog);
		
		// Both popups inflate the same layout, but only the spec popup shows the add-spec entry,
		// which leads to AddGoodsTypeActivity.
		mPopuGGView = getLayoutInflater().inflate(R.layout.popu_new_level_sort_list, null);
		mPopupWindowGG = new PopupWindow(mPopuGGView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindowGG.setFocusable(true);
		mPopupWindowGG.setOutsideTouchable(false);
		mPopupWindowGG.setBackgroundDrawable(new BitmapDrawable());
		mLvGG = (ListView) mPopuGGView.findViewById(R.id.lv_sort_area);
		
		mLlytAddType = (LinearLayout) mPopuGGView.findViewById(R.id.llyt_add_spec);
		mLlytAddType.setVisibility(View.VISIBLE);
		mLlytAddType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindowGG.dismiss();
				Intent intent = new Intent(AddGoodsActivity.this, AddGoodsTypeActivity.class);
				startActivity(intent);
			}
		});
		
		mPopuLBView = getLayoutInflater().inflate(R.layout.popu_new_level_sort_list, null);
		mPopupWindowLB = new PopupWindow(mPopuLBView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindowLB.setFocusable(true);
		mPopupWindowLB.setOutsideTouchable(false);
		mPopupWindowLB.setBackgroundDrawable(new BitmapDrawable());
		mLvLB = (ListView) mPopuLBView.findViewById(R.id.lv_sort_area);
		
		mListView.addHeaderView(mHeadView, null, true);
	}
	
	/**
	 * Drops the spec list below the anchor, 20 pixels higher than its default position, and
	 * attaches a new item listener each time it is shown.
	 */
	private void showGGPopup(View view) {
		mPopupWindowGG.update();
		mGGAdapter.notifyDataSetChanged();
		mPopupWindowGG.showAsDropDown(view, 0, -20);
		mLvGG.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a spec discards the earlier stock rows and hides their bulk-setting
				// block until the attribute screen returns a new set.
				mMoneyList.clear();
				mBaseAdapter.notifyDataSetChanged();
				mLLytSetingPriceNum.setVisibility(View.GONE);
				
				mGoodsChooseGG = mGoodsGGLists.get(position).getList();
				mTvGG.setText(mStrListsGG.get(position));
				
				mGoodsGGName = mStrListsGG.get(position);
				mGoodsGGId = mGoodsGGLists.get(position).getId();
				
				Intent intent = new Intent(AddGoodsActivity.this, AddGoodsAttrActivity.class);
				intent.putExtra("list", mGoodsChooseGG);
				// Request code 10; the reply is handled by the first branch of onActivityResult.
				startActivityForResult(intent, 10);
				mPopupWindowGG.dismiss();
			}
		});
	}
	/**
	 * Shows the category list under the anchor; picking a row stores that category's id for submit
	 * and shows its name.
	 */
	private void showLBPopup(View view) {
		mPopupWindowLB.update();
		mLBAdapter.notifyDataSetChanged();
		mPopupWindowLB.showAsDropDown(view, 0, -20);
		mLvLB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mLBId = mGoodsLBLists.get(position).getId();
				mTvFenLei.setText(mGoodsLBLists.get(position).getName());
				mPopupWindowLB.dismiss();
			}
		});
	}
	
	public void onClick(View v) {
		// The base handler runs first, then this switch handles the form's own views by id.
		super.onClick(v);
		switch (v.getId()) {
		// Tag and category taps show their lists if these are already loaded. Otherwise they only
		// fetch the shared category/tag data again, and the user must tap once more after it
		// arrives.
		case R.id.tv_add_goods_tag:
			if (mGoodsTAGLists.size() > 0) {
				mAttrDialog1.show();
				
			} else {
				showWaitingDialog();
				getFenleiData();
			}
			break;
		case R.id.tv_add_goods_describe:
			// The current description is passed along so the editor can open with it; request code
			// 11.
			Intent intent = new Intent(AddGoodsActivity.this, AddDesActivity.class);
			intent.putExtra("des", mGoodsDes);
			startActivityForResult(intent, 11);
			break;
		case R.id.tv_add_goods_fenlei:
			if (mStrListsLB.size()>0) {
				showLBPopup(mTvFenLei);
			} else {
				showWaitingDialog();
				getFenleiData();
			}
			break;
		case R.id.tv_add_goods_kuaidi:
			showChooseKuaidiDialog();
			break;
		case R.id.tv_add_goods_begin_time:
			// Each tap inflates a fresh three-wheel view, so the begin and end pickers never share
			// wheels; showDialog(1, ...) displays it.
			mTimeView1 = mInflater.inflate(R.layout.choose_three, null);
			initWheelTime(mTimeView1,mTvBeginTime);
			showDialog(1, mTimeView1);
			break;
		case R.id.tv_add_goods_end_time:
			mTimeView2 = mInflater.inflate(R.layout.choose_three, null);
			initWheelTime(mTimeView2,mTvEndTime);
			showDialog(1, mTimeView2);
			break;
		default:
			break;
		}
	}

	/**
	 * A single request returns both the category tree and the tag list; both are handled in the
	 * GoodsAttrOperation branch of didSucceed.
	 */
	private void getFenleiData(){
		GoodsAttrOperation mGoodsAttrOperation = new GoodsAttrOperation();
		mGoodsAttrOperation.startPostRequest(this);
	}
	
	/**
	 * Fetches spec types; the reply fills the spec popup and opens it.
	 */
	private void getGGData(){
		GoodsTypeListOpearation opearation = new GoodsTypeListOpearation();
		opearation.startPostRequest(this);
	}
	
	@Override
	protected void onResume() {
		// Refreshes the grid so that photos added while another screen was on top appear on
		// return.
		mGridAdapter.notifyDataSetChanged();
		super.onResume();
	}
	
	private void showDatePickerFragemnt() {
		
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		// Closes the waiting dialog, then dispatches on the exact operation class; a subclass of
		// one of these operations would match no branch.
		dismissDialog();
		if (operation.getClass().equals(GoodsAttrOperation.class)) {
			GoodsAttrOperation mOperation = (GoodsAttrOperation) operation;
			if (mOperation.mGoodsInfo!=null) {
				
				// Category names and objects are rebuilt together and a new adapter is set, which
				// keeps both lists aligned by index. A null tree leaves the previous lists
				// untouched.
				if (mOperation.mGoodsInfo.getShop_cate_tree() != null) {
					mGoodsLBLists.clear();
					mGoodsLBLists.addAll(mOperation.mGoodsInfo.getShop_cate_tree());
					mStrListsLB.clear();
					int size = mOperation.mGoodsInfo.getShop_cate_tree().size();
					for (int i = 0; i < size; i++) {
						mStrListsLB.add(mOperation.mGoodsInfo.getShop_cate_tree().get(i).getName());
					}
					mLBAdapter = new SortAddressAdapter(this, mStrListsLB);
					mLvLB.setAdapter(mLBAdapter);
				}
				
				if (mOperation.mGoodsInfo.getTags() != null) {
					// Refilled in place because the tag adapter was built on this same list
					// object, so a notify is enough.
					mGoodsTAGLists.clear();
					mGoodsTAGLists.addAll(mOperation.mGoodsInfo.getTags());
					mTagBaseAdapter.notifyDataSetChanged();
				}
			}
		} else if (operation.getClass().equals(GoodsTypeListOpearation.class)) {
			GoodsTypeListOpearation mGoodsTypeListOpearation = (GoodsTypeListOpearation) operation;
			if (mGoodsTypeListOpearation.mGoods != null) {
				mGoodsGGLists.clear();
				mGoodsGGLists.addAll(mGoodsTypeListOpearation.mGoods);
				mStrListsGG.clear();
				int count = mGoodsTypeListOpearation.mGoods.size();
				for (int i = 0; i < count; i++) {
					mStrListsGG.add(mGoodsTypeListOpearation.mGoods.get(i).getName());
				}
				mGGAdapter = new SortAddressAdapter(this, mStrListsGG);
				mLvGG.setAdapter(mGGAdapter);
				// The spec popup opens only after its data arrives.
				showGGPopup(mTvGG);
			}
		} else if (operation.getClass().equals(AddGoodsOpearation.class)) {
			// Clears the shared photo state before leaving the screen.
			Bimp.resumePicUtil();
			showShortToast("提交成功，等待管理员审核");
			finish();
		}
	}
	
	/**
	 * Gives the registered subscriber an event method; greenrobot EventBus 2 rejects registration
	 * of classes that have none.
	 */
	public void onEventMainThread(String operType) {
	}
	
	/**
	 * 商品属性回调
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reply that carries data is treated as the attribute screen's result. Each
		// AttrList string becomes one Money row with empty stock; for example, ["Red","Blue"]
		// gives two rows labelled Red and Blue.
		if (data != null && resultCode == RESULT_OK) {
			ArrayList<String> mAttrListSpec = data.getStringArrayListExtra("AttrList");
			mShuxin1 = data.getStringExtra("shuxin1");
			mShuxin2 = data.getStringExtra("shuxin2");
			mShuxin3 = data.getStringExtra("shuxin3");
			mShuxin4 = data.getStringExtra("shuxin4");
			mShuxin5 = data.getStringExtra("shuxin5");
			
			mMoneyList.clear();
			for (int i = 0; i < mAttrListSpec.size(); i++) {
				if (mMoneyList != null) {
					Money money = new Money();
					money.setUser_id(mAttrListSpec.get(i));
					money.setDes("");
					money.setMoney("");
					mMoneyList.add(money);
				}
			}
			// Shows the bulk stock block and installs a fresh row adapter over the rebuilt list.
			mLLytSetingPriceNum.setVisibility(View.VISIBLE);
			initGGAdapter();
		} else if (data != null && resultCode == 11) {
			mTvDes.setText("已编辑");
			mGoodsDes = data.getStringExtra("des");
		} else if(requestCode == 20){
			if (Bimp.photoList.size() < 4) {
				if (resultCode == RESULT_OK) {
					String imgUrl = PicPopupWindows.path;
					if (!imgUrl.equals("")) {
						Bimp.photoList.add(imgUrl);
					}
				}
			}
		}
	}
	
	/**
	 * Fills the stock of all rows at once. A non-empty number is written into every row's des and
	 * the list redraws; an empty number keeps the dialog open with a prompt. Listeners are
	 * attached again on each show.
	 */
	private void showSetPriceNumDialog(){
		mDialogPriceNum.show();
		
		LinearLayout llytSkip = (LinearLayout) mDialogPriceNum.findViewById(R.id.llyt_choose_pay_way_skip);
		final ClearEditText etPrice = (ClearEditText) mDialogPriceNum.findViewById(R.id.et_zhiding_price);
		final ClearEditText etNum = (ClearEditText) mDialogPriceNum.findViewById(R.id.et_zhiding_num);
		TextView tvSure = (TextView) mDialogPriceNum.findViewById(R.id.tv_dialog_sure);
		
		llytSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skipping closes the dialog and clears the number, so the next opening starts
				// empty.
				mDialogPriceNum.dismiss();
				etNum.setText("");
			}
		});
		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etPrice.getText().toString();
				String num = etNum.getText().toString();
				if (!num.equals("")) {
					for (int i = 0; i < mMoneyList.size(); i++) {
						Money money = mMoneyList.get(i);
						if (!num.equals("")) {
							money.setDes(num);
						}
					}
					hideKey();
					etNum.setText("");
					mBaseAdapter.notifyDataSetChanged();
					mDialogPriceNum.dismiss();
				} else {
					showShortToast("请输入库存");
				}
			}
		});
	}

	/**
	 * Builds a new CommonAdapter over mMoneyList and installs it on mListView; it runs at start-up
	 * and after each attribute result.
	 */
	private void initGGAdapter(){
		mBaseAdapter = new CommonAdapter<Money>(this, mMoneyList, R.layout.add_goods_attr_item) {
			@Override
			public void convert(final ViewHolder helper, Money item) {
				TextView mTvAttr = helper.getView(R.id.et_add_goods_itme_attr);
				EditText mEtNum = helper.getView(R.id.et_add_goods_itme_num);
				ImageView mIvDelete = helper.getView(R.id.iv_add_goods_itme_delete);
				if (item.getUser_id()!=null) {
					mTvAttr.setText(item.getUser_id());
				} else {
					mTvAttr.setText("");
				}
				
				if (item.getDes()!=null) {
					mEtNum.setText(item.getDes());
				} else {
					mEtNum.setText("");
				}
				
				// Delete reads the holder's position at click time. Removing the last row hides
				// the bulk stock block.
				mIvDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMoneyList.remove(helper.getPosition());
						if (mMoneyList.size()==0) {
							mLLytSetingPriceNum.setVisibility(View.GONE);
						}
						mBaseAdapter.notifyDataSetChanged();
					}
				});
				
				// Copies each edit into the Money at the holder's current position, so typed stock
				// lands in the row's des.
				mEtNum.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
					}
					@Override
					public void afterTextChanged(Editable s) {
						mMoneyList.get(helper.getPosition()).setDes(s.toString());
					}
				});
				
			}
		};
		mListView.setAdapter(mBaseAdapter);
	}
	
	/**
	 * Multi-select tag list. Tapping a row flips that tag's is_favorite, then all checked tags are
	 * joined again in list order.
	 */
	private void initTagAdapter(){
		mTagBaseAdapter = new CommonAdapter<Goods>(this, mGoodsTAGLists, R.layout.choose_bank_name_item) {

			@Override
			public void convert(final ViewHolder helper, final Goods item) {
				LinearLayout mLlytChoose = helper.getView(R.id.llyt_choose_bank);
				TextView mTvName = helper.getView(R.id.tv_choose_coupon_item_title);
				ImageView mIvPic = helper.getView(R.id.img_choose_coupon_item);
				
				mTvName.setText(item.getName());
				
				// Red text and the "on" icon mark a checked tag; gray text and the "off" icon mark
				// an unchecked one.
				if (item.isIs_favorite()) {
					mTvName.setTextColor(mContext.getResources().getColor(R.color.red));
					mIvPic.setBackgroundResource(R.drawable.consumer_list_voucher_on);
				} else {
					mTvName.setTextColor(mContext.getResources().getColor(R.color.gray));
					mIvPic.setBackgroundResource(R.drawable.consumer_list_voucher_off);
				}
				
				mLlytChoose.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (item.isIs_favorite()) {
							mGoodsTAGLists.get(helper.getPosition()).setIs_favorite(false);
						} else {
							mGoodsTAGLists.get(helper.getPosition()).setIs_favorite(true);
						}
						String tag = "";
						String tagId = "";
						// Example: with A (id 3) and B (id 7) checked, the loop builds "3,7," and
						// "A,B,"; the trim below gives mGoodsTag "3,7" and the label "A,B".
						// Unchecking both clears both.
						for (int i = 0; i < mGoodsTAGLists.size(); i++) {
							if (mGoodsTAGLists.get(i).isIs_favorite()) {
								tag += mGoodsTAGLists.get(i).getName()+",";
								tagId += mGoodsTAGLists.get(i).getId()+",";
							}
						}
						if (tag.equals("")) {
							mGoodsTag = "";
							mTvTag.setText("");
						} else {
							mGoodsTag = tagId.substring(0, tagId.length()-1);
							mTvTag.setText(tag.substring(0, tag.length()-1));
						}
						mTagBaseAdapter.notifyDataSetChanged();
					}
				});
			}
		};
	} 
	
	/**
	 * Shows the delivery choice and attaches new handlers each time. Shop shipping stores "1" and
	 * in-store pickup stores "0", each with its label.
	 */
	private void showChooseKuaidiDialog() {
		mDialogKuaidi.show();
		
		TextView tvShop = (TextView) mDialogKuaidi.findViewById(R.id.tv_choose_kuaidi_shop);
		TextView tvZiQu = (TextView) mDialogKuaidi.findViewById(R.id.tv_choose_kuaidi_ziqu);
		
		tvShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mKuaiDiId = "1";
				mDialogKuaidi.dismiss();
				mTvKuaidi.setText("商家发货");
			}
		});
		tvZiQu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mKuaiDiId = "0";
				mDialogKuaidi.dismiss();
				mTvKuaidi.setText("到店自提");
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration from onCreate, and the Bimp reset means the next screen starts
		// with no leftover photos.
		EventBus.getDefault().unregister(this);
		Bimp.resumePicUtil();
	}
	
	/**
	 * Connects the three wheels and the OK/cancel buttons of a freshly inflated picker to the
	 * target TextView through ABWheelUtil. submit later parses that TextView's text with
	 * DataFormatUtils.
	 */
	public void initWheelTime(View mTimeView,TextView mText){
		final AbWheelView mWheelViewMD = (AbWheelView) mTimeView.findViewById(R.id.wheelView1);
		final AbWheelView mWheelViewMM = (AbWheelView) mTimeView.findViewById(R.id.wheelView2);
		final AbWheelView mWheelViewHH = (AbWheelView) mTimeView.findViewById(R.id.wheelView3);
		Button okBtn = (Button) mTimeView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mTimeView.findViewById(R.id.cancelBtn);
		mWheelViewMD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		mWheelViewHH.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		
		ABWheelUtil.initWheelTimePicker(AddGoodsActivity.this, mText, 
				mWheelViewMD,mWheelViewMM,mWheelViewHH, okBtn, cancelBtn, 2013, 1, 1, 10, 0, true);
		
	}
}
