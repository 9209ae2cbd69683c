package com.fenvizo.ltw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.activity.MoreActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;

import java.util.Objects;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the account job tests: log in as a user of the server's data, open the settings screen. */
public abstract class AccountScreens extends AppTestBase {

	/** the settings screen settingsOf opened, to pause and resume it as the system does */
	protected ActivityController<MoreActivity> settings;

	/** Logs in and opens 设置 (MoreActivity) from the 我的 tab. */
	protected MoreActivity settingsOf(String name) {
		// Only works for users whose login password in the server's data is 123456.
		MainActivity main = logIn(name, "123456");
		click(main, R.id.tv_main_tab_user);
		click(main, R.id.llyt_user_head_setting);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
		// Built from the intent the main screen started; the controller is kept so a test can
		// pause and resume it.
		settings = Robolectric.buildActivity(MoreActivity.class, intent).setup();
		return settings.get();
	}

	/** Asserts that a text's colour can be read on the white of its layout (contrast at least 4.5:1). */
	protected static void readableOnWhite(TextView t) {
		// White has luminance 1, so the ratio is 1.05 / (L + 0.05); black (L = 0) gives 21, and
		// 4.5 needs L of about 0.183 or less.
		assertTrue(t.getText() + " is faint", 1.05 / (Color.luminance(t.getCurrentTextColor()) + 0.05) >= 4.5);
	}

	protected static void waitForToast(String text) {
		// No reset here: an earlier toast with the same text passes at once, so callers reset
		// first.
		waitFor(() -> Objects.equals(text, ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks and expects the toast (a check of the screen's input). */
	protected static void expectToast(Activity a, int button, String text) {
		ShadowToast.reset();
		click(a, button);
		// Read right after the click, so only a toast shown during the click itself counts.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Hands the result a screen set back to the screen that started it for a result. */
	protected static void giveBack(Activity to, Activity screen) {
		ShadowActivity s = shadowOf(screen);
		shadowOf(to).receiveResult(screen.getIntent(), s.getResultCode(), s.getResultIntent());
	}

	/** Draws a pattern ("1235": points 1..9 row by row) on the gesture grid in the container. */
	protected static void draw(Activity a, int container, String pattern) {
		// The grid view is the first child of the container's first child.
		View line = ((ViewGroup) ((ViewGroup) a.findViewById(container)).getChildAt(0)).getChildAt(0);
		float cell = line.getWidth() / 3f;
		long t = SystemClock.uptimeMillis();
		// Gives length + 1 events. For "1235": DOWN on 1, MOVE to 2, 3 and 5, then UP on 5. An
		// empty pattern throws.
		for (int i = 0; i <= pattern.length(); i++) {
			int p = pattern.charAt(Math.min(i, pattern.length() - 1)) - '1';
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pattern.length() ? MotionEvent.ACTION_UP
					: MotionEvent.ACTION_MOVE;
			// Width 300 gives cell 100; point 5 (p = 4) is at x = 150, y = 150. Rows are taken as
			// tall as columns are wide.
			MotionEvent e = MotionEvent.obtain(t, t, action, cell * (p % 3) + cell / 2, cell * (p / 3) + cell / 2, 0);
			line.dispatchTouchEvent(e);
			e.recycle();
		}
		// A condition that already holds only idles the main looper once, so the grid handles the
		// gesture.
		waitFor(() -> true);
	}
}
