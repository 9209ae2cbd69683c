/*
 * Alias for RoundImageView: all three constructors forward unchanged, so it draws the same
 * circular clip.
 */
package tools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片（同 RoundImageView）
 */
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
