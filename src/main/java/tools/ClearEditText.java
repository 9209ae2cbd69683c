/*
 * Keeps a clear icon in the right compound-drawable slot only while the field has focus and text,
 * and clears the text when a touch is released over it. Focus, text and detach callbacks all route
 * through setClearIconVisible; during a temporary detach focus changes are ignored and the state
 * is recomputed on reattach.
 */
package tools;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右边显示清除图标，点它清空；输入不对时可晃动提示
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;
	private boolean mDetached;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 is the right drawable; one set in XML is reused, else a system close icon, sized
		// to 1.2 times the text size, so 40px text gives 48px.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		int size = (int) (getTextSize() * 1.2f);
		mClearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area runs from the icon's left edge to the right padding: width 300, padding
			// 10 and a 48px icon with no drawable padding give x between 242 and 290.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				setText("");
			}
		}
		// The event still reaches EditText, so cursor and focus handling run after the clear.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (!mDetached) {
			setClearIconVisible(focused && length() > 0);
		}
	}

	/**
	 * 列表重新布局时暂时拿走焦点再还回来，其间不动清除图标，布局完按实际焦点设置
	 */
	@Override
	public void onStartTemporaryDetach() {
		super.onStartTemporaryDetach();
		mDetached = true;
	}

	@Override
	public void onFinishTemporaryDetach() {
		super.onFinishTemporaryDetach();
		mDetached = false;
		setClearIconVisible(hasFocus() && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// TextView's constructor can set text before this constructor assigns mClearDrawable,
		// hence the null check.
		if (mClearDrawable != null) {
			setClearIconVisible(hasFocus() && text.length() > 0);
		}
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Calls setCompoundDrawables only when visibility actually changes, avoiding repeated
		// layout requests on every keystroke.
		if ((d[2] != null) != visible) {
			setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
		}
	}

	/**
	 * 晃动输入框
	 */
	public void setShakeAnimation() {
		Animation shake = new TranslateAnimation(0, 10, 0, 0);
		// CycleInterpolator(5) swings the 10px offset through five sine cycles, so the view moves
		// between -10 and +10px, each cycle taking 200ms of the 1000ms.
		shake.setInterpolator(new CycleInterpolator(5));
		shake.setDuration(1000);
		startAnimation(shake);
	}
}
