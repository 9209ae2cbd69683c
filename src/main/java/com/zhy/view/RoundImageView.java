/*
 * Subclass of tools.RoundImageView that adds no behavior; it makes that class available in this
 * package with only the inflation constructor.
 */
package com.zhy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角/圆形图片 (同 tools.RoundImageView)
 */
public class RoundImageView extends tools.RoundImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
