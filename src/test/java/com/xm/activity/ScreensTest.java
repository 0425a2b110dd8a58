/*
 * Smoke-tests smaller screens under Robolectric, building each one with setup(). The level screen,
 * given level 3, lists LV0 to LV10 and marks every row up to that level with the orange colour and
 * an lv icon, the rest with black and an lvh icon. The icon ids are looked up by name through
 * reflection on R.drawable. Other tests check that the home detail and main screens open, that a
 * touch with nothing focused goes unhandled, and that the WeChat entry activity finishes during
 * setup.
 */
package com.xm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.activity.home.HomeDetailActivity;
import com.xm.activity.home.LevelActivity;
import com.xm.activity.main.MainActivity;
import com.xm.activity.user.ForgetPwActivity;
import com.xm.activity.user.InvitationActivity;
import com.xm.activity.user.LoginActivity;
import com.xm.activity.user.RegisterPWActivity;
import com.xm.activity.user.UserDetailActivity;
import com.yc.vju.R;
import com.yc.vju.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void levelsLightTheRowsUpToTheUsersLevel() throws Exception {
		LevelActivity levels = Robolectric.buildActivity(LevelActivity.class,
				new Intent().putExtra("level", 3)).setup().get();
		assertEquals(levels.getString(R.string.level_title),
				((TextView) levels.findViewById(R.id.bar_title)).getText().toString());
		ListView list = (ListView) levels.findViewById(R.id.list_level);
		ListAdapter adapter = list.getAdapter();
		assertEquals(11, adapter.getCount());
		int orange = levels.getResources().getColor(R.color.main_orange);
		for (int pos = 0; pos < 11; pos++) {
			// A null convertView inflates a new row for each position, so no state carries over
			// from one row to the next.
			View row = adapter.getView(pos, null, list);
			TextView title = (TextView) row.findViewById(R.id.tv_level_title);
			assertEquals("LV" + pos, title.getText().toString());
			// Positions 0 to 3 are at or below level 3. For example, LV2 is orange with icon lv2,
			// while LV4 is black with icon lvh4.
			assertEquals(pos <= 3 ? orange : Color.BLACK, title.getCurrentTextColor());
			// getField throws if the named drawable does not exist, which fails the test.
			int icon = R.drawable.class.getField((pos <= 3 ? "lv" : "lvh") + pos).getInt(null);
			assertEquals(icon, shadowOf(row.findViewById(R.id.img_level).getBackground()).getCreatedFromResId());
		}
		levels.findViewById(R.id.bar_back_img).performClick();
		assertTrue(levels.isFinishing());
	}

	@Test
	public void homeDetailAndMainOpen() {
		HomeDetailActivity detail = Robolectric.buildActivity(HomeDetailActivity.class).setup().get();
		assertFalse(detail.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0) instanceof RelativeLayout);
		// Creating MainActivity stores the instance in the static mInstance field.
		assertEquals(main, MainActivity.mInstance);
		// RoboMenu is Robolectric's fake menu. onCreateOptionsMenu returns true and adds the
		// settings item with its string title.
		RoboMenu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		assertEquals(main.getString(R.string.action_settings), menu.findItem(R.id.action_settings).getTitle());
	}

	@Test
	public void touchWithNoFocusedViewIsIgnored() {
		for (Class<? extends Activity> screen : Arrays.asList(LoginActivity.class, ForgetPwActivity.class,
				RegisterPWActivity.class, InvitationActivity.class, UserDetailActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			assertNull(activity.getCurrentFocus());
			// onTouchEvent returns false when getCurrentFocus is null, and this is checked on each
			// of the five screens.
			assertFalse(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		}
	}

	@Test
	public void weChatEntryFinishesAtOnce() {
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
