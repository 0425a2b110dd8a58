package com.xm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The rules that login, the adverts' money, the avatar upload and the saved user rest on. */
@RunWith(RobolectricTestRunner.class)
public class XmUtilTest {

	@Test
	public void isNotEmptyIsTrueForText() {
		assertTrue(XmUtil.isNotEmpty("0"));
		assertFalse(XmUtil.isNotEmpty(""));
		assertFalse(XmUtil.isNotEmpty(null));
	}

	@Test
	public void md5SigIsLowercaseHex() throws Exception {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", XmUtil.MD5Sig("abc"));
	}

	@Test
	public void fenToYuan() {
		assertEquals("0.07", XmUtil.changeF2Y("7"));
		assertEquals("12.34", XmUtil.changeF2Y("1234"));
	}

	@Test(expected = NumberFormatException.class)
	public void fenToYuanRefusesText() {
		XmUtil.changeF2Y("abc");
	}

	@Test
	public void createdFileIsTheOneUploaded() {
		File created = XmUtil.createFile(RuntimeEnvironment.getApplication(), "download/ycoffers/", "1.jpg");
		assertTrue(created.getParentFile().isDirectory());
		assertEquals(created, XmUtil.getFilePath("download/ycoffers/", "1.jpg"));
	}
}
