package com.xm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xm.Backend;
import com.xm.activity.more.FeedbackActivity;
import com.xm.activity.user.ChangePassWordActivity;
import com.xm.activity.user.LoginActivity;
import com.xm.activity.user.UserDetailActivity;
import com.xm.bean.UserBean;
import com.xm.util.YcSharedPreference;
import com.yc.vju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** What a logged-in user changes: password, profile, avatar, and the feedback they send. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** An account on the server, saved as the logged-in user the way login saves it. */
	static void loggedIn(String phone, String password) throws Exception {
		// Each test uses its own phone number, since the backend runs once per JVM and keeps
		// accounts between tests.
		Backend.account(phone, password);
		UserBean user = new UserBean();
		user.setCellPhone(phone);
		// Saved under the same key that logout removes.
		YcSharedPreference.saveObj2SP(RuntimeEnvironment.getApplication(), user, "userkey");
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void press(Activity screen, int id) {
		// Reset before the click, so a toast read afterwards comes from this press and not an
		// earlier one.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
	}

	private static Intent login(String phone, String password) throws Exception {
		// A fresh login screen each time, so no typed text carries over between attempts.
		return LoginTest.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password);
	}

	@Test
	public void changePasswordChecksThenChangesItAndLogsOut() throws Exception {
		ChangePassWordActivity loggedOut = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
		type(loggedOut, R.id.ed_pw_og, "first");
		type(loggedOut, R.id.ed_pw_bn, "second");
		type(loggedOut, R.id.ed_pw_cf, "second");
		press(loggedOut, R.id.btn_sure);
		// No user is saved yet, so the screen refuses before it checks the passwords.
		assertEquals(loggedOut.getString(R.string.no_register), ShadowToast.getTextOfLatestToast());

		loggedIn("13600000001", "first");
		ChangePassWordActivity screen = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
		// Empty fields are caught before anything is sent.
		press(screen, R.id.btn_sure);
		assertEquals("请输入相关密码", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.ed_pw_og, "first");
		type(screen, R.id.ed_pw_bn, "second");
		// The confirmation has a typo.
		type(screen, R.id.ed_pw_cf, "secont");
		press(screen, R.id.btn_sure);
		assertEquals("两次新密码不一致", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.ed_pw_cf, "second");
		type(screen, R.id.ed_pw_og, "wrong");
		press(screen, R.id.btn_sure);
		// The server checks the old password, so the test waits for its reply.
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(screen.getString(R.string.submit_fail), ShadowToast.getTextOfLatestToast());
		assertNotNull("a wrong old password keeps the user", YcSharedPreference.getObjFromSp(screen, "userkey"));

		type(screen, R.id.ed_pw_og, "first");
		press(screen, R.id.btn_sure);
		Backend.waitFor(() -> screen.isFinishing());
		// The server records the query string; the new password must not appear in it.
		assertFalse("the passwords go in the body", Backend.server().lastQuery("modifyPassword.action").contains("second"));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// A successful change logs out: the user is forgotten and the login screen is started.
		assertNull(YcSharedPreference.getObjFromSp(screen, "userkey"));
		// Only the new password logs in now.
		assertNull(login("13600000001", "first"));
		assertTrue(login("13600000001", "second") != null);
	}

	@Test
	public void profileLoadsChecksAndSavesOnTheServer() throws Exception {
		loggedIn("13600000002", "pw");
		UserDetailActivity screen = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
		// The phone number appears once the profile has loaded for the saved user.
		Backend.waitFor(() -> text(screen, R.id.tv_phone).equals("13600000002"));
		// Missing fields are reported one at a time: sex, then job, then nickname.
		press(screen, R.id.btn_submit);
		assertEquals(screen.getString(R.string.noSex), ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_boy).performClick();
		press(screen, R.id.btn_submit);
		assertEquals(screen.getString(R.string.noJob), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.ed_job, "教师");
		press(screen, R.id.btn_submit);
		assertEquals(screen.getString(R.string.noNickName), ShadowToast.getTextOfLatestToast());
		Backend.waitFor(() -> screen.getString(R.string.submit_succeed).equals(ShadowToast.getTextOfLatestToast()));
		type(screen, R.id.ed_nickname, "小王");
		press(screen, R.id.btn_submit);
		Backend.waitFor(() -> screen.getString(R.string.submit_succeed).equals(ShadowToast.getTextOfLatestToast()));

		// A new screen loads the profile from the server, which shows the save reached it.
		UserDetailActivity again = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
		Backend.waitFor(() -> text(again, R.id.ed_nickname).equals("小王"));
		assertEquals("教师", text(again, R.id.ed_job));
		// gr02 marks the chosen sex and gr03 the other.
		assertEquals(R.drawable.gr02, shadowOf(again.findViewById(R.id.btn_boy).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.gr03, shadowOf(again.findViewById(R.id.btn_girl).getBackground()).getCreatedFromResId());
		again.findViewById(R.id.btn_girl).performClick();
		assertEquals(R.drawable.gr02, shadowOf(again.findViewById(R.id.btn_girl).getBackground()).getCreatedFromResId());
	}

	/** Picks a picture from the gallery; returns the crop request that follows. */
	private static Intent pickPicture(UserDetailActivity screen) {
		screen.findViewById(R.id.img_head).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the dialog picks from the gallery.
		shadowOf(dialog).clickOnItem(0);
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	@Test
	public void withoutAUserProfileAndAvatarAskForALogin() {
		UserDetailActivity screen = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
		screen.findViewById(R.id.btn_boy).performClick();
		type(screen, R.id.ed_job, "教师");
		type(screen, R.id.ed_nickname, "小王");
		press(screen, R.id.btn_submit);
		assertEquals(screen.getString(R.string.no_register), ShadowToast.getTextOfLatestToast());
		Intent crop = pickPicture(screen);
		// Reset so the toast checked next comes from the crop result.
		ShadowToast.reset();
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		assertEquals(screen.getString(R.string.no_register), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void avatarIsCroppedUploadedAndShownOnTheNextLoad() throws Exception {
		loggedIn("13600000003", "pw");
		UserDetailActivity screen = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
		Backend.waitFor(() -> text(screen, R.id.tv_phone).equals("13600000003"));
		// The crop app writes the cropped picture to the file it is given and returns it too.
		Intent crop = pickPicture(screen);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The picture is written to the output file before the result comes back, as a crop app
		// would do.
		ImageIO.write(new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
		ShadowToast.reset();
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		// The returned bitmap is shown at once, before the upload finishes.
		assertEquals(320, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_head)).getDrawable())
				.getBitmap().getWidth());
		Backend.waitFor(() -> screen.getString(R.string.submit_succeed).equals(ShadowToast.getTextOfLatestToast()));

		UserDetailActivity again = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
		ImageView head = (ImageView) again.findViewById(R.id.img_head);
		// A new screen shows a 320 px wide avatar, so it came back from the server.
		Backend.waitFor(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 320);
	}

	@Test
	public void feedbackNeedsTextAndALoginThenIsSent() throws Exception {
		FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Empty text is refused before the login is checked.
		press(screen, R.id.submit);
		assertEquals(screen.getString(R.string.hint_no_context), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.content, "希望多一些广告");
		press(screen, R.id.submit);
		assertEquals(screen.getString(R.string.no_register), ShadowToast.getTextOfLatestToast());

		loggedIn("13600000004", "pw");
		FeedbackActivity sent = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		type(sent, R.id.content, "希望多一些广告");
		press(sent, R.id.submit);
		// The screen closes after a successful send.
		Backend.waitFor(() -> sent.isFinishing());
		assertEquals(sent.getString(R.string.submit_succeed), ShadowToast.getTextOfLatestToast());
		// The server records feedback as the phone number, a colon, then the text.
		assertTrue(Backend.server().feedback().contains("13600000004: 希望多一些广告"));
	}
}
