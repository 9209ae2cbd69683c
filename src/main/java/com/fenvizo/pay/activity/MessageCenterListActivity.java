/*
 * Shows the message center as a pull-to-refresh list. The list is fetched once in onCreate and
 * again on every pull, each time through a new MessageCenterListOpearation. didSucceed replaces
 * the list contents in place, refreshes the adapter and ends the refresh animation. Tapping a row
 * opens MessageDetailActivity with that Message passed as a serializable extra.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.MessageCenterListAdapter;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.MessageCenterListOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import model.Message;

public class MessageCenterListActivity extends BaseActivity {
    private MessageCenterListAdapter mMessageCenterListAdapter = null;
    /**
     * The adapter holds this same list instance, so updates must clear and refill it rather than
     * assign a new list.
     */
    private ArrayList<Message> mMessageList = new ArrayList<Message>();
    @ViewInject(R.id.lv_comment_list)
    private AbPullListView mAbPullListView = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list);
        ViewUtils.inject(this);
        showWaitingDialog();
        initView();
        getData();
    }


    private void initView() {
        initBaseView();
        mTvTitle.setText(R.string.message_center);
        mAbPullListView.setPullRefreshEnable(true);
        // Load-more is off because each request returns the whole list.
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
                Bundle bundle = new Bundle();
                Intent intent = new Intent(MessageCenterListActivity.this, MessageDetailActivity.class);
                // The list's positions include a leading header row, so tapping the first message
                // gives position 1, which maps to index 0.
                bundle.putSerializable("message", mMessageList.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mMessageCenterListAdapter = new MessageCenterListAdapter(
                mMessageList, this);
        mAbPullListView.setAdapter(mMessageCenterListAdapter);
    }

    private void getData() {
        MessageCenterListOpearation opearation = new MessageCenterListOpearation();
        opearation.startGetRequest(this);
    }


    @Override
    public void didSucceed(BaseOperation operation) {
        // The waiting dialog is closed for any successful operation, before the type check.
        dismissDialog();
        if (operation.getClass().equals(MessageCenterListOpearation.class)) {
            MessageCenterListOpearation mMessageCenterListOpearation = (MessageCenterListOpearation) operation;
            // Clearing before adding makes each refresh replace the old messages rather than
            // append to them.
            if (mMessageList != null)
                mMessageList.clear();
            if (mMessageCenterListOpearation.mMessages != null)
                mMessageList.addAll(mMessageCenterListOpearation.mMessages);
            mMessageCenterListAdapter.notifyDataSetChanged();
            if (mAbPullListView != null) {
                // Any exception from stopping the refresh is ignored, so the updated list still
                // stands.
                try {
                    mAbPullListView.stopRefresh();
                } catch (Exception e) {
                }
            }
        }
    }
}
