/*
 * Drives the app from its splash screen through each screen it starts in turn, printing every
 * screen's class name and the texts its window shows. When the fenvizo.user property is set and
 * that chain stops at the login screen, it types the credentials, taps login, prints any toast and
 * follows on. At the main screen it taps each of the four tabs and prints the screen after each.
 */
package com.fenvizo.ltw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvizo.pay.activity.LoginActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): the shop-server stand-in on loopback, the app pointed at it, SplashActivity
 * launched; prints what each screen it reaches shows. With -Dfenvizo.user and -Dfenvizo.pwd it logs in
 * through LoginActivity and shows each tab of the main screen.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		Activity screen = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
		String user = System.getProperty("fenvizo.user");
		if (user != null && screen instanceof LoginActivity) {
			type(screen, R.id.et_username, user);
			type(screen, R.id.et_password, System.getProperty("fenvizo.pwd", ""));
			click(screen, R.id.btn_login);
			// screen is reassigned below, so the lambda needs this effectively final copy.
			final Activity login = screen;
			// A login either starts a screen or shows a toast, so waiting for either covers both
			// success and refusal.
			waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			screen = follow(screen);
		}
		if (screen instanceof MainActivity) {
			int[] tabs = { R.id.tv_main_tab_shop, R.id.tv_main_tab_near, R.id.tv_main_tab_car, R.id.tv_main_tab_user };
			for (int tab : tabs) {
				click(screen, tab);
				waitFor(() -> true);
				show(screen);
			}
		}
	}

	/**
	 * Recursive: prints the screen, pops the next intent it started and builds the activity class
	 * that intent names, passing that intent in, until a screen starts nothing; that last screen
	 * is returned.
	 */
	private static Activity follow(Activity from) {
		show(from);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return from;
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return follow(Robolectric.buildActivity(type, intent).setup().get());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static void show(Activity screen) {
		waitFor(() -> true);
		System.out.println("== " + screen.getClass().getSimpleName());
		for (String text : texts(screen.getWindow().getDecorView())) {
			System.out.println("   " + text);
		}
	}
}
