/*
 * Drives the login screen under Robolectric against Backend's server, building a fresh
 * LoginActivity for each test. Backend.account sets up the phone and password that a test then
 * types. logIn fills both fields, clears earlier toasts, presses the sure button, waits until the
 * screen finishes or shows a toast, and returns the next started intent, or null if nothing was
 * started; RegistrationTest reuses it. The tests cover the saved user, the refusal toasts and the
 * two links.
 */
package com.xm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.xm.Backend;
import com.xm.activity.money.MakeMoneyActivity;
import com.xm.activity.user.ForgetPwActivity;
import com.xm.activity.user.LoginActivity;
import com.xm.bean.UserBean;
import com.xm.util.YcSharedPreference;
import com.yc.vju.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private LoginActivity login;

	@Before
	public void open() throws Exception {
		Backend.server();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Types the phone and password and presses login; returns what it opened, if anything. */
	static Intent logIn(LoginActivity login, String phone, String password) throws Exception {
		((EditText) login.findViewById(R.id.ed_sign_username)).setText(phone);
		((EditText) login.findViewById(R.id.ed_sign_pass)).setText(password);
		// Resetting first stops a toast left by an earlier step from ending the wait below at
		// once.
		ShadowToast.reset();
		login.findViewById(R.id.btn_sure).performClick();
		// A successful login finishes the screen and a refusal shows a toast; either one ends the
		// wait. For a refusal, getNextStartedActivity then returns null.
		Backend.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void rightPasswordSavesTheUserAndOpensTheAdverts() throws Exception {
		Backend.account("13800000001", "secret1");
		Intent next = logIn(login, "13800000001", "secret1");
		assertEquals(MakeMoneyActivity.class.getName(), next.getComponent().getClassName());
		// The user is read back from shared preferences under userkey. The phone is stored but the
		// password is not.
		UserBean saved = (UserBean) YcSharedPreference.getObjFromSp(login, "userkey");
		assertEquals("13800000001", saved.getCellPhone());
		assertNull("the password stays off the device", saved.getPassWord());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		Backend.account("13800000002", "secret2");
		assertNull(logIn(login, "13800000002", "wrong"));
		assertEquals(login.getString(R.string.register_error), ShadowToast.getTextOfLatestToast());
		// A refused login leaves nothing saved under userkey.
		assertNull(YcSharedPreference.getObjFromSp(login, "userkey"));
	}

	@Test
	public void emptyPhoneThenEmptyPasswordAreRefused() {
		// The phone is checked before the password, each with its own toast, and each toast is
		// read straight after the click with no wait.
		login.findViewById(R.id.btn_sure).performClick();
		assertEquals("请填写您的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.ed_sign_username)).setText("13800000001");
		login.findViewById(R.id.btn_sure).performClick();
		assertEquals("请填写您的密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void forgotAndRegisterOpenTheSmsCodeScreen() {
		// Both the forgot link and the register link open ForgetPwActivity, and neither one closes
		// the login screen.
		login.findViewById(R.id.tv_forget).performClick();
		assertEquals(ForgetPwActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.tv_gotoregister).performClick();
		assertEquals(ForgetPwActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!login.isFinishing());
	}
}
