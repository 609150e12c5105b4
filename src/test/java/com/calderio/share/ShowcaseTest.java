/*
 * Covers the app's entry and main screens against the test server: StartActivity's first run and
 * version check, MainActivity's tabs, broadcasts and unread badge, and the banner, products, more
 * and score pages. Each test builds its activity with Robolectric, waits on values that fill in
 * after setup, then checks started intents, the "info" preferences and dialogs. Tests that change
 * server data copy the data folder with dataCopy, start their own StubServer on the copy and point
 * AppConfig.serverUrl there. They stop that server in finally, so the shared server's files stay
 * untouched.
 */
package com.calderio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.lorsazo.enterprise.model.PushMessage;
import com.lorsazo.enterprise.database.MessageStore;
import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.utils.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The start, the main screen and its banner, products and "more" tabs, and the points page. */
public class ShowcaseTest extends AppTestBase {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE);
	}

	@Test
	public void firstStartRegistersStoresTheUrlsAndOpensTheMainScreen() throws Exception {
		// Start registers, stores the server's URL settings and only then opens MainActivity, so
		// waiting for the started intent orders the checks below.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// The registered userid must be all digits; an empty value fails the match.
		assertTrue(prefs().getString("userid", "").matches("\\d+"));
		assertEquals("pages/shop.html", prefs().getString("shangchengurl", ""));
		assertEquals("1", prefs().getString("shangcheng", ""));
		// the bundled cities reach the database the app opens
		assertTrue(start.getDatabasePath("zbcs.db").length() > 0);
	}

	/** The server's data files in a folder of their own, for a test that changes them. */
	private static File dataCopy() throws Exception {
		// A fresh temp folder on every call, so edits never reach the shared data; only plain
		// files are copied and subfolders are skipped.
		File data = Files.createTempDirectory("data").toFile();
		for (File file : new File("stubs/server/data").listFiles()) {
			if (file.isFile()) {
				Files.copy(file.toPath(), new File(data, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return data;
	}

	@Test
	public void aNewerVersionOffersTheDownloadOrGoesOn() throws Exception {
		File data = dataCopy();
		// A one-row version table announcing 2.0, with a relative download path and new URL
		// settings.
		Files.writeString(new File(data, "version.tsv").toPath(),
				"version\turl\tshangcheng\tjifenurl\tshangchengurl\tqiyehejiurl\n2.0\tdownloads/app-2.0.apk\t1\ta\tb\tc\n");
		// A separate server on the copy, so other tests keep the original version table.
		StubServer newer = StubServer.start(0, 0, data, new File(data, "store"));
		try {
			AppConfig.serverUrl = newer.url();
			StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("检测到有新版本，是否下载？", shadowOf(dialog).getMessage().toString());
			// While the offer is pending, the URL settings from the new table are not yet stored.
			assertEquals("", prefs().getString("shangchengurl", ""));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent view = shadowOf(start).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			// The download address is the server URL joined with the table's relative url.
			assertEquals(newer.url() + "downloads/app-2.0.apk", view.getDataString());
			// The same dialog's negative button goes on to MainActivity instead.
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		} finally {
			newer.stop();
		}
	}

	@Test
	public void mainScreenFollowsItsBroadcastsAndShowsTheUnreadCount() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A MessageStore is constructed before its static methods are used; one unread message in
		// group g1 makes the badge show "1".
		new MessageStore(context);
		PushMessage message = new PushMessage();
		message.setName("通知");
		message.setIsRead("false");
		message.setGroupId("g1");
		MessageStore.insertMessage(message);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = main.tabHost;
		assertEquals(5, tabs.getTabWidget().getTabCount());
		assertTrue(main.badgeView.isShown());
		assertEquals("1", main.badgeView.getText().toString());

		// Tabs switch only when the broadcast is delivered, hence the waits: actionServe selects
		// tab 3 and actionBase selects tab 0.
		main.sendBroadcast(new Intent(AppConfig.actionServe));
		waitUntil(() -> tabs.getCurrentTab() == 3);
		main.sendBroadcast(new Intent(AppConfig.actionBase));
		waitUntil(() -> tabs.getCurrentTab() == 0);
		// With the group marked read, actionMessage recounts unread messages; at zero the badge is
		// hidden.
		MessageStore.markGroupRead("g1");
		main.sendBroadcast(new Intent(AppConfig.actionMessage));
		waitUntil(() -> !main.badgeView.isShown());
		// actionExit finishes the screen and records exittime in preferences.
		main.sendBroadcast(new Intent(AppConfig.actionExit));
		waitUntil(main::isFinishing);
		assertFalse(prefs().getString("exittime", "").isEmpty());

		// An intent with a messageid extra opens the screen on tab 4, the last of the five.
		Intent opened = new Intent(context, MainActivity.class).putExtra("messageid", "7");
		MainActivity fromMessage = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
		assertEquals(4, fromMessage.tabHost.getCurrentTab());
	}

	@Test
	public void bannerShowsThePhotosAndOpensTheirPages() throws Exception {
		// The URL settings are stored before the screen opens, so the shop layout shows without a
		// start run.
		prefs().edit().putString("jifenurl", "pages/score.html").putString("shangchengurl", "pages/shop.html")
				.putString("shangcheng", "1").commit();
		RecommendActivity banner = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		waitUntil(() -> banner.adapter != null);
		assertEquals(5, banner.items.size());
		assertEquals("春季新品发布会", ((Profile) banner.items.get(0)).getPhone());
		assertTrue(banner.shopLayout.isShown());

		// Position 7 lies beyond the five photos yet still opens a photo's detail, so the gallery
		// maps positions back onto its list.
		banner.gallery.performItemClick(null, 7, 7);
		Intent detail = shadowOf(banner).getNextStartedActivity();
		assertEquals("新工厂正式投产", ((Profile) detail.getSerializableExtra("pvo")).getPhone());
		// Not logged in, so the login button opens LoginActivity.
		banner.loginButton.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(banner).getNextStartedActivity().getComponent().getClassName());
		banner.scoreButton.performClick();
		Intent score = shadowOf(banner).getNextStartedActivity();
		// The score and shop buttons pass the stored relative URLs, and the shop page also gets
		// its title.
		assertEquals("pages/score.html", score.getStringExtra("url"));
		banner.shopButton.performClick();
		Intent shop = shadowOf(banner).getNextStartedActivity();
		assertEquals("pages/shop.html", shop.getStringExtra("url"));
		assertEquals("积分商城", shop.getStringExtra("title"));

		banner.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("是否确认退出？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void bannerRefreshReplacesThePhotosWithTheServersNewOnes() throws Exception {
		File data = dataCopy();
		StubServer changing = StubServer.start(0, 0, data, new File(data, "store"));
		try {
			AppConfig.serverUrl = changing.url();
			RecommendActivity banner = Robolectric.buildActivity(RecommendActivity.class).setup().get();
			waitUntil(() -> banner.adapter != null);
			File photos = new File(data, "photos.tsv");
			// The title is changed in the server's data after the first load, so only a refresh
			// can pick it up.
			Files.writeString(photos.toPath(), Files.readString(photos.toPath()).replace("春季新品发布会", "冬季新品发布会"));
			banner.refreshButton.performClick();
			waitUntil(() -> "冬季新品发布会".equals(((Profile) banner.items.get(0)).getPhone()));
			assertEquals(5, banner.items.size());
			// The click reads the replaced list, so the detail carries the new title too.
			banner.gallery.performItemClick(null, 0, 0);
			Intent detail = shadowOf(banner).getNextStartedActivity();
			assertEquals("冬季新品发布会", ((Profile) detail.getSerializableExtra("pvo")).getPhone());
		} finally {
			changing.stop();
		}
	}

	@Test
	public void bannerLoginButtonFollowsTheLoginAndTheProfile() throws Exception {
		// Logged in, the same button opens the user profile with the stored userid.
		prefs().edit().putBoolean("login", true).putString("userid", "42").commit();
		RecommendActivity banner = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		banner.loginButton.performClick();
		Intent profile = shadowOf(banner).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("42", profile.getStringExtra("userid"));
		// showUserInfo sets the button's drawable from isallok in the reply, and 1 and 0 give
		// different drawables.
		RecommendActivity.showUserInfo(banner, "<root><isallok>1</isallok></root>");
		assertEquals(R.drawable.to_login000_sel, shadowOf(banner.loginButton.getBackground()).getCreatedFromResId());
		RecommendActivity.showUserInfo(banner, "<root><isallok>0</isallok></root>");
		assertEquals(R.drawable.to_login01_sel, shadowOf(banner.loginButton.getBackground()).getCreatedFromResId());
	}

	@Test
	public void productsPageOnRefreshAndOpen() throws Exception {
		ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class).setup().get();
		waitUntil(() -> products.productItems.size() == 10);
		// A product's name comes in the phone field and its image path in the email field.
		assertEquals("智能水表", ((Profile) products.productItems.get(0)).getPhone());
		assertEquals("images/product0.png", ((Profile) products.productItems.get(0)).getEmail());

		scrollToEnd(products.productsList);
		// Page 2 adds two products (10 + 2 = 12) and marks the last with "-1"; the next scroll
		// adds nothing, and refresh goes back to 10.
		waitUntil(() -> products.productItems.size() == 12);
		assertEquals("-1", ((Profile) products.productItems.get(11)).getRemark());
		scrollToEnd(products.productsList);
		products.refreshButton.performClick();
		waitUntil(() -> products.productItems.size() == 10);

		products.productsList.performItemClick(null, 1, 1);
		Intent detail = shadowOf(products).getNextStartedActivity();
		Profile item = (Profile) detail.getSerializableExtra("pvo");
		assertEquals("工业控制器", item.getPhone());
		assertEquals("1", item.getCity());
		products.backButton.performClick();
		// The back button broadcasts actionBase; it is the first broadcast in this test, hence
		// index 0.
		assertEquals(AppConfig.actionBase, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void moreListOpensPagesInsideOrOutsideAndItsEntries() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		waitUntil(() -> more.newsList.size() == 3);
		// Entry 0 opens inside the app in AboutActivity with its url and title, while entry 2 goes
		// out through ACTION_VIEW.
		more.listView.performItemClick(null, 0, 0);
		Intent about = shadowOf(more).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("pages/about.html", about.getStringExtra("url"));
		assertEquals("关于我们", about.getStringExtra("title"));
		more.listView.performItemClick(null, 2, 2);
		assertEquals(Intent.ACTION_VIEW, shadowOf(more).getNextStartedActivity().getAction());

		// The opinion entry opens the send screen tagged suggest.
		more.opinionLayout.performClick();
		Intent opinion = shadowOf(more).getNextStartedActivity();
		assertEquals(ShareSendActivity.class.getName(), opinion.getComponent().getClassName());
		assertEquals("suggest", opinion.getStringExtra("tag"));
		more.shareLayout.performClick();
		assertEquals(ShareContentActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.messageLayout.performClick();
		assertEquals(MessageActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scorePageShowsTheServersPageWithItsTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class)
				.putExtra("url", "pages/shop.html").putExtra("title", "积分商城");
		ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
		assertEquals("积分商城", score.titleView.getText().toString());
		// The relative url extra is joined to the server URL before the page loads.
		assertEquals(server.url() + "pages/shop.html", shadowOf(score.webView).getLastLoadedUrl());
	}
}
