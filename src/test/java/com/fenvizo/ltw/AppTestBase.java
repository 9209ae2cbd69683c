package com.fenvizo.ltw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.operation.BaseOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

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
		TextView field = (TextView) a.findViewById(id);
		field.requestFocus();
		shadowOf(a).setCurrentFocus(field);
		field.setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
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
