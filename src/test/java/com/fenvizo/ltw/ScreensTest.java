/*
 * Opens, under Robolectric and with a current user set first, each activity the package manager
 * lists for the app. It collects the name of each one whose launch fails with a missing resource,
 * an inflate error or a class cast anywhere in its cause chain. The test passes only when that
 * list stays empty.
 */
package com.fenvizo.ltw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.InflateException;

import java.util.ArrayList;
import java.util.List;

import model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends AppTestBase {

	/** Every Activity of the manifest opens without a missing resource or an inflate error. */
	@Test
	public void everyActivityOfTheManifestOpens() throws Exception {
		User user = new User();
		user.setId("1");
		User.setCurrentUser(user);
		List<String> broken = new ArrayList<String>();
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.fenvizo.ltw", PackageManager.GET_ACTIVITIES).activities;
		for (ActivityInfo info : activities) {
			try {
				Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup();
			} catch (Throwable e) {
				// Walks the whole cause chain so that a wrapped failure still counts; failures of
				// any other kind are skipped.
				for (Throwable t = e; t != null; t = t.getCause()) {
					if (t instanceof Resources.NotFoundException || t instanceof InflateException
							|| t instanceof ClassCastException) {
						broken.add(info.name + ": " + t);
						break;
					}
				}
			}
		}
		assertEquals(new ArrayList<String>(), broken);
	}
}
