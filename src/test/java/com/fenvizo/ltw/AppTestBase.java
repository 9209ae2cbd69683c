package com.fenvizo.ltw;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.activity.BaseFragmentActivity;
import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.fragment.BaseFragment;
import com.fenvizo.pay.operation.BaseOperation;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.SplashActivity;

import de.greenrobot.event.EventBus;

import model.User;

import shopserver.ShopServer;

import tools.CustomerProgress;

/** Starts the shop-server stand-in on loopback for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start();
		pointAppAt(server.url());
	}

	@After
	public void stopServer() {
		server.stop();
		forgetSubscribers();
		for (String address : server.addresses) { // a password in an address stays in logs and caches
			assertFalse(address, address.contains("pwd="));
		}
	}

	/** The screens of a test stay registered on the app-wide EventBus; the next test starts without them. */
	static void forgetSubscribers() {
		try {
			Field f = EventBus.class.getDeclaredField("typesBySubscriber");
			f.setAccessible(true);
			for (Object subscriber : new ArrayList<Object>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) {
				EventBus.getDefault().unregister(subscriber);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the app from its launcher with no user stored, logs in through the login screen; the main screen. */
	public static MainActivity logIn(String name, String pwd) {
		answered();
		User.logoutCurrentUser();
		LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
		type(login, R.id.et_username, name);
		type(login, R.id.et_password, pwd);
		click(login, R.id.btn_login);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, MainActivity.class);
	}

	/** A person's taps are a moment apart: the screens' double-tap guards (a static time each) see no earlier tap. */
	public static void pause() {
		try {
			for (Class<?> base : new Class<?>[] { BaseActivity.class, BaseFragmentActivity.class, BaseFragment.class }) {
				Field last = base.getDeclaredField("lastClickTime");
				last.setAccessible(true);
				last.setLong(null, 0);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The setting that points the app at a server: BaseOperation's public address fields. */
	public static void pointAppAt(String url) {
		String old = BaseOperation.URL;
		BaseOperation.URL = url;
		BaseOperation.ROOT_URL = BaseOperation.ROOT_URL.replace(old, url);
		BaseOperation.JDPAYURL = BaseOperation.JDPAYURL.replace(old, url);
		BaseOperation.UNPAYURL = BaseOperation.UNPAYURL.replace(old, url);
		BaseOperation.DOWNLOAD_URL = BaseOperation.DOWNLOAD_URL.replace(old, url);
		BaseActivity.SHARE_URL = BaseActivity.SHARE_URL.replace(old, url);
	}

	/** Runs the main looper until the condition holds (the server answers on another thread). */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits until no request of the screens is still out (loopj runs each in an AsyncHttpRequest on a thread of its own)
	 * and their answers have reached them: a late answer stores its user over the one that logs in next.
	 */
	public static void answered() {
		waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(f -> f.getClassName().equals("com.loopj.android.http.AsyncHttpRequest"))
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Waits until the screens have the server's answers: no progress dialog of theirs still shows. */
	public static void settle() {
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CustomerProgress && d.isShowing()));
	}

	/** Starts the activity the given one started last, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps into the field, as a person does, and types. */
	public static void type(Activity a, int id, String text) {
		TextView field = seen((TextView) a.findViewById(id));
		field.requestFocus();
		shadowOf(a).setCurrentFocus(field);
		field.setText(text);
	}

	public static void click(Activity a, int id) {
		tap(a.findViewById(id));
	}

	/** Taps a view as a person does: only one that is shown, and neither 0 px wide nor tall on the screen. */
	public static void tap(View v) {
		pause();
		seen(v).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row at that position of a list, as the list shows it. */
	public static void tapRow(AdapterView<?> list, int position) {
		View row = seen(shownRow(list, position));
		pause();
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row at that position of a list as the list shows it, scrolled to when it is off the screen. */
	public static View shownRow(AdapterView<?> list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * The view, once it is laid out and brought into view as a person scrolls to it; fails when a person could not
	 * see it: hidden, 0 px wide or tall, or with no part of it on the screen.
	 */
	public static <T extends View> T seen(T v) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 10 && !v.getGlobalVisibleRect(new Rect()); i++) {
			v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(new Rect())) {
			throw new AssertionError("not seen on the screen: " + (v.getId() == View.NO_ID ? v : v.getResources().getResourceEntryName(v.getId()))
					+ (v.isShown() ? ", " + v.getWidth() + "x" + v.getHeight() + " px, none of it on the screen" : ", hidden"));
		}
		return v;
	}

	/** Waits while the pager's swipe to its page runs, as the phone's frames draw it (Robolectric draws none itself). */
	public static void swiped(ViewPager pager) {
		for (int i = 0; i < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}
		pager.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts that a person sees on the screen, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
