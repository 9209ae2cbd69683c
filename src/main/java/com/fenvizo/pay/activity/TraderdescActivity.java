/*
 * Lets the user edit a description and hand it back to the calling screen. onCreate fills the
 * field from the "desc" and "hint" extras. actionSubmit rejects empty text with a toast; otherwise
 * it returns the text as the "desc" extra with result code 0x20 and finishes.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenvizo.ltw.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 修改个人介绍
 */
public class TraderdescActivity extends BaseActivity {

	@ViewInject(R.id.et_trader_desc)
	EditText traderDesc;
	String traderDescStr="";
	/**
	 * The result code is 0x20, which is 32, and callers compare the code they receive against this
	 * field.
	 */
	public static int resultCode = 0X20;
	public void actionSubmit(View v) {
		traderDescStr = getEditTextValue(traderDesc);
		// TextUtils.isEmpty treats both null and an empty string as no input, so nothing is
		// returned in either case.
		if(TextUtils.isEmpty(traderDescStr)){
			showShortToast("请输入内容");
		}else{
			Intent intent = new Intent(this,BecomeTraderActivity.class);
			intent.putExtra("desc", traderDescStr);
			setResult(resultCode, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traderdesc);
		String descDefault=getIntent().getStringExtra("desc");
    	String descHint=getIntent().getStringExtra("hint");
		ViewUtils.inject(this);
		initBaseView();
		traderDesc.setHint(descHint);
		traderDesc.setText(descDefault);
	}


}
