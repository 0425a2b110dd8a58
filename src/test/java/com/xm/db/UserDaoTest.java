/*
 * Checks UserDao against the Robolectric application context. After two saves in a row only the
 * second account remains, and getAll returns it as a single UserBean with its password, IMEI and
 * IMSI intact.
 */
package com.xm.db;

import static org.junit.Assert.assertEquals;

import com.xm.bean.UserBean;
import com.xm.db.dao.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

	/**
	 * Both accounts share one IMEI and IMSI, so only the phone and password tell them apart.
	 */
	private static UserBean user(String phone, String password) {
		UserBean user = new UserBean();
		user.setCellPhone(phone);
		user.setPassWord(password);
		user.setImei("860000000000001");
		user.setImsi("460000000000001");
		return user;
	}

	@Test
	public void savesOneAccountAndReadsItBack() {
		UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
		dao.saveUserInfo(user("13500000001", "first"));
		// Saving another account replaces the first: only one is kept.
		dao.saveUserInfo(user("13500000002", "second"));
		UserBean read = dao.getAll();
		assertEquals("13500000002", read.getCellPhone());
		assertEquals("second", read.getPassWord());
		assertEquals("860000000000001", read.getImei());
		assertEquals("460000000000001", read.getImsi());
	}
}
