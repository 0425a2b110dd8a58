package com.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xm.activity.main.XMApplication;
import com.xm.activity.user.LoginActivity;
import com.yc.vju.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void unpublish() {
		// Cleared after each test so a published version does not carry into later tests in this
		// JVM.
		System.clearProperty("umeng.update.versionCode");
	}

	@Test
	public void startChecksForUpdateAndLauncherOpensLogin() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof XMApplication);
		// Nothing newer is published: the check at start shows nothing.
		assertNull(ShadowToast.getLatestToast());

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		// The launch screen is the first one, so it shows no back button.
		assertEquals("登录", ((TextView) login.findViewById(R.id.bar_title)).getText().toString());
		assertEquals(View.GONE, login.findViewById(R.id.bar_back_img).getVisibility());

		// A newer version is published: the check at start shows it (a toast: no window yet).
		System.setProperty("umeng.update.versionCode", "2");
		System.setProperty("umeng.update.notes", "修复已知问题");
		// Calling onCreate again reruns the update check with the new properties; the application
		// Robolectric created already ran it without them.
		app.onCreate();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("修复已知问题"));
	}
}
