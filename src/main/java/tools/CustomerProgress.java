/*
 * Builds a title-less dialog in code: a vertical, centred box with a spinner above a white message
 * line on a semi-transparent black background.
 */
package tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待框：转圈和一行提示
 */
public class CustomerProgress extends Dialog {

	public CustomerProgress(Context context, String message) {
		super(context);
		// Must run before setContentView, since window features cannot be requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp in pixels: density 2 gives 32px padding and 16px above the text.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		layout.setBackgroundColor(0xcc000000);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		text.setPadding(0, pad / 2, 0, 0);
		layout.addView(text);
		setContentView(layout);
		// Clears the window's default background so only the dark box shows; outside touches do
		// not cancel, though the back key still does.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}
}
