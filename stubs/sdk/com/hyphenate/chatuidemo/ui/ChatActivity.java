// Stand-in for the Easemob demo's chat screen (com.hyphenate.chatuidemo.ui.ChatActivity): extra "userId" is the
// other user; the screen, built in code, shows that id as its title over the message list, empty because the
// stand-in chat service holds no messages.
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String userId = getIntent().getStringExtra("userId");
		setTitle(userId);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(userId);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(18);
		title.setPadding(0, 24, 0, 24);
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(EmptyList.build(this, "暂无消息"), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}
}
