/*
 * Static shortcut that builds a Toast with the given text and duration and shows it at once.
 */
package com.widget.pinnedheaderlistview;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class T {

	public static void show(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
