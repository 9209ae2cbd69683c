// Stand-in for AndBase (com.ab.activity.AbActivity): a support FragmentActivity with a public mInflater and
// showDialog(int, View), which shows the view in a title-less dialog (1 = at the bottom, 2 = centred, 3 = at the top);
// Activity.removeDialog(int) closes it.
package com.ab.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class AbActivity extends FragmentActivity {
	public LayoutInflater mInflater;
	private View mDialogView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
	}

	public void showDialog(int id, View view) {
		mDialogView = view;
		removeDialog(id);
		showDialog(id);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (mDialogView == null) {
			return super.onCreateDialog(id);
		}
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(mDialogView);
		Window window = dialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(id == 1 ? Gravity.BOTTOM : id == 3 ? Gravity.TOP : Gravity.CENTER);
		mDialogView = null;
		return dialog;
	}
}
