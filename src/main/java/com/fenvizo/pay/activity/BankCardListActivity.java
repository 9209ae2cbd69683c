/*
 * Shows the user's bank cards in a pull-to-refresh list, loaded by a list operation whose result
 * comes back through didSucceed. A long press opens a confirmation dialog that sends a delete
 * operation, and when that succeeds the list is fetched again. When the launching intent carries
 * "data" equal to "TiXian", tapping a card returns its id, card number and bank name to the
 * caller. In that mode an empty list also posts the BANKNULL value on EventBus. mList is shared by
 * the adapter and the click handlers and is refilled in place on each load.
 */
package com.fenvizo.pay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.BankCardAdapter;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BankUserListOpearation;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.DeleteBankOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import model.Bank;

public class BankCardListActivity extends BaseActivity {
    @ViewInject(R.id.lv_comment_list) private AbPullListView mAbPullListView;

    private BankCardAdapter mAdapter;
    private ArrayList<Bank> mList = new ArrayList<>();
    /**
     * Request code for the add-card screen; onActivityResult does not compare against it.
     */
    private int ADDCODE = 5;

    /**
     * Holds "" when there is no intent, but can become null if the extra is absent, so every use
     * checks for null first.
     */
    private String mData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list);
        ViewUtils.inject(this);
        // This waiting dialog stays up until didSucceed handles the list result.
        super.showWaitingDialog();
        super.initBaseView();
        if(getIntent() != null)
            mData = getIntent().getStringExtra("data");

        initViews();
        getData();
    }

    /**
     * Called on create, on pull-to-refresh, after a delete and after a successful add; the result
     * arrives in didSucceed because this activity is passed as the callback target.
     */
    private void getData() {
        BankUserListOpearation operation = new BankUserListOpearation();
        operation.startPostRequest(this);
    }

    private void initViews() {
        mTvTitle.setText(getString(R.string.my_bank_list));
        // Kept hidden until the first list result arrives, when didSucceed makes it visible.
        mTvRigthTitle.setVisibility(View.GONE);
        mTvRigthTitle.setText(getString(R.string.add));
        mTvRigthTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isFastDoubleClick()) {
                    Intent bank = new Intent(BankCardListActivity.this, AddBankCardActivity.class);
                    startActivityForResult(bank, ADDCODE);
                }
            }
        });


        mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullListView.setPullRefreshEnable(true);
        // Only pull-to-refresh is used, so onLoadMore below does nothing.
        mAbPullListView.setPullLoadEnable(false);

        mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
            }
        });


        mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mData != null && mData.equals("TiXian")) {
                    Intent intent = new Intent();
                    // The list's header view takes position 0, so one is subtracted: tapping the
                    // first card gives position 1, which is mList index 0.
                    intent.putExtra("id", mList.get(position - 1).getId());
                    intent.putExtra("code", mList.get(position - 1).getBankcard());
                    intent.putExtra("bankname", mList.get(position - 1).getBank_name());
                    // Same key and value that onActivityResult here checks before reloading.
                    intent.putExtra("relust", "success");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });


        mAbPullListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                if(!isFastDoubleClick())
                    show(position - 1);
                // Returning true consumes the long press so the item click handler does not also
                // run.
                return true;
            }
        });

        mAdapter = new BankCardAdapter(mList, this);
        mAbPullListView.setAdapter(mAdapter);

    }

    /***
     * 删除银行卡确认 dialog
     */
    private void show(final int position) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.view_dialog_select);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_one);
        TextView tv_delete = (TextView) window.findViewById(R.id.tv_two);
        tv_title.setText("是否删除银行卡？");
        tv_cancel.setText("取消");
        tv_delete.setText("删除");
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
                // The card id is read from mList at the index captured when the dialog opened.
                DeleteBankOpearation deleteBankCardOperation = new DeleteBankOpearation(mList.get(position).getId());
                deleteBankCardOperation.startPostRequest(BankCardListActivity.this);
            }
        });
    }




    @Override
    public void didSucceed(BaseOperation operation) {

        // Dispatch compares exact classes, so a subclass of either operation would match neither
        // branch.
        if(operation.getClass().equals(BankUserListOpearation.class)) {

            mTvRigthTitle.setVisibility(View.VISIBLE);

            BankUserListOpearation oper = (BankUserListOpearation) operation;

            // A null list leaves the shown cards unchanged, but the waiting dialog is still
            // dismissed below.
            if(oper.mBanks != null) {
                if(oper.mBanks.size() == 0) {
                    // An empty result in "TiXian" mode is announced on EventBus; the list is still
                    // cleared below.
                    if(mData != null && mData.equals("TiXian"))
                        EventBus.getDefault().post(Type.BANKNULL.getValue());
                }

                mList.clear();
                mList.addAll(oper.mBanks);
                mAdapter.notifyDataSetChanged();
            }

            super.dismissDialog();
        }else if(operation.getClass().equals(DeleteBankOpearation.class)) {
            // The waiting dialog shown by the delete click stays up until this reload's list
            // result dismisses it.
            getData();
        }


        // Ends the pull indicator after either operation succeeds; exceptions from stopping are
        // ignored.
        if(mAbPullListView != null) {
            try {
                mAbPullListView.stopRefresh();
                mAbPullListView.stopLoadMore();
            }catch (Exception e) {}
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for a non-null result with RESULT_OK whose "relust" extra is "success",
        // whatever the request code.
        if(data != null) {
            if(resultCode == Activity.RESULT_OK && data.getStringExtra("relust").equals("success")) {
                showWaitingDialog();
                getData();
            }
        }
    }
}
