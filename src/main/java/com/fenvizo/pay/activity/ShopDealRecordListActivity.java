/*
 * Hosts ShopRecordListFragment in the container of a bare host layout.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.fragment.ShopRecordListFragment;

/**
 * 交易记录（商家营业额）页面，内容即ShopRecordListFragment
 */
public class ShopDealRecordListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w1_fragment_host);
		// On recreation the fragment manager restores the fragment it already holds, so adding one
		// only without saved state avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.w1_fragment_container, new ShopRecordListFragment())
					.commit();
		}
	}
}
