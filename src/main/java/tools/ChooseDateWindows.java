/*
 * Shows a full-screen popup under a given view that offers three date choices, reports which one
 * was tapped through OperationInterface and then closes. The constructor inflates the layout,
 * shows the popup at once and fills the three labels from the array. setOperationInterface must be
 * called before the user taps a label, because onClick calls the listener without a null check.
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
 * 选择日期框
 * */
public class ChooseDateWindows extends PopupWindow implements
		android.view.View.OnClickListener {
	private Activity mActivity;
	private TextView mTvOne;
	private TextView mTvTwo;
	private TextView mTvThree;
	
	public OperationInterface getOperationInterface() {
		return mOperationInterface;
	}

	public void setOperationInterface(OperationInterface operationInterface) {
		this.mOperationInterface = operationInterface;
	}

	private OperationInterface mOperationInterface;

	/**
	 * date must hold at least three entries. Fewer entries throw ArrayIndexOutOfBoundsException
	 * after the popup is already showing.
	 */
	public ChooseDateWindows(Activity context, View parent, String[] date) {
		this.mActivity = context;
		View view = View.inflate(context, R.layout.choose_date_popupwindows,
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
		mTvThree = (TextView) ll_popup
				.findViewById(R.id.tv_choose_date_three);
		View vi = view.findViewById(R.id.view_choose_date);
		mTvOne.setText(date[0]);
		mTvTwo.setText(date[1]);
		mTvThree.setText(date[2]);
		// Refreshes the popup that is already shown so it reflects the settings and text set
		// above.
		update();
		vi.setOnClickListener(this);
		mTvOne.setOnClickListener(this);
		mTvTwo.setOnClickListener(this);
		mTvThree.setOnClickListener(this);
	}

	public interface OperationInterface {
		public void one();

		public void two();

		public void three();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the view_choose_date area closes the popup without calling the listener.
		case R.id.view_choose_date:
			dismiss();
			break;
		case R.id.tv_choose_date_one:
			getOperationInterface().one();
			dismiss();
			break;
		case R.id.tv_choose_date_two:
			getOperationInterface().two();
			dismiss();
			break;
		case R.id.tv_choose_date_three:
			getOperationInterface().three();
			dismiss();
			break;
		default:
			break;
		}

	}

}
