/*
 * Walks the sign-up screens in their order under Robolectric against Backend's server.
 * ForgetPwActivity requests an SMS code and passes the phone and code to RegisterPWActivity. That
 * screen checks the two passwords, registers, and hands the phone to InvitationActivity, which
 * checks an inviter before going to login. setPassword clears toasts before each press, so every
 * assertion reads that press's toast. The second test ends by logging in with the new password
 * through LoginTest.logIn.
 */
package com.xm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.xm.Backend;
import com.xm.activity.money.MakeMoneyActivity;
import com.xm.activity.user.ForgetPwActivity;
import com.xm.activity.user.InvitationActivity;
import com.xm.activity.user.LoginActivity;
import com.xm.activity.user.RegisterPWActivity;
import com.yc.vju.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** SMS code, set password, invitation: the way a new user signs up. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Before
	public void startBackend() throws Exception {
		Backend.server();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Returns the class name of the next started activity, or null when nothing was started, so a
	 * test can assert that a step was refused.
	 */
	private static String opened(Activity screen) {
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Sets the two passwords and presses sure. */
	private static void setPassword(RegisterPWActivity screen, String first, String second) {
		type(screen, R.id.ed_register_pw, first);
		type(screen, R.id.ed_register_pw_sec, second);
		// Resetting first means the toast read after this press can only be the one this press
		// showed.
		ShadowToast.reset();
		screen.findViewById(R.id.btn_sure).performClick();
	}

	@Test
	public void smsCodeOpensSetPasswordWithPhoneAndCode() throws Exception {
		ForgetPwActivity forget = Robolectric.buildActivity(ForgetPwActivity.class).setup().get();
		type(forget, R.id.ed_forget_username, "13900000001");
		forget.findViewById(R.id.btn_code).performClick();
		// The success toast follows the code request, and codeFor then gives the code to type for
		// this phone.
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("短信发送成功，注意查收", ShadowToast.getTextOfLatestToast());
		String code = Backend.server().codeFor("13900000001");

		// Pressing sure while the code field is empty starts nothing.
		forget.findViewById(R.id.btn_sure).performClick();
		assertNull("no code typed yet", opened(forget));
		type(forget, R.id.ed_forget_identify, code);
		forget.findViewById(R.id.btn_sure).performClick();
		// With the code typed, the next screen receives the phone and that same code as the extras
		// cellphone and code.
		Intent next = shadowOf(forget).getNextStartedActivity();
		assertEquals(RegisterPWActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000001", next.getStringExtra("cellphone"));
		assertEquals(code, next.getStringExtra("code"));

		// The tv_r_to_s link finishes the SMS code screen.
		forget.findViewById(R.id.tv_r_to_s).performClick();
		assertTrue(forget.isFinishing());
	}

	@Test
	public void setPasswordChecksThenRegistersWithTheRightCode() throws Exception {
		// sendCode returns a code the server accepts, and appending 9 turns it into a wrong one.
		// The password checks run in order: an empty password, then an empty confirmation, then a
		// mismatch, each with its own toast.
		String code = Backend.sendCode("13900000002");
		Intent wrong = new Intent().putExtra("cellphone", "13900000002").putExtra("code", code + "9");
		RegisterPWActivity screen = Robolectric.buildActivity(RegisterPWActivity.class, wrong).setup().get();
		setPassword(screen, "", "");
		assertEquals("请填写您的密码", ShadowToast.getTextOfLatestToast());
		setPassword(screen, "abc123", "");
		assertEquals("请填写您的确认密码", ShadowToast.getTextOfLatestToast());
		setPassword(screen, "abc123", "abc124");
		assertEquals("两个密码不一致", ShadowToast.getTextOfLatestToast());
		setPassword(screen, "abc123", "abc123");
		// Matching passwords with the wrong code start nothing, even after the background work has
		// settled.
		Backend.settle();
		assertNull("a wrong code stays", opened(screen));

		Intent right = new Intent().putExtra("cellphone", "13900000002").putExtra("code", code);
		// A second screen given the right code registers and opens InvitationActivity with the
		// phone; the new account then logs in with abc123.
		RegisterPWActivity registered = Robolectric.buildActivity(RegisterPWActivity.class, right).setup().get();
		setPassword(registered, "abc123", "abc123");
		Backend.waitFor(() -> shadowOf(registered).peekNextStartedActivity() != null);
		Intent next = shadowOf(registered).getNextStartedActivity();
		assertEquals(InvitationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000002", next.getStringExtra("cellphone"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MakeMoneyActivity.class.getName(), LoginTest.logIn(login, "13900000002", "abc123")
				.getComponent().getClassName());

		// On the password screen, tv_r_to_s opens LoginActivity.
		screen.findViewById(R.id.tv_r_to_s).performClick();
		assertEquals(LoginActivity.class.getName(), opened(screen));
	}

	@Test
	public void invitationNeedsAKnownInviter() throws Exception {
		// The first account acts as the inviter and the second as the new user, passed in as the
		// cellphone extra.
		Backend.account("13900000003", "pw3");
		Backend.account("13900000004", "pw4");
		InvitationActivity screen = Robolectric.buildActivity(InvitationActivity.class,
				new Intent().putExtra("cellphone", "13900000004")).setup().get();
		// An empty invite field is refused with a toast straight after the click.
		screen.findViewById(R.id.btn_sure_one).performClick();
		assertEquals("请填写您的密码", ShadowToast.getTextOfLatestToast());

		// An unknown inviter's refusal toast needs a wait; the reset keeps the earlier toast from
		// ending that wait.
		type(screen, R.id.ed_login_invite, "13999999999");
		ShadowToast.reset();
		screen.findViewById(R.id.btn_sure_one).performClick();
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("邀请码不正确", ShadowToast.getTextOfLatestToast());

		// A known inviter leads on to LoginActivity.
		type(screen, R.id.ed_login_invite, "13900000003");
		screen.findViewById(R.id.btn_sure_one).performClick();
		Backend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), opened(screen));

		// btn_sure_two opens login at once, with no wait and no inviter.
		screen.findViewById(R.id.btn_sure_two).performClick();
		assertEquals(LoginActivity.class.getName(), opened(screen));
	}
}
