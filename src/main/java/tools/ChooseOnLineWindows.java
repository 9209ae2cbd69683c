/*
 * Shows a full-screen popup under a given view for picking online or offline orders, calls
 * OperationInterface.one or two for the choice and then closes. It uses the same view ids as the
 * date popup, inside its own layout, with the first label for online and the second for offline.
 * The listener must be set before a label is tapped, since onClick calls it without a null check.
 */
package tools;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvizo.ltw.R;

/**
 * 选择线上/线下订单框
 * */
public class ChooseOnLineWindows extends PopupWindow implements
		android.view.View.OnClickListener {
	private Activity mActivity;
	private TextView mTvOne;
	private TextView mTvTwo;
	
	public OperationInterface getOperationInterface() {
		return mOperationInterface;
	}

	public void setOperationInterface(OperationInterface operationInterface) {
		this.mOperationInterface = operationInterface;
	}

	private OperationInterface mOperationInterface;

	public ChooseOnLineWindows(Activity context, View parent, String isonline) {
		this.mActivity = context;
		View view = View.inflate(context, R.layout.choose_online_popupwindows,
				null);
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.ll_choose_date);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.setContentView(view);
		this.showAsDropDown(parent, 0, 0);
		mTvOne = (TextView) ll_popup
				.findViewById(R.id.tv_choose_date_one);
		mTvTwo = (TextView) ll_popup
				.findViewById(R.id.tv_choose_date_two);
		View vi = view.findViewById(R.id.view_choose_date);
		mTvOne.setText("线上订单");
		mTvTwo.setText("线下订单");
		// Only the exact string "1" marks the first label as selected. Any other value marks the
		// second, and a null isonline throws at equals.
		if(isonline.equals("1")){
			mTvOne.setTextColor(mActivity.getResources().getColor(R.color.defualt_gold_bg));
			mTvTwo.setTextColor(mActivity.getResources().getColor(R.color.default_black_color));
		}else{
			mTvOne.setTextColor(mActivity.getResources().getColor(R.color.default_black_color));
			mTvTwo.setTextColor(mActivity.getResources().getColor(R.color.defualt_gold_bg));
		}
		update();
		vi.setOnClickListener(this);
		mTvOne.setOnClickListener(this);
		mTvTwo.setOnClickListener(this);
	}

	public interface OperationInterface {
		public void one();

		public void two();

	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the view_choose_date area closes the popup without calling the listener or
		// changing colors.
		case R.id.view_choose_date:
			dismiss();
			break;
		case R.id.tv_choose_date_one:
			getOperationInterface().one();
			// The listener runs first; the labels are then recolored to mark the new choice before
			// the popup is dismissed.
			mTvOne.setTextColor(mActivity.getResources().getColor(R.color.defualt_gold_bg));
			mTvTwo.setTextColor(mActivity.getResources().getColor(R.color.default_black_color));
			dismiss();
			break;
		case R.id.tv_choose_date_two:
			getOperationInterface().two();
			mTvOne.setTextColor(mActivity.getResources().getColor(R.color.default_black_color));
			mTvTwo.setTextColor(mActivity.getResources().getColor(R.color.defualt_gold_bg));
			dismiss();
			break;
		
		default:
			break;
		}

	}

}
