/*
 * Exercises MoreActivity and AbousActivity under Robolectric. Whether a user is saved under
 * userkey in shared preferences decides the logout row's label, and whether pressing it clears
 * that user and finishes the screen. The update check depends on the umeng.update system
 * properties: with no version code it shows an up-to-date toast and no dialog, and with one set it
 * shows a dialog holding the notes. unpublish clears the version code after every test.
 */
package com.xm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.xm.activity.more.AbousActivity;
import com.xm.activity.more.FeedbackActivity;
import com.xm.activity.more.MoreActivity;
import com.xm.activity.user.ChangePassWordActivity;
import com.xm.activity.user.LoginActivity;
import com.xm.activity.user.UserDetailActivity;
import com.xm.bean.UserBean;
import com.xm.util.YcSharedPreference;
import com.yc.vju.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The More screen, its update check, and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@After
	public void unpublish() {
		// Clearing the version code stops one test's published version from reaching a later
		// test's update check.
		System.clearProperty("umeng.update.versionCode");
	}

	/**
	 * Clicks the view with the given id and returns the class name of the activity it started. It
	 * throws a NullPointerException if the click started nothing.
	 */
	private static String opens(MoreActivity more, int row) {
		more.findViewById(row).performClick();
		return shadowOf(more).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * The text of the logout row, which reads as a login row when no user is saved.
	 */
	private static String label(MoreActivity more) {
		return ((TextView) more.findViewById(R.id.tv_logout)).getText().toString();
	}

	@Test
	public void rowsOpenTheirScreensAndLoginWhenLoggedOut() {
		// With no user saved, the row reads more_login and opens LoginActivity. The other rows
		// open their screens without a user.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals(more.getString(R.string.more_login), label(more));
		assertEquals(LoginActivity.class.getName(), opens(more, R.id.logout));
		assertEquals(ChangePassWordActivity.class.getName(), opens(more, R.id.changePassword));
		assertEquals(UserDetailActivity.class.getName(), opens(more, R.id.userInfo));
		assertEquals(FeedbackActivity.class.getName(), opens(more, R.id.feedback));
		assertEquals(AbousActivity.class.getName(), opens(more, R.id.aboutUs));
	}

	@Test
	public void logoutForgetsTheUserAndReturnsToLogin() {
		UserBean user = new UserBean();
		user.setCellPhone("13700000001");
		// Saving a user before the screen is built makes the row read more_logout. Pressing it
		// opens login, finishes More and removes the saved user.
		YcSharedPreference.saveObj2SP(RuntimeEnvironment.getApplication(), user, "userkey");
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals(more.getString(R.string.more_logout), label(more));
		assertEquals(LoginActivity.class.getName(), opens(more, R.id.logout));
		assertTrue(more.isFinishing());
		assertNull(YcSharedPreference.getObjFromSp(more, "userkey"));
	}

	@Test
	public void checkUpdateSaysUpToDateOrShowsTheNewerVersion() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.CheckUpdate).performClick();
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Publishing version 3 makes the same click show a dialog whose message includes the notes
		// text.
		System.setProperty("umeng.update.versionCode", "3");
		System.setProperty("umeng.update.notes", "新增等级");
		more.findViewById(R.id.CheckUpdate).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("新增等级"));
	}

	@Test
	public void aboutOpensAndItsBackControlClosesIt() {
		AbousActivity about = Robolectric.buildActivity(AbousActivity.class).setup().get();
		assertTrue(!about.isFinishing());
		// The back image in the bar finishes the About screen.
		about.findViewById(R.id.bar_back_img).performClick();
		assertTrue(about.isFinishing());
	}
}
