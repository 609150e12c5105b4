/*
 * Walks the news screens: DynamicActivity's paged list, DynamicContentActivity's page for one
 * item, CommentActivity with PublishActivity, AboutActivity, and the message page. Items pass
 * between screens as a Profile "pvo" extra whose fields are reused, with code as the id, city as
 * the type and phone as the title. Pages load in WebViews whose last URL is compared with
 * server.url() and fetched again to confirm the content. Network replies are asynchronous, so each
 * step waits with waitUntil before asserting.
 */
package com.calderio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.lorsazo.enterprise.database.MessageStore;
import com.lorsazo.enterprise.model.PushMessage;
import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.utils.AppConfig;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The news tab, the detail page, comments and publishing, the "about" page and the message page. */
public class NewsTest extends AppTestBase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The page the server replacement serves at the address. */
	private static String fetch(String url) throws Exception {
		// Reads the whole body over java.net as UTF-8, which confirms that the server actually
		// serves the page the WebView was pointed at.
		return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static String lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Action of the newest broadcast Robolectric recorded; throws an index error if nothing
		// was broadcast.
		return sent.get(sent.size() - 1).getAction();
	}

	@Test
	public void newsTabPagesRefreshesOpensAndAsksBeforeClosing() throws Exception {
		DynamicActivity news = Robolectric.buildActivity(DynamicActivity.class).setup().get();
		// The first page has 10 rows; each row keeps its title in phone and its date in address.
		waitUntil(() -> news.dynamicList.size() == 10);
		assertEquals("企业荣获省级科技进步奖", news.dynamicList.get(0).getPhone());
		assertEquals("2026-12-27", news.dynamicList.get(0).getAddress());

		// Scrolling to the end loads the second page, which adds 2 rows for 12 in all, and the
		// last row carries remark "-1".
		scrollToEnd(news.dynamicListView);
		waitUntil(() -> news.dynamicList.size() == 12);
		assertEquals("-1", news.dynamicList.get(11).getRemark());
		// past the last page no request (and no waiting dialog) follows
		int dialogs = ShadowDialog.getShownDialogs().size();
		scrollToEnd(news.dynamicListView);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// Refresh starts over from the first page, so the list drops back to 10 rows.
		news.refreshButton.performClick();
		waitUntil(() -> news.dynamicList.size() == 10);

		// Position 2 is the third row, which is why its Profile has code "n3" and type "2".
		news.dynamicListView.performItemClick(null, 2, 2);
		Intent detail = shadowOf(news).getNextStartedActivity();
		assertEquals(DynamicContentActivity.class.getName(), detail.getComponent().getClassName());
		Profile item = (Profile) detail.getSerializableExtra("pvo");
		assertEquals("n3", item.getCode());
		assertEquals("2", item.getCity());

		// The back button broadcasts actionBase, while the back key first asks for confirmation,
		// and only the positive button leads to actionExit.
		news.backButton.performClick();
		assertEquals(AppConfig.actionBase, lastBroadcast());
		news.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认退出？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> AppConfig.actionExit.equals(lastBroadcast()));
	}

	private DynamicContentActivity detail(String id, String type, String title) {
		Profile item = new Profile();
		item.setCode(id);
		item.setCity(type);
		item.setPhone(title);
		Intent intent = new Intent(app(), DynamicContentActivity.class).putExtra("pvo", item);
		return Robolectric.buildActivity(DynamicContentActivity.class, intent).setup().get();
	}

	@Test
	public void detailShowsThePageOfABannerPhotoAProductAndANewsRow() throws Exception {
		// Each triple is id, type and title; together they cover types "3", "1" and "2", and each
		// page served under pages/ must contain its title.
		String[][] items = { { "b2", "3", "企业荣获年度创新奖" }, { "p2", "1", "工业控制器" }, { "n3", "2", "公司参加国际工业博览会" } };
		for (String[] it : items) {
			DynamicContentActivity page = detail(it[0], it[1], it[2]);
			assertEquals(it[2], page.titleView.getText().toString());
			// detailView becomes visible only after its URL has been set, so the last loaded URL
			// is read after that.
			waitUntil(() -> page.detailView.getVisibility() == View.VISIBLE);
			String url = shadowOf(page.detailView).getLastLoadedUrl();
			assertTrue(url.startsWith(server.url() + "pages/"));
			assertTrue(fetch(url).contains(it[2]));
		}
	}

	@Test
	public void detailOpensItsCommentsAndItsShareEntry() throws Exception {
		DynamicContentActivity page = detail("p1", "1", "智能水表");
		// The comment button passes the item's id and type; the share button passes title, type
		// and the id as "cid".
		page.commentButton.performClick();
		Intent comments = shadowOf(page).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("p1", comments.getStringExtra("id"));
		assertEquals("1", comments.getStringExtra("type"));
		page.shareButton.performClick();
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals(ShareContentActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("智能水表", share.getStringExtra("title"));
		assertEquals("1", share.getStringExtra("type"));
		assertEquals("p1", share.getStringExtra("cid"));
	}

	private PublishActivity publishFrom(CommentActivity comments) {
		// Robolectric only records the started publish screen, so its intent is replayed into a
		// new activity built here.
		comments.publishButton.performClick();
		Intent intent = shadowOf(comments).getNextStartedActivity();
		return Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
	}

	private static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns "" when there is no AlertDialog or the latest one has no message, such as a list
		// dialog, so wait predicates can compare with equals.
		return dialog == null || shadowOf(dialog).getMessage() == null ? "" : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void commentsArePagedAndAPublishedOneIsListed() throws Exception {
		Intent intent = new Intent(app(), CommentActivity.class).putExtra("id", "n1").putExtra("type", "2");
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		// 10 comments on the first page and 2 on the second; once the last page is in, the footer
		// is hidden.
		waitUntil(() -> comments.commentList.size() == 10);
		assertEquals("张伟", comments.commentList.get(0).getPhone());
		scrollToEnd(comments.commentListView);
		waitUntil(() -> comments.commentList.size() == 12);
		assertEquals(View.GONE, comments.footerView.getVisibility());

		PublishActivity publish = publishFrom(comments);
		assertEquals("n1", publish.targetId);
		assertEquals("2", publish.targetType);
		// new char[141] holds 141 NUL characters, each turned into one character; the counter
		// shows 140 minus the length, so 141 gives "-1" in red and the five-character text below
		// gives 135 in black.
		publish.contentEdit.setText(new String(new char[141]).replace('\0', '好'));
		assertEquals("-1", publish.numberButton.getText().toString());
		assertEquals(Color.RED, publish.numberButton.getCurrentTextColor());
		publish.contentEdit.setText("展会很精彩");
		assertEquals("135", publish.numberButton.getText().toString());
		assertEquals(Color.BLACK, publish.numberButton.getCurrentTextColor());

		// A successful send shows a dialog; confirming it finishes the publish screen, and the
		// comment list reloads its first page with the new comment, kept in email, on top.
		publish.publishButton.performClick();
		waitUntil(() -> "发送成功".equals(latestMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(publish::isFinishing);
		waitUntil(() -> comments.commentList.size() == 10 && "展会很精彩".equals(comments.commentList.get(0).getEmail()));
		// a screen left before the reply shows no answer
		PublishActivity left = publishFrom(comments);
		left.contentEdit.setText("好");
		left.publishButton.performClick();
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		// The pause lets the request start before the screen finishes; idling the main looper then
		// runs any reply handling that was queued.
		Thread.sleep(1000);
		left.finish();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sent == ShadowAlertDialog.getLatestAlertDialog());
		// other items keep their own comments
		Intent other = new Intent(app(), CommentActivity.class).putExtra("id", "p1").putExtra("type", "1");
		CommentActivity product = Robolectric.buildActivity(CommentActivity.class, other).setup().get();
		// p1 has only two comments, so one page holds them all and the last one has remark "-1".
		waitUntil(() -> product.commentList.size() == 2);
		assertEquals("-1", product.commentList.get(1).getRemark());
	}

	@Test
	public void aSendNotAnsweredOkReportsTheFailure() throws Exception {
		Intent intent = new Intent(app(), CommentActivity.class).putExtra("id", "b1").putExtra("type", "3");
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		// b1 has a single comment.
		waitUntil(() -> comments.commentList.size() == 1);
		PublishActivity publish = publishFrom(comments);
		// the server keeps no empty comment
		publish.publishButton.performClick();
		waitUntil(() -> "由于网络原因，发送失败".equals(latestMessage()));
		// nor does a server that is not there
		AppConfig.serverUrl = "http://localhost:1/";
		publish.contentEdit.setText("有人吗");
		publish.publishButton.performClick();
		// Two shown failure dialogs mean both sends were reported, and the publish screen stays
		// open for another try.
		waitUntil(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
				&& "由于网络原因，发送失败".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count() == 2);
		assertTrue(!publish.isFinishing());
	}

	@Test
	public void aboutPageShowsTheMoreItemsPageWithItsTitle() throws Exception {
		// The url extra is relative; the screen puts server.url() in front of it, and about.url
		// holds the full address fetched below.
		Intent intent = new Intent(app(), AboutActivity.class).putExtra("url", "pages/about.html").putExtra("title", "关于我们");
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		assertEquals("关于我们", about.titleView.getText().toString());
		waitUntil(() -> about.contentView.getVisibility() == View.VISIBLE);
		assertEquals(server.url() + "pages/about.html", shadowOf(about.contentView).getLastLoadedUrl());
		assertTrue(fetch(about.url).contains("公司简介"));
	}

	@Test
	public void messagePageShowsTheTappedMessagesPage() throws Exception {
		// An instance is built on this test's application before the static insertMessage is used.
		new MessageStore(app());
		PushMessage message = new PushMessage();
		message.setName("新品上市");
		// messageType holds the relative page path that MessageContentActivity loads after
		// server.url().
		message.setMessageType("pages/news2.html");
		message.setGroupId("g1");
		message.setIsRead("false");
		MessageStore.insertMessage(message);
		MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
		list.listView.performItemClick(null, 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		MessageContentActivity page = Robolectric.buildActivity(MessageContentActivity.class, intent).setup().get();
		assertEquals(server.url() + "pages/news2.html", shadowOf(page.webView).getLastLoadedUrl());
		// The shadow WebView reports no progress on its own, so 100 is passed by hand to its
		// WebChromeClient; reaching it hides the progress bar.
		shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 100);
		assertEquals(View.GONE, page.progressBar.getVisibility());
	}
}
