/*
 * Collects a merchant application from the signed-in user and sends it to the server as one form
 * with images. onCreate starts a location client whose handler fills the address field, shows the
 * user's membership badges, and builds a reusable dialog for the rebate-type list. The province,
 * city, area and business-type pickers each fetch a list from the server and show it in a
 * single-choice dialog, and choosing a higher level resets the levels below it. Each photo tap
 * sets mark before opening the upload dialog, so getPhotoUrl knows which of four image slots
 * receives the returned file path. Submit checks the required fields in a fixed order, stops at
 * the first gap with a toast, and on status "1" posts an event and closes the screen.
 */
package com.fenvizo.pay.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.example.my_library_baidumap.LocationUtil;
import com.example.my_library_baidumap.Locations;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.ChooseBnakNameAdapter;
import com.fenvizo.pay.enums.Result;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.RangLiListOpearation;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import common.Utils.JsonUtil;
import common.Utils.MyConstans;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.Bank;
import model.CityInfo;
import model.CityInfoResult;
import model.User;

import org.json.JSONObject;

import tools.ImageUtils;
import tools.JsonUtils;
import tools.RoundImageView;
import tools.UploadPhotoDialog;

/**
 * Implements UploadPhotoDialog.DialogClick so the photo dialog can hand back a local file path
 * through getPhotoUrl.
 */
public class BecomeTraderActivity extends BaseActivity implements UploadPhotoDialog.DialogClick {

	@ViewInject(R.id.btn_submit)
	Button btnSubmit;
	@ViewInject(R.id.et_xiangmu)
	EditText etXiangMu;
	@ViewInject(R.id.tv_xiangmu_desc)
	TextView etXiangMuDesc;
	@ViewInject(R.id.et_address)
	TextView etAddress;
	@ViewInject(R.id.et_phone)
	EditText etPhone;
	@ViewInject(R.id.et_shanghu_tuijian_name)
	EditText shanghuTuijianName;
	@ViewInject(R.id.et_shanghu_name)
	EditText shanghuName;
	
	/**
	 * Both strings are read from their inputs only when submit is pressed; they are sent as
	 * recperson and merchant_name.
	 */
	private String shanghuTuijianNameStr;
	private String shanghuNameStr;
	
	@ViewInject(R.id.iv_auth_name_idcard_qian)
	private ImageView mIvQian;
	@ViewInject(R.id.iv_auth_name_idcard_fan)
	private ImageView mIvFan;
	@ViewInject(R.id.iv_yingyezhizhao)
	private ImageView mIvTrade;
	@ViewInject(R.id.iv_face_book)
	private ImageView mIvFaceBook;
	
	@ViewInject(R.id.iv_center_activity_vip)
	private ImageView mIvVip;
	@ViewInject(R.id.iv_user_center_shenfen)
	private ImageView mIvShengFen;
	@ViewInject(R.id.iv_my_head)
	private RoundImageView mIvHeadLogo;
	@ViewInject(R.id.tv_center_activity_phone)
	private TextView mTvPhone;
	@ViewInject(R.id.tv_center_activity_vip)
	private TextView mTvVip;
	@ViewInject(R.id.iv_center_activity_shop)
	private ImageView mIvShop;
	@ViewInject(R.id.tv_center_activity_shop)
	private TextView mTvShop;
	@ViewInject(R.id.tv_center_activity_panter)
	private TextView mTvPanter;
	@ViewInject(R.id.iv_center_activity_panter)
	private ImageView mIvPanter;
	@ViewInject(R.id.tv_center_activity_tuijian)
	private TextView mTvTuijian;
	@ViewInject(R.id.tv_business_rangli_type)
	private TextView mTvRangLiType;
	
	private UploadPhotoDialog mUploadImgDialog;
	
	/**
	 * Selects which image slot the next getPhotoUrl call fills: 1 for the ID card front, 2 for the
	 * back, 3 for the licence, and any other value for the cover photo. It is set by whichever tap
	 * opened the upload dialog.
	 */
	private int mark;
	/**
	 * These hold local file paths of the chosen images, and empty means not chosen. The first
	 * three are required at submit, while mFaceBook is optional and is attached only when it is
	 * non-empty.
	 */
	private String mPicQian = "";
	private String mPicFan = "";
	private String mPicTrade = "";
	private String mFaceBook = "";
	
	private LocationClient lc;
	public static final int SELECT_CITY = 0x30;

    // 省
    @ViewInject(R.id.tv_provice)
    TextView tvProvince;
    /**
     * Server ids of the chosen province, city and area, each empty until picked. A new province
     * clears the city and area ids, and a new city clears the area id, so a lower level from an
     * older choice is never submitted.
     */
    private String tvProvinceStrId = "";
    // 市
    @ViewInject(R.id.tv_city)
    TextView tvCity;
    private String tvCityStrId = "";
    @ViewInject(R.id.tv_area)
    TextView tvArea;
    private String tvAreaStrId = "";

    @ViewInject(R.id.tv_business_type)
	private TextView mBussinessType;
	//商家经营类型
	private String tvBusinessTypeStrId = "";
	
	private String etXiangMuDescStr = "";

    // 商家经营类型在选择框中的位置
    private static final int SELECT_BUSINESS_TYPE = 3;

    /**
     * Indexed by picker position 0 to 2; these hints are written back onto the lower-level text
     * views when a higher level changes.
     */
    public String[] defaultHint = {"--选择省--", "--选择市--", "--选择区--",};
    // 商家地址
    private String etAddressStr;

    /**
     * Set by MyHandle from a location fix, or by the address picker result in onActivityResult.
     * Submit requires it to be non-null with a longitude, and sends its longitude and latitude as
     * strings.
     */
    Locations location = null;
    private String etPhoneStr;
    
    private Dialog mDialog;
	private ListView mLvCategory;
    /**
     * mRangLiList holds the rebate-type entries from the server, and mRangLiNames holds their
     * display values in the same order, so one list position indexes both. mRangLiId is the chosen
     * entry's mid and stays empty until a row is picked.
     */
    private ArrayList<Bank> mRangLiList = new ArrayList<Bank>() ;
    private ArrayList<String> mRangLiNames = new ArrayList<String>();
    private String mRangLiId = "";
    private ChooseBnakNameAdapter mRangLiAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MyHandle writes into etAddress, and that field is only bound by ViewUtils.inject further
		// down in this method.
		LocationUtil lu = LocationUtil.getInstance(getApplicationContext());
		lc = lu.createLocationClient(new MyHandle(), null);
		setContentView(R.layout.layout_becometraderactivity);
		// Binds the @ViewInject fields and @OnClick methods; every view field stays null until
		// this call.
		ViewUtils.inject(this);
		super.initBaseView();
		mTvTitle.setText("成为商家");
		setUserInfo(User.getCurrentUser());
		
		// This dialog is built once and reused for every rebate-type selection. Its list shows
		// mRangLiNames through the adapter, so filling that list and notifying the adapter updates
		// the dialog.
		mDialog = new Dialog(this, R.style.dialog_toast);
		mDialog.setContentView(R.layout.choose_bank_dialog); 
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		mLvCategory = (ListView) mDialog.findViewById(R.id.lv_list);
		mRangLiAdapter = new ChooseBnakNameAdapter(this, mRangLiNames);
		mLvCategory.setAdapter(mRangLiAdapter);
		
		// Falls back to the bundled logo when the user's icon URL is null or empty.
		if(User.getCurrentUser().getUsericon() == null || User.getCurrentUser().getUsericon().equals("")){
			mIvHeadLogo.setImageResource(R.drawable.logo);
		}else{
			ImageUtils.imgLoader(this).displayImage(User.getCurrentUser().getUsericon(), mIvHeadLogo, ImageUtils.options);
		}
	}
	
	@OnClick({R.id.tv_business_rangli_type})
	public void rangliType(View v) {
		// The rebate types are fetched only while no names are loaded; after that, the cached list
		// is shown directly.
		if(mRangLiNames.size() > 0){
			showToastDialog();
		}else{
			getRangLiData();
		}
	}

	@OnClick({R.id.tv_become_potocol})
	public void shopProtocal(View v) {
		Intent help = new Intent(this, WebViewActivity.class);
		help.putExtra("URL", BaseOperation.URL + "/wap/index.php?ctl=gethelp&type=5");
		help.putExtra("Title", getString(R.string.shop_protocol));
		startActivity(help);
	}
	
	
	// 请求接口，获取让利类型
	private void getRangLiData(){
		// The result arrives in didSucceed, which fills the list, opens the chooser and dismisses
		// this waiting dialog.
		showWaitingDialog();
		RangLiListOpearation operation = new RangLiListOpearation();
		operation.startGetRequest(this);
	}
	
	@Override
	public void didSucceed(BaseOperation operation) {
		// Reacts only to RangLiListOpearation results. When mBanks is null, no chooser opens, but
		// the waiting dialog is still dismissed.
		if(operation.getClass().equals(RangLiListOpearation.class)){
			RangLiListOpearation oper = (RangLiListOpearation) operation;
			if(oper.mBanks != null){
				mRangLiList.clear();
				mRangLiList.addAll(oper.mBanks);
				int size = mRangLiList.size();
				for(int i = 0; i < size; i++){
					mRangLiNames.add(mRangLiList.get(i).getValue());
				}
				mRangLiAdapter.notifyDataSetChanged();
				showToastDialog();
			}
			super.dismissDialog();
		}
	}
	
	private void showToastDialog() {
		mDialog.show();
		// The listener is set again on every show. A tap marks the row, shows the entry's value in
		// black, stores its mid as mRangLiId and closes the dialog. The tapped position indexes
		// mRangLiList, so that list must line up with the adapter's names.
		mLvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mRangLiAdapter.setSelectedPosition(arg2);
				mRangLiAdapter.notifyDataSetChanged();
				mTvRangLiType.setText(mRangLiList.get(arg2).getValue());
				mRangLiId = mRangLiList.get(arg2).getMid();
				mTvRangLiType.setTextColor(getResources().getColor(R.color.black));
				mDialog.dismiss();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// Stops location updates before the activity is torn down, so MyHandle gets no more fixes
		// for views that are going away.
		lc.stop();
		super.onDestroy();
	}

	public void actionSelectAddress(View v) {
		// Request code 0x100 is matched in onActivityResult, which reads a Locations extra named
		// "location".
		startActivityForResult(new Intent(this, CheckLocationActivity.class), 0x100);
	}

	/**
	 * pid is the parent id sent when the province list is requested.
	 */
	String pid = "1";
	String pidCity = "";
	String pidArea = "";
	/**
	 * Later checks can replace the mIvShengFen badge: an is_merchant value of "1" swaps in the
	 * shop icon, and a partner level from "1" to "4" swaps in the partner icon. For example, level
	 * VIP with is_merchant "1", parterlevel "3" and hz "X" shows the VIP text, the shop text, and
	 * the city-level partner label with "(X)", under the partner badge.
	 */
	private void setUserInfo(User user){
		mTvPhone.setText("手机号码:"+user.getMobile());
		if(user.getLevel() != null){
			if(user.getLevel().equals(Type.Gold.getValue())){
				mTvVip.setText("业务员;");
				mIvShengFen.setImageResource(R.drawable.zuanshi);
				mIvVip.setImageResource(R.drawable.zuanshi);
			}else if(user.getLevel().equals(Type.VIP.getValue())){
				mTvVip.setText("VIP;");
				mIvShengFen.setImageResource(R.drawable.vip);
				mIvVip.setImageResource(R.drawable.vip);
			}else{
				mTvVip.setText("普通会员;");
				mIvShengFen.setImageResource(R.drawable.putong);
				mIvVip.setImageResource(R.drawable.putong);
			}
		}else{
			mTvVip.setText("普通会员;");
			mIvShengFen.setImageResource(R.drawable.putong);
			mIvVip.setImageResource(R.drawable.putong);
		}
		
		if(user.getIs_merchant() == null || !user.getIs_merchant().equals("1")){
			mTvShop.setText("");
			mIvShop.setVisibility(View.GONE);
		}else{
			mIvShengFen.setImageResource(R.drawable.shang);
			mTvShop.setText("特约商户;");
			mIvShop.setVisibility(View.VISIBLE);
		}
		
		
		String address = "";
		// When hz is present, it is wrapped in parentheses and inserted only into the labels for
		// partner levels 2 to 4.
		if(!(user.getHz() == null || user.getHz().equals(""))){
			address = "("+user.getHz()+")";
		}
		
		if(user.getParterlevel() == null){
			mTvPanter.setText("");
			mIvPanter.setVisibility(View.GONE);
		}else{
			if(user.getParterlevel().equals("1")){
				mTvPanter.setText("全国合伙人");
				mIvPanter.setVisibility(View.VISIBLE);
				mIvShengFen.setImageResource(R.drawable.hehuo);
			}else if(user.getParterlevel().equals("2")){
				mIvShengFen.setImageResource(R.drawable.hehuo);
				mTvPanter.setText("省级"+address+"合伙人");
				mIvPanter.setVisibility(View.VISIBLE);
			}else if(user.getParterlevel().equals("3")){
				mIvShengFen.setImageResource(R.drawable.hehuo);
				mTvPanter.setText("市级"+address+"合伙人");
				mIvPanter.setVisibility(View.VISIBLE);
			}else if(user.getParterlevel().equals("4")){
				mIvShengFen.setImageResource(R.drawable.hehuo);
				mTvPanter.setText("县级"+address+"合伙人");
				mIvPanter.setVisibility(View.VISIBLE);
			}else{
				mTvPanter.setText("");
				mIvPanter.setVisibility(View.GONE);
			}
		}
		
		
		if(user.getPid() == null || user.getPid().equals("")){
			mTvTuijian.setText("我的推荐ID: 无");
		}else{
			mTvTuijian.setText("我的推荐ID:"+user.getPid());
		}
	}
	
	String[] dialogTittle = {"请选择省份", "请选择城市", "请选择县/区",};
	
	/**
	 * A single handler serves all of the listed views and branches on the view id.
	 */
	@OnClick({R.id.tv_provice, R.id.tv_city, R.id.tv_area, R.id.iv_auth_name_idcard_qian, R.id.iv_auth_name_idcard_fan, R.id.iv_yingyezhizhao, R.id.iv_face_book, R.id.tv_business_type, R.id.btn_submit, R.id.tv_xiangmu_desc})
    public void actionClick(View v) {
    	switch (v.getId()) {
    	case R.id.tv_xiangmu_desc:
    		String descStr = etXiangMuDesc.getText().toString();
    		// The placeholder text counts as no description, so the editor opens empty.
    		if("请输入商家描述".equals(descStr)){
    			descStr = "";
    		}
    		Intent intent = new Intent(BecomeTraderActivity.this, TraderdescActivity.class);
    		intent.putExtra("desc", descStr);
    		intent.putExtra("hint", "请输入商家描述信息");
    		// TraderdescActivity.resultCode doubles as the request code here; onActivityResult
    		// matches the same value to read the "desc" extra.
    		startActivityForResult(intent, TraderdescActivity.resultCode);
    		break;
    	case R.id.tv_business_type:
            getData(SELECT_BUSINESS_TYPE, "");
            break;
        case R.id.tv_provice:
            getData(0, pid);
            break;
        case R.id.tv_city:
            // The city query needs a province id, and the area query needs a city id, as the
            // parent for get_area.
            if (TextUtils.isEmpty(tvProvinceStrId)) {
                showShortToast("请先选择省份");
                return;
            }else{
            	getData(1, tvProvinceStrId);
            }
            break;
        case R.id.tv_area:
            if (TextUtils.isEmpty(tvCityStrId)) {
                showShortToast("请先选择城市");
                return;
            }else{
            	getData(2, tvCityStrId);
            }
            break;
        case R.id.iv_yingyezhizhao:
    		// mark must be set before the dialog opens, because getPhotoUrl reads it to choose the
    		// slot.
    		mark = 3;
    		mUploadImgDialog = new UploadPhotoDialog(this, "logo");
    		mUploadImgDialog.setDialogClick(this);
    		mUploadImgDialog.show();
    		break;
        case R.id.iv_face_book:
    		mark = 4;
    		mUploadImgDialog = new UploadPhotoDialog(this, "cover");
    		mUploadImgDialog.setDialogClick(this);
    		mUploadImgDialog.show();
    		break;
        case R.id.btn_submit:
        	// Reads all of the inputs first, then validates them in this order, showing a toast
        	// and returning at the first missing item. Nothing is sent until every check passes.
        	shanghuTuijianNameStr = getEditTextValue(shanghuTuijianName);
        	shanghuNameStr = getEditTextValue(shanghuName);
            etAddressStr = etAddress.getText().toString();
            etPhoneStr = getEditTextValue(etPhone);
        	etXiangMuDescStr = etXiangMuDesc.getText().toString();
        	
        	if(TextUtils.isEmpty(shanghuTuijianNameStr)){
        		showShortToast("请输入推荐人手机号");
        		return;
        	}
        	
        	if(TextUtils.isEmpty(shanghuNameStr)){
        		showShortToast("请填写商家名称");
        		return;
        	}
        	
        	if (TextUtils.isEmpty(tvBusinessTypeStrId)) {
                showShortToast("请选择商户经营类型");
                return;
			}
        	
        	// mRangLiId starts as "" and is only ever set from a tapped entry, so an equality
        	// check is enough here.
        	if(mRangLiId.equals("")){
				showShortToast("请选择商户让利类型");
				return;
			}
        	
        	if(TextUtils.isEmpty(etXiangMuDescStr)){
        		showShortToast("请选择商户描述");
        		return;
        	}
            
            if (TextUtils.isEmpty(etAddressStr)) {
                showShortToast("请填写详细地址");
                return;
			}
            
            // A coordinate is required even when an address has been typed, because longitude and
            // latitude are both sent.
            if(location == null || location.getLon() == null){
				showShortToast("请选择商铺地址");
    			return;
    		}
            
            if(TextUtils.isEmpty(etPhoneStr)) {
                showShortToast("请填写电话");
                return;
            }
        	
        	if(TextUtils.isEmpty(mPicQian)) {
        		showShortToast("请点击上传身份证正面照");
            	return;
            }
            
        	if(TextUtils.isEmpty(mPicFan)) {
        		showShortToast("请点击上传身份证反面照");
            	return;
            }
            
        	if(TextUtils.isEmpty(mPicTrade)) {
        		showShortToast("请点击上传营业执照");
            	return;
            }
        	
            // 省市区
            if (TextUtils.isEmpty(tvProvinceStrId)) {
                showShortToast("请选择省份");
                return;
            }

            if (TextUtils.isEmpty(tvCityStrId)) {
                showShortToast("请选择城市");
                return;
            }

            if (TextUtils.isEmpty(tvAreaStrId)) {
                showShortToast("请选择区");
                return;
            }
            
        	
        	// Both callbacks below dismiss this waiting dialog.
        	showWaitingDialog();
        	HttpUtils httpUtils = new HttpUtils();
    		RequestParams requestParams = new RequestParams();
    		// The current user's name and password travel in the same form as the application
    		// fields; act selects the server action.
    		requestParams.addBodyParameter("email", User.getCurrentUser().getUser_name());
    		requestParams.addBodyParameter("pwd", User.getCurrentUser().getPwd());
    		requestParams.addBodyParameter("act", "apply_mer");
    		requestParams.addBodyParameter("recperson", shanghuTuijianNameStr);
    		requestParams.addBodyParameter("merchant_name", shanghuNameStr);
            requestParams.addBodyParameter("trader_desc", etXiangMuDescStr);
            requestParams.addBodyParameter("location_p", tvProvinceStrId);
            requestParams.addBodyParameter("location_c", tvCityStrId);
            requestParams.addBodyParameter("location_a", tvAreaStrId);
            requestParams.addBodyParameter("category", tvBusinessTypeStrId);
    		requestParams.addBodyParameter("longitude", "" + location.getLon());
			requestParams.addBodyParameter("latitude", "" + location.getLat());
            requestParams.addBodyParameter("address", etAddressStr);
    		requestParams.addBodyParameter("mobile", etPhoneStr);
            requestParams.addBodyParameter("rlitype", mRangLiId);
    		// Adding File values makes xUtils send this request as a multipart upload.
    		requestParams.addBodyParameter("idcard_a", new File(mPicQian));
    		requestParams.addBodyParameter("idcard_b", new File(mPicFan));
            requestParams.addBodyParameter("certificate", new File(mPicTrade));
            if(!mFaceBook.equals("")){
            	requestParams.addBodyParameter("facebook", new File(mFaceBook));
            }
    		httpUtils.send(HttpRequest.HttpMethod.POST, BaseOperation.ROOT_URL, requestParams, new RequestCallBack<String>() {
    			@Override
    			public void onFailure(HttpException arg0, String arg1) {
    				dismissDialog();
    				// The failure toast appends the message text the library passes in.
    				showShortToast("网络异常，提交失败"+arg1);
    			}
    			@Override
    			public void onSuccess(ResponseInfo<String> arg0) {
    				dismissDialog();
    				// Status "1" under the response-code key means the application was accepted:
    				// the MAINUSER event is posted and the screen finishes. Any other status shows
    				// the server's info message, and a body that does not parse as JSON shows
    				// nothing.
    				JSONObject object = JsonUtils.jsonObject(arg0.result);
    				if(object != null){
    					String status = JsonUtils.stringObject(object, Result.RESPONCODE.getValue());
    					if(status != null && status.equals("1")){
    						EventBus.getDefault().post(Type.MAINUSER.getValue());
    						showShortToast("提交成功，请等待审核");
    						finish();
    					}else{
    						String mMsg = JsonUtils.stringObject(object, Result.INFO.getValue());
    						showShortToast(mMsg);
    					}
    				}
    			}
    		});
        	break;
            
        case R.id.iv_auth_name_idcard_qian:
        	mark = 1;
    		mUploadImgDialog = new UploadPhotoDialog(this, "logo");
    		mUploadImgDialog.setDialogClick(this);
    		mUploadImgDialog.show();
    		break;
        case R.id.iv_auth_name_idcard_fan:
        	mark = 2;
    		mUploadImgDialog = new UploadPhotoDialog(this, "logo");
    		mUploadImgDialog.setDialogClick(this);
    		mUploadImgDialog.show();
    		break;

        }
    }

    /**
     * Only forwards to getCityInfoList, keeping the position so the reply fills the right field.
     */
    private void getData(int cityInfoPosition, String pid) {
    	getCityInfoList(cityInfoPosition, pid);
    }
    
    /**
     * 城市信息列表
     */
    private void getCityInfoList(final int position, String pid) {
        showWaitingDialog();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // Position 3 asks for business categories with no parent, while positions 0 to 2 ask for
        // the areas under the given parent id.
        if (position == SELECT_BUSINESS_TYPE) {
            requestParams.addBodyParameter("act", "get_merchant_category");
        }else{
			requestParams.addBodyParameter("act", "get_area");
			requestParams.addBodyParameter("pid", pid);
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, BaseOperation.ROOT_URL, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissDialog();
                showShortToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissDialog();
                CityInfoResult cityInfoResult = JsonUtil.getObjectFromString(arg0.result, CityInfoResult.class);
                if (MyConstans.objectNotNull(cityInfoResult)) {
                    // The final position is carried through the callback so that showDialog knows
                    // which field the choice fills.
                    showDialog(position, cityInfoResult);
                } else {
                    showShortToast("获取数据失败");
                    return;
                }

            }
        });
    }
    
    /**
     * 展示dialog
     *
     * @param position       城市或地区位置
     * @param cityInfoResult 数据源
     */
    private void showDialog(int position, CityInfoResult cityInfoResult) {
        List<CityInfo> cityInfoList = cityInfoResult.getInfo();
        // A null or empty list opens no dialog and shows no toast.
        if (MyConstans.listNotNull(cityInfoList)) {
            String[] items = new String[cityInfoList.size()];
            for (int i = 0, count = cityInfoList.size(); i < count; i++) {
                items[i] = cityInfoList.get(i).getName();
            }
            dialogCityInfoChoice(position, items, cityInfoList);
        }
    }

    /**
     * 弹出城市信息选择框
     *
     * @param position 城市、地区位置
     * @param items    dialog所需数据
     */
    private void dialogCityInfoChoice(final int position, final String[] items, final List<CityInfo> cityInfoList) {
        // The array order matches the position values: 0 province, 1 city, 2 area, and 3 business
        // type.
        final TextView[] cityInfoWidget = {tvProvince, tvCity, tvArea, mBussinessType};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        // Row 0 is marked at first, but nothing is stored until a row is tapped. Each tap writes
        // the name into the matching field, updates the ids and dismisses the dialog.
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cityInfoWidget[position].setText(items[which]);

                String tvProvinceStrIdNew;
                String tvCiStrIdNew;
                switch (position) {
                    case 0:
                    	tvProvinceStrIdNew = cityInfoList.get(which).getId();
                        // For example, picking the same province again keeps the city and area.
                        // Picking a different one clears both ids and restores the hints at
                        // positions 1 and 2.
                        if (!tvProvinceStrId.equals(tvProvinceStrIdNew)) {
                            tvProvinceStrId = tvProvinceStrIdNew;
                            // 当前有选中，则更新市区id，并且恢复默认提示
                            tvCityStrId = "";
                            tvAreaStrId = "";
                            cityInfoWidget[position + 1].setText(defaultHint[position + 1]);
                            cityInfoWidget[position + 2].setText(defaultHint[position + 2]);
                        }
                        break;
                    case 1:
                    	tvCiStrIdNew = cityInfoList.get(which).getId();
                        if (!tvCityStrId.equals(tvCiStrIdNew)) {
                            tvCityStrId = tvCiStrIdNew;
                            // 当前有选中，则更新区id，并且恢复默认提示
                            tvAreaStrId = "";
                            cityInfoWidget[position + 1].setText(defaultHint[position + 1]);
                        }
                        pidCity = cityInfoList.get(which).getId();
                        break;
                    case 2:
                        tvAreaStrId = cityInfoList.get(which).getId();
                        pidArea = cityInfoList.get(which).getId();
                        break;
                    case SELECT_BUSINESS_TYPE:
                        tvBusinessTypeStrId = cityInfoList.get(which).getId();
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    
	
	/**
	 * Receives location results, and only LOCATION_SUCCESS is handled. A non-null Locations fills
	 * and enables the address field. A null one disables the field and also leaves location null,
	 * so submit will ask for a shop address.
	 */
	class MyHandle extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case LocationUtil.LOCATION_SUCCESS:

					location = (Locations) msg.obj;

					if (location != null) {

						etAddress.setClickable(true);
						etAddress.setEnabled(true);
						etAddress.setText(location.getAddress());

					} else {
						etAddress.setClickable(false);
						etAddress.setEnabled(false);
					}

					break;

			}
		}
	}


	@Override
	public void getPhotoUrl(String url) {
		// Decodes the file at url only to preview it; the path itself is kept as the file to
		// upload at submit.
		Bitmap bitmap = BitmapFactory.decodeFile(url);
		if(mark == 1){
			mIvQian.setImageBitmap(bitmap);
			mPicQian = url;
		}else if(mark == 2){
			mIvFan.setImageBitmap(bitmap);
			mPicFan = url;
		}else if(mark == 3){
			mIvTrade.setImageBitmap(bitmap);
			mPicTrade = url;
		}else{
			mIvFaceBook.setImageBitmap(bitmap);
			mFaceBook = url;
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		
		try {
			// 0x100 is the address picker, whose Locations extra replaces location and fills the
			// address field. TraderdescActivity.resultCode returns the description text, and any
			// other code goes to the photo dialog. Any exception thrown in these branches is
			// caught and ignored.
			if (requestCode == 0x100) {
				if (data != null) {

					if (data.getSerializableExtra("location") != null) {

						location = (Locations) data.getSerializableExtra("location");

						if (location != null) {
							etAddress.setClickable(true);
							etAddress.setEnabled(true);
							etAddress.setText(location.getAddress());
							showShortToast(location.getAddress());
						}

					}

				}
			}else if(requestCode == TraderdescActivity.resultCode){
				if(data != null){
					String desc = data.getStringExtra("desc");
					etXiangMuDesc.setText(desc);
				}
			} else {

				// mUploadImgDialog is the instance created by the most recent photo tap.
				mUploadImgDialog.onActivityResult(requestCode, resultCode, data);

			}
		}catch (Exception e){
		}

	}
	

	
}
