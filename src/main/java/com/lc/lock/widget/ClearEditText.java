/*
 * Subclass of tools.ClearEditText that adds no behavior; it makes that class available in this
 * package with only the inflation constructor.
 */
package com.lc.lock.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带清除按钮的输入框 (同 tools.ClearEditText)
 */
public class ClearEditText extends tools.ClearEditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
