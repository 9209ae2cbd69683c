/*
 * Lets the user name a goods type and enter one to four option values, then sends them in a post
 * request through AddGoodsTypeOpearation. submit checks the name and values, joins the values with
 * commas and starts the request; didSucceed closes the waiting dialog, shows a toast and finishes
 * the screen.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.view.View;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.AddGoodsTypeOpearation;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import tools.ClearEditText;
import tools.CloudEditText;

public class AddGoodsTypeActivity extends BaseActivity {
	@ViewInject(R.id.et_add_type_name) private ClearEditText				mETName;
	@ViewInject(R.id.et_goods_attr_one) private CloudEditText				mCEAttrOne;		//显示属性选项
	private List<String> 													mStrAttrList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_goods_type);
		ViewUtils.inject(this);
		initView();
	}

	private void initView(){
		initBaseView();
		mTvTitle.setText("添加商品类型");
	}

	@OnClick(R.id.tv_submit_top)
	public void submit(View v){
		mStrAttrList.clear();
		String name = mETName.getText().toString();
		// Only an exactly empty name is rejected; a name made of spaces passes.
		if (name.equals("")) {
			mETName.setShakeAnimation();
			showShortToast("请输入商品属性名称");
		}else{
			if (mCEAttrOne.getAllReturnStringList() == null || mCEAttrOne.getAllReturnStringList().size() == 0) {
				showShortToast("请输入商品属性");
			}else{
				// At most four values are accepted; for example, values A and B are sent as type
				// "A,B".
				if (mCEAttrOne.getAllReturnStringList().size() <= 4) {
					String type = "";
					for (int i = 0; i < mCEAttrOne.getAllReturnStringList().size(); i++) {
						type = type+mCEAttrOne.getAllReturnStringList().get(i)+",";
						
					}
					// Removes the final comma; at least one value is known to exist here.
					type = type.substring(0, type.length()-1);
					// The waiting dialog shown here is closed in didSucceed.
					showWaitingDialog();
					AddGoodsTypeOpearation opeartion = new AddGoodsTypeOpearation(name, type);
					opeartion.startPostRequest(this);
					hideKey();
				}else{
					showShortToast("属性不能超过4个");
				}
				
			}
		}
	}

	/**
	 * Matches the exact class of the add operation; on success the screen closes without setting a
	 * result.
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if(operation.getClass().equals(AddGoodsTypeOpearation.class)){
			AddGoodsTypeOpearation opearation = (AddGoodsTypeOpearation) operation;
			showShortToast("添加成功");
			finish();
		}
	}
}
