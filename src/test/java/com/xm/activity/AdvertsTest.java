/*
 * Drives the make-money activity under Robolectric against Backend's server. open() logs a user
 * in, builds and shows the activity, and waits until the list holds one header row plus the seven
 * adverts. The tests then read rows, pull the list, click rows and buttons, and inspect the
 * intents that this activity and the web page activity start. row() lays the list out so child
 * indexes match adapter positions, pull() sends a down, move and up gesture, and shared() unwraps
 * a chooser into the share intent it carries. Each test starts from the state open() builds.
 */
package com.xm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xm.Backend;
import com.xm.activity.money.MakeMoneyActivity;
import com.xm.activity.more.MoreActivity;
import com.xm.bean.AdvertsBean;
import com.xm.view.CustomListView;
import com.xm.view.WebBrower;
import com.yc.vju.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The adverts list, an advert's page, and sharing. */
@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {

	/** The four sample adverts and the server's three for the app "vc". */
	private static final int ADVERTS = 4 + 3;

	/**
	 * Both are rebuilt by open() before each test; list is the activity's pull-to-refresh list,
	 * found by its view id.
	 */
	private MakeMoneyActivity money;
	private CustomListView list;

	@Before
	public void open() throws Exception {
		// The server is set up ahead of the login and the activity, and the first test later reads
		// the adverts query back from this same server object.
		Backend.server();
		// Login saves the user before it opens the list.
		AccountTest.loggedIn("13500000001", "pw");
		// setup() runs the activity through create, start and resume, and visible() attaches its
		// window, so the list can be measured and receive touches.
		money = Robolectric.buildActivity(MakeMoneyActivity.class).setup().visible().get();
		list = (CustomListView) money.findViewById(R.id.mListView);
		// The header row comes first.
		Backend.waitFor(() -> list.getAdapter().getCount() == 1 + ADVERTS);
	}

	/**
	 * Measures and lays the list out at 480 by 4000 pixels so that it has child views for the
	 * positions the tests reach, up to 6. Child 0 is the header, so row(1) is the first advert.
	 * Call it before reading any child by index, because getChildAt finds nothing before layout.
	 */
	private TextView row(int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return (TextView) list.getChildAt(position).findViewById(R.id.tv_title);
	}

	/** A finger on the list, moved down to y and lifted. */
	private void pull(int y) {
		// All three events share one down time, with the move and the up 100 and 200 ms later and
		// x fixed at 100. From y 10, a move to 1500 starts a refresh, while a move to 13, only 3
		// pixels, does not.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, y, 0));
	}

	/**
	 * Fails unless the started intent is a chooser, then returns the intent it wraps in
	 * EXTRA_INTENT, which carries the subject and text being shared.
	 */
	private static Intent shared(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void listShowsSampleAndServerAdvertsAndRefreshesWithoutDoubling() throws Exception {
		assertEquals("赚钱", ((TextView) money.findViewById(R.id.bar_title)).getText().toString());
		// Rows 1 and 5 fix the order of the rows, with the header taking position 0.
		assertEquals("优家-电热不锈钢水壶", row(1).getText().toString());
		assertEquals("乐享-智能手环", row(5).getText().toString());
		// The adverts query must carry the account that open() logged in.
		assertTrue(Backend.server().lastQuery("app_appQueryAdverts.action").contains("account=13500000001"));

		// A long pull puts the header into its refreshing text. The wait needs both a last-updated
		// time and a tip that has left that text, so it ends only after the refresh finishes.
		pull(1500);
		assertEquals(money.getString(R.string.p2refresh_doing_head_refresh),
				((TextView) list.findViewById(R.id.head_tipsTextView)).getText().toString());
		Backend.waitFor(() -> ((TextView) list.findViewById(R.id.head_lastUpdatedTextView)).getText().length() > 0
				&& !((TextView) list.findViewById(R.id.head_tipsTextView)).getText().toString()
						.equals(money.getString(R.string.p2refresh_doing_head_refresh)));
		Backend.settle();
		// After settling, the count is still 1 + ADVERTS, so a refresh does not append the
		// server's adverts a second time.
		assertEquals(1 + ADVERTS, list.getAdapter().getCount());
	}

	@Test
	public void offlineRefreshEnds() throws Exception {
		// With no active network, the pull is refused. Idling the main looper runs what the pull
		// posted before the toast and the tip are read, and the tip must be back at
		// pull-to-refresh.
		shadowOf((ConnectivityManager) money.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pull(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
		assertEquals(money.getString(R.string.p2refresh_pull_to_refresh),
				((TextView) list.findViewById(R.id.head_tipsTextView)).getText().toString());
	}

	@Test
	public void shortPullDoesNotRefreshAndUnloadedIconsKeepTheirStub() throws Exception {
		pull(13);
		assertEquals(money.getString(R.string.p2refresh_pull_to_refresh),
				((TextView) list.findViewById(R.id.head_tipsTextView)).getText().toString());
		Backend.settle();
		row(1);
		// Once background work has settled, the first advert's icon is still the launcher
		// drawable, so an icon that has not loaded keeps its stub.
		ImageView icon = (ImageView) list.getChildAt(1).findViewById(R.id.img_head);
		assertEquals(R.drawable.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void rightButtonOpensMoreAndBackOnceHints() {
		// The bar's right button starts MoreActivity. A single back press only shows the exit hint
		// and leaves the activity running.
		money.findViewById(R.id.bar_right_btn).performClick();
		assertEquals(MoreActivity.class.getName(),
				shadowOf(money).getNextStartedActivity().getComponent().getClassName());
		money.onBackPressed();
		assertEquals(money.getString(R.string.hint_isExit), ShadowToast.getTextOfLatestToast());
		assertTrue(!money.isFinishing());
	}

	@Test
	public void itemOpensItsPageWhichLoadsAndSharesIt() {
		row(2);
		// Position 2 is the second advert. Its page intent carries the advert as a Serializable
		// under the key AdvertsBean. Building WebBrower with that intent shows the title, loads
		// ourl in the WebView, and shares text containing the same URL through a chooser.
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent page = shadowOf(money).getNextStartedActivity();
		assertEquals(WebBrower.class.getName(), page.getComponent().getClassName());
		AdvertsBean advert = (AdvertsBean) page.getSerializableExtra("AdvertsBean");
		assertEquals("丝语经典，引领时尚60年", advert.getTitle());

		WebBrower browser = Robolectric.buildActivity(WebBrower.class, page).setup().get();
		assertEquals(advert.getTitle(), ((TextView) browser.findViewById(R.id.bar_title)).getText().toString());
		assertEquals(advert.getOurl(), shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
		browser.findViewById(R.id.btnShare).performClick();
		Intent share = shared(shadowOf(browser).getNextStartedActivity());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(advert.getOurl()));
	}

	@Test
	public void pageWithoutAnAdvertClosesFromItsErrorDialog() {
		// Built with no extras, WebBrower has no advert and shows an alert. Its neutral button
		// finishes the activity once the main looper has run.
		WebBrower browser = Robolectric.buildActivity(WebBrower.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void rowButtonSharesThatRowsAdvert() {
		row(6);
		// The btn_down view in row 6 shares that row's advert, putting its subject and its link
		// into the share intent.
		list.getChildAt(6).findViewById(R.id.btn_down).performClick();
		Intent share = shared(shadowOf(money).getNextStartedActivity());
		assertEquals("果园直送-新鲜水果", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://m.shoplink.example/w/GYZS"));
	}
}
