package com.fenvizo.pay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.AddGoodsAddressOperation;
import com.fenvizo.pay.operation.BaseOperation;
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

import java.util.List;

import model.Address;
import model.CityInfo;
import model.CityInfoResult;

import tools.ClearEditText;

/**
 * 个人地址控制
 * 个人收获地址修改，添加
 */

public class AddOrChangeAdressActivity extends BaseActivity  {

    public static final int ADD_ADDR = 9;

    private ClearEditText user_name;
    private ClearEditText user_tel;
    private ClearEditText user_code;
    private ClearEditText desc_two;
    private Button btn_submit;
    private AddGoodsAddressOperation mAddGoodsAddressOperation;

    private boolean isChange;
    private Address mAddress = null;

    private String mDefault = "0";

    @ViewInject(R.id.tv_choose_provice) private TextView tvProvince;//省级区域
    @ViewInject(R.id.tv_choose_city) private TextView tvCity;//城市级别区域
    @ViewInject(R.id.tv_choose_area) private TextView tvArea;//三级区域
    private String tvProvinceStrId = "";
    private String tvCityStrId = "";
    private String tvAreaStrId = "";
    public String[] defaultHint = {"--选择省--","--选择市--","--选择区--"};

    String pid = "1";//获取一级行政区Id
    String pidCity = "";//获取二级行政区Id
    String pidArea = "";//获取三级行政区Id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        ViewUtils.inject(this);
        super.initBaseView();
        initViews();
    }

    private void initViews(){
        user_name = (ClearEditText)findViewById(R.id.add_user);
        user_tel = (ClearEditText)findViewById(R.id.add_tel);
        user_code = (ClearEditText)findViewById(R.id.add_code);
        desc_two = (ClearEditText)findViewById(R.id.add_desctwo);
        btn_submit = (Button)findViewById(R.id.submit);

        if(getIntent().getSerializableExtra("Address") != null) {
            mTvTitle.setText(getString(R.string.change_address));
            mAddress = (Address)getIntent().getSerializableExtra("Address");

            user_name.setText(mAddress.getConsignee());
            user_tel.setText(mAddress.getMobile());
            user_code.setText(mAddress.getZip());
            tvProvince.setText(mAddress.getProvince());
            tvCity.setText(mAddress.getCity());
            tvArea.setText(mAddress.getCountry());
            desc_two.setText(mAddress.getAddress());
            tvProvinceStrId = mAddress.getRegion_lv2();
            tvCityStrId = mAddress.getRegion_lv3();
            tvAreaStrId = mAddress.getRegion_lv4();

            isChange = true;
        }else{
            mTvTitle.setText(getString(R.string.add_address));
            mAddress = new Address();
            isChange = false;
        }
        btn_submit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String name = user_name.getText().toString();
                String tel = user_tel.getText().toString();
                String code = user_code.getText().toString();
                String descTwo = desc_two.getText().toString();

                if(TextUtils.isEmpty(name)){
                    user_name.setShakeAnimation();
                    showShortToast(R.string.input_address_name);
                }
                else if(TextUtils.isEmpty(tel) || tel.length() < 11){
                    user_tel.setShakeAnimation();
                    showShortToast(R.string.input_phone);
                }else if(TextUtils.isEmpty(tvAreaStrId)){
                    showShortToast("请先选择完整地区");
                }
                else if(TextUtils.isEmpty(code)){
                    user_code.setShakeAnimation();
                    showShortToast(R.string.input_code);
                }else if(TextUtils.isEmpty(descTwo)){
                    desc_two.setShakeAnimation();
                    showShortToast(R.string.input_detail_address);
                }else{
                    mAddress.setConsignee(name);
                    mAddress.setMobile(tel);
                    mAddress.setZip(code);
                    mAddress.setAddress(descTwo);
                    mAddress.setRegion_lv2(tvProvinceStrId); //省级
                    mAddress.setRegion_lv3(tvCityStrId); //地级市（城市）
                    mAddress.setRegion_lv4(tvAreaStrId); //区，县级别

                    showWaitingDialog();

                    mAddGoodsAddressOperation = new AddGoodsAddressOperation(mAddress,isChange);
                    mAddGoodsAddressOperation.startPostRequest(AddOrChangeAdressActivity.this);

                }
            }
        });


    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void didSucceed(BaseOperation operation) {
        super.dismissDialog();

        if(operation.getClass().equals(AddGoodsAddressOperation.class)) {
            AddGoodsAddressOperation operation1 = (AddGoodsAddressOperation)operation;
            if(isChange){
                showShortToast("修改成功");
            }else {
                showShortToast("添加成功");

            }
            Intent intent = new Intent();
            intent.putExtra("relust", "success");
            intent.putExtra("address", mAddress);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @OnClick(R.id.tv_choose_provice)public void chooseProvince(View view){
        getCityInfoList(0,pid);
    }


    @OnClick(R.id.tv_choose_city) public void chooseCity(View view){
        if(TextUtils.isEmpty(tvProvinceStrId)){
            showShortToast("请先选择省份");
        }else {
            getCityInfoList(1, tvProvinceStrId);
        }
    }

    @OnClick(R.id.tv_choose_area) public void chooseArea(View view){
        if(TextUtils.isEmpty(tvCityStrId)){
            showShortToast("请先选择城市");
        }else {
            getCityInfoList(2, tvCityStrId);
        }

    }


    private void getCityInfoList(final int position, String pid){
        showWaitingDialog();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("act", "get_area") ;
        requestParams.addBodyParameter("pid",pid);

        httpUtils.send(HttpRequest.HttpMethod.POST, BaseOperation.ROOT_URL, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dismissDialog();
                showShortToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDialog();
                CityInfoResult cityInfoResult = JsonUtil.getObjectFromString(responseInfo.result,CityInfoResult.class);
                if (MyConstans.objectNotNull(cityInfoResult)){
                    showDialog(position,cityInfoResult);
                }else {
                    showShortToast("获取数据失败");
                }
            }
        });
    }

    private void showDialog(int position,CityInfoResult cityInfoResult) {
        final List<CityInfo> cityInfoList = cityInfoResult.getInfo();

        if (MyConstans.listNotNull(cityInfoList)){

            int cout = cityInfoList.size();

            final String[] items = new String[cout];

            for(int i = 0;i<cout;i++){
                items[i] = cityInfoList.get(i).getName();
            }

            dialogCityInfoChoice(position, items, cityInfoList);
        }
    }


    private void dialogCityInfoChoice(final int position, final String[] items, final List<CityInfo> cityInfoList) {
        final TextView[] cityInfoWidget = {tvProvince,tvCity,tvArea};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cityInfoWidget[position].setText(items[which]);
                switch (position){
                    case 0:
                        String tvProvinceStrIdNew = cityInfoList.get(which).getId();
                        if(!tvProvinceStrId.equals(tvProvinceStrIdNew)){
                            tvProvinceStrId = tvProvinceStrIdNew;
                            tvCityStrId = "";
                            tvAreaStrId = "";
                            cityInfoWidget[position+1].setText(defaultHint[position+1]);
                            cityInfoWidget[position+2].setText(defaultHint[position+2]);
                        }
                        break;
                    case 1:
                        String tvCiStrIdNew = cityInfoList.get(which).getId();
                        if(!tvCityStrId.equals(tvCiStrIdNew)){
                            tvCityStrId = tvCiStrIdNew;
                            tvAreaStrId = "";
                            cityInfoWidget[position+1].setText(defaultHint[position+1]);
                        }
                        pidCity = cityInfoList.get(which).getId();
                        break;
                    case 2:
                        tvAreaStrId = cityInfoList.get(which).getId();
                        pidArea = cityInfoList.get(which).getId();
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


}
