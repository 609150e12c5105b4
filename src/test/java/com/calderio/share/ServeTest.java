/*
 * Drives ServeActivity through Robolectric against the server set up by AppTestBase. Every test
 * starts from open(), which builds the activity and blocks until the first page of ten entries is
 * in items. Rows are taken straight from the activity's adapter with row(), so their views can be
 * inspected and then passed to performItemClick as if tapped. A dialog button's handler runs on
 * the main looper, so the looper is idled after such a click before the started intent or
 * broadcast is read. lastBroadcast shows which tab or exit request the application sent last.
 */
package com.calderio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The service tab: its list from the server replacement, the three kinds of row, paging, refresh
 * and Back.
 */
public class ServeTest extends AppTestBase {

	/**
	 * The list fills after setup returns, so waiting for ten items is what makes the index lookups
	 * in the tests valid.
	 */
	private ServeActivity open() throws Exception {
		ServeActivity activity = Robolectric.buildActivity(ServeActivity.class).setup().get();
		waitUntil(() -> activity.items.size() == 10);
		return activity;
	}

	/**
	 * Asks the adapter for a view with nothing to reuse and the list as parent, so a row can be
	 * checked without being laid out on screen.
	 */
	private static View row(ServeActivity activity, int position) {
		return activity.adapter.getView(position, null, activity.serveList);
	}

	/** Icons and texts; row 0 asks and calls, row 1 opens the e-mail screen, a branch the map. */
	@Test
	public void rowsShowTheirKindAndOpenTheirAction() throws Exception {
		ServeActivity activity = open();
		// One icon per row kind, in the order of the first three rows: the service line, e-mail,
		// then a branch.
		int[] icons = {R.drawable.kefu, R.drawable.email, R.drawable.x_qiyelogo};
		for (int i = 0; i < 3; i++) {
			assertEquals(icons[i], shadowOf(((ImageView) row(activity, i).findViewById(R.id.icon)).getBackground()).getCreatedFromResId());
		}
		assertEquals("客服热线", ((TextView) row(activity, 0).findViewById(R.id.item_top)).getText().toString());
		assertEquals("400-880-1234", ((TextView) row(activity, 0).findViewById(R.id.item_bottom)).getText().toString());

		// The call row does not dial at once; it shows a confirmation dialog, and only that
		// dialog's positive button starts ACTION_CALL with a tel: address.
		activity.serveList.performItemClick(row(activity, 0), 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要拨打客服电话吗?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-880-1234", call.getDataString());

		activity.serveList.performItemClick(row(activity, 1), 1, 1);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareSendActivity.class.getName(), mail.getComponent().getClassName());
		assertEquals("sendEmail", mail.getStringExtra("tag"));
		assertEquals("service@zbcs.example.com", mail.getStringExtra("email"));

		activity.serveList.performItemClick(row(activity, 2), 2, 2);
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapSearchActivity.class.getName(), map.getComponent().getClassName());
		// A branch row hands over its whole Profile; its name field carries the map coordinates
		// and its address field the comma-joined phone numbers.
		Profile branch = (Profile) map.getSerializableExtra("pvo");
		assertEquals("114.2706,30.5884", branch.getName());
		assertEquals("027-85551201,027-85551202", branch.getAddress());
	}

	/** Reaching the footer appends the next page, and no more after the last; refresh starts over at page 1. */
	@Test
	public void pagesAppendUntilTheLastAndRefreshStartsOver() throws Exception {
		ServeActivity activity = open();
		// The footer requests page 2, which holds only three entries (10 + 3 = 13), and its last
		// entry has remark "-1".
		scrollToEnd(activity.serveList);
		waitUntil(() -> activity.items.size() == 13);
		assertEquals("-1", ((Profile) activity.items.get(12)).getRemark());

		// the last page: the list asks for nothing more
		scrollToEnd(activity.serveList);
		// Reads the list's private loading flag by reflection; after the last page, a second
		// scroll must not start another request.
		assertFalse(ReflectionHelpers.<Boolean>getField(activity.serveList, "loading"));

		// Refresh drops the appended rows and reloads page 1, so the count falls from 13 back to
		// 10.
		activity.findViewById(R.id.refresh).performClick();
		waitUntil(() -> activity.items.size() == 10);
		assertEquals("客服热线", ((Profile) activity.items.get(0)).getPhone());
	}

	/** The back button shows the first tab; Back asks, and only "确定" exits. */
	@Test
	public void backShowsFirstTabAndBackKeyAsksBeforeExit() throws Exception {
		ServeActivity activity = open();
		activity.findViewById(R.id.back).performClick();
		assertEquals(AppConfig.actionBase, lastBroadcast(activity));

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认退出？", shadowOf(ask).getMessage().toString());
		// The negative button keeps the app open, so the last broadcast is still the tab request
		// sent by the back button.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AppConfig.actionBase, lastBroadcast(activity));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AppConfig.actionExit, lastBroadcast(activity));
	}

	/**
	 * Needs at least one broadcast; with none, get(-1) throws.
	 */
	private static String lastBroadcast(ServeActivity activity) {
		java.util.List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1).getAction();
	}
}
