/*
 * Shows one message received from the message list as the serializable "message" extra: its
 * content, and its time formatted through DataFormatUtils when a time is present.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import model.Message;

import tools.DataFormatUtils;

public class MessageDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_message_center_detail_content)
    private TextView mTvContent;
    @ViewInject(R.id.tv_message_center_detail_time)
    private TextView mTvTime;
    private Message mMessage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail);
        ViewUtils.inject(this);
        initBaseView();
        if (getIntent() != null) {
            // Reads the Message that MessageCenterListActivity put under the "message" key.
            mMessage = (Message) getIntent().getExtras().getSerializable("message");
        }
        initView();
    }

    private void initView() {
        mTvTitle.setText(R.string.message_detail);
        mTvContent.setText(mMessage.getContent());
        // The time is formatted only when it is non-null and non-empty; otherwise the time view
        // keeps its layout text.
        if (mMessage.getTime() != null && !mMessage.getTime().equals(""))
            mTvTime.setText(DataFormatUtils.getDateTime(mMessage.getTime()));
    }

    @Override
    public void didSucceed(BaseOperation operation) {

    }
}
