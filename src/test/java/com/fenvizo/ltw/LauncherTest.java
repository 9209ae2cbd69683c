/*
 * Checks where the splash screen leads in three states built up in turn. With no current user it
 * goes to login, with a current user to the main screen, and with a stored gesture password as
 * well to gesture verification with type login. Each step keeps the state of the one before, so
 * the order matters.
 */
package com.fenvizo.ltw;

import static org.junit.Assert.assertEquals;

import com.fenvizo.ltw.app.MyApplication;
import com.fenvizo.pay.activity.LoginActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.SplashActivity;
import com.lc.lock.widget.GestureVerifyActivity;

import model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends AppTestBase {

	@Test
	public void leadsToLoginWithoutUserElseToMainOrGesture() {
		next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);

		User user = new User();
		user.setId("1");
		User.setCurrentUser(user);
		next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);

		MyApplication.setPassWord(RuntimeEnvironment.getApplication(), "0124");
		assertEquals("login", next(Robolectric.buildActivity(SplashActivity.class).setup().get(),
				GestureVerifyActivity.class).getIntent().getStringExtra("type"));
	}
}
