/*
 * Exercises sharing end to end: ShareContentActivity picks a channel, ShareSendActivity takes the
 * text and sends it, and each result is checked where it lands, in the server's store, a started
 * intent, Weibo.STATUS_FILE, the preferences or the shadow SmsManager. Sina's token lives in the
 * "info" preferences and Tencent's in the default preferences, so whether authorisation runs
 * depends on what an earlier step stored. The SMS path first registers an ISms binder and then
 * answers the contact picker with a hand-made cursor, in that order, before the result is
 * delivered.
 */
package com.calderio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.webkit.WebChromeClient;

import com.android.internal.telephony.ISms;
import com.weibo.net.Weibo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/** Sharing and sending: opinion, e-mail, Sina Weibo, Tencent Weibo and SMS. */
public class ShareTest extends AppTestBase {

	/**
	 * The "info" preferences, where the Sina access_token and expires_in are written.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE);
	}

	private static ShareContentActivity share() {
		return Robolectric.buildActivity(ShareContentActivity.class).setup().get();
	}

	/** Opens the send screen with the intent, types the text and taps send. */
	private static ShareSendActivity send(Intent intent, String text) {
		// Nothing here waits, so any result that arrives asynchronously must be awaited by the
		// caller.
		ShareSendActivity activity = Robolectric.buildActivity(ShareSendActivity.class, intent).setup().get();
		activity.editText.setText(text);
		activity.findViewById(R.id.send).performClick();
		return activity;
	}

	private static Intent sendIntent(String tag) {
		// Only the tag decides what the send screen does with the text (sendEmail, sina, suggest
		// and so on).
		return new Intent(RuntimeEnvironment.getApplication(), ShareSendActivity.class).putExtra("tag", tag);
	}

	@Test
	public void anOpinionFromMoreIsKeptByTheServer() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.opinionLayout).performClick();
		// nanoTime makes the text unique, so the contains check cannot match an opinion kept by an
		// earlier run.
		String text = "希望增加夜间模式 " + System.nanoTime();
		send(shadowOf(more).getNextStartedActivity(), text);
		// the progress dialog comes first, then the reply's
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "发送成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// The opinion is kept as a tab-separated line, and the line must hold the field 1001
		// followed by the exact text and a newline.
		String kept = Files.readString(new File(server.store, "opinions.txt").toPath());
		assertTrue(kept.contains("\t1001\t" + text + "\n"));
	}

	@Test
	public void anEmailGoesToTheServiceAddressThroughTheMailApp() {
		// The app does not send mail itself; it hands the mail app an ACTION_SENDTO mailto intent
		// with the typed text as EXTRA_TEXT.
		ShareSendActivity activity = send(sendIntent("sendEmail").putExtra("email", "kefu@example.com"), "请联系我");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:kefu@example.com", mail.getDataString());
		assertEquals("请联系我", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sinaAuthorisesOncePostsAndThenGoesStraightToTheSendScreen() throws Exception {
		ShareContentActivity share = share();
		// With no stored token, the click authorises first and saves access_token and expires_in
		// before the send screen is started.
		share.findViewById(R.id.sina).performClick();
		String token = prefs().getString("access_token", "");
		assertFalse(token.isEmpty());
		assertFalse(prefs().getString("expires_in", "").isEmpty());
		Intent intent = shadowOf(share).getNextStartedActivity();
		assertEquals("sina", intent.getStringExtra("tag"));
		String text = "分享一下 " + System.nanoTime();
		// Sending finishes the screen, and the status file must hold the line token, tab, text,
		// which shows the post used the stored token.
		assertTrue(send(intent, text).isFinishing());
		assertTrue(Files.readAllLines(Weibo.STATUS_FILE.toPath()).contains(token + "\t" + text));
		// the next share skips the authorisation
		share.findViewById(R.id.sina).performClick();
		assertEquals(ShareSendActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		assertEquals(token, prefs().getString("access_token", ""));
	}

	@Test
	public void theSinaSendScreenAuthorisesFirstWithoutAStoredToken() throws Exception {
		String text = "直接分享 " + System.nanoTime();
		// Opened directly with the sina tag and no stored token, the send screen authorises before
		// it posts.
		send(sendIntent("sina"), text);
		String token = prefs().getString("access_token", "");
		assertFalse(token.isEmpty());
		assertTrue(Files.readAllLines(Weibo.STATUS_FILE.toPath()).contains(token + "\t" + text));
	}

	/** Opens the Tencent authorisation page from the share screen. */
	private static MyWebView tencentPage() {
		// The Tencent click starts MyWebView with the authorisation address in the URL extra, and
		// the page must load exactly that address.
		ShareContentActivity share = share();
		share.findViewById(R.id.tencent).performClick();
		Intent intent = shadowOf(share).getNextStartedActivity();
		MyWebView page = Robolectric.buildActivity(MyWebView.class, intent).setup().get();
		assertEquals(intent.getStringExtra("URL"), shadowOf(page.webView).getLastLoadedUrl());
		return page;
	}

	/** The page arrives at the address and finishes loading. */
	private static void arrive(MyWebView page, String url) {
		// The chrome client's progress reaching 100 is taken as the end of loading, which is when
		// the page examines the address it reached.
		page.webView.loadUrl(url);
		WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
		chrome.onProgressChanged(page.webView, 100);
	}

	@Test
	public void tencentAuthorisationCallbackStoresTheAccessToken() throws Exception {
		MyWebView page = tencentPage();
		// The request token is read from the static ShareContentActivity.oauthInfo; the saved
		// token must differ from it.
		String requestToken = ShareContentActivity.oauthInfo.getOauth_token();
		HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(page.webView).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the 302's Location, the callback address, can be handed
		// to the page by hand.
		connection.setInstanceFollowRedirects(false);
		assertEquals(302, connection.getResponseCode());
		arrive(page, connection.getHeaderField("Location"));
		String saved = PreferenceManager.getDefaultSharedPreferences(page).getString("oauth_token", "");
		assertFalse(saved.isEmpty());
		assertNotEquals(requestToken, saved);
		assertTrue(page.isFinishing());
	}

	@Test
	public void aCallbackWithATokenNotIssuedStoresNothing() {
		MyWebView page = tencentPage();
		// A callback carrying a token that was never issued must leave oauth_token absent, so the
		// lookup returns the null default.
		arrive(page, ShareContentActivity.oauthInfo.getOauth_callback() + "?oauth_token=forged&oauth_verifier=123456");
		assertNull(PreferenceManager.getDefaultSharedPreferences(page).getString("oauth_token", null));
	}

	/** Taps send on the SMS screen and picks a contact with the number (or cancels without one). */
	private static ShareSendActivity sms(String text, final String number) {
		// Robolectric has no SMS service; a do-nothing one lets SmsManager.divideMessage split texts
		ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", false);
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createNullProxy(ISms.class));
		// Clears what an earlier send left behind, so lastSms() reflects only this call.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		ShareContentActivity share = share();
		share.findViewById(R.id.sms).performClick();
		ShareSendActivity activity = send(shadowOf(share).getNextStartedActivity(), text);
		// Tapping send opens the contact picker for a result; the number comes back through the
		// cursor set below.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri contact = Uri.parse("content://com.android.contacts/data/phones/7");
		// The cursor reports a first row and returns the given number for any column, and close
		// does nothing.
		shadowOf(activity.getContentResolver()).setCursor(contact, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public String getString(int column) {
				return number;
			}

			@Override
			public void close() {
			}
		});
		// A null number delivers RESULT_CANCELED; otherwise RESULT_OK, with the contact URI as the
		// data.
		shadowOf(activity).receiveResult(pick, number == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
				new Intent().setData(contact));
		return activity;
	}

	private static ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void smsGoesToThePickedContactSplitOver70Characters() throws Exception {
		// Ten characters repeated eight times gives 80, more than fits in a single part.
		String text = "新品上市，欢迎选购。".repeat(8);
		ShareSendActivity activity = sms(text, "13800000000");
		waitUntil(activity::isFinishing);
		assertEquals("13800000000", lastSms().getDestinationAddress());
		// 80 Chinese characters go as two parts (67 + 13); the last one sent holds the rest
		assertEquals(text.substring(67), lastSms().getText());
	}

	@Test
	public void shortSmsGoesWholeAndACancelledPickSendsNothing() throws Exception {
		ShareSendActivity cancelled = sms("你好", null);
		// A cancelled pick must send nothing and leave the screen open; the short sleep gives a
		// stray send time to show up before the check.
		Thread.sleep(200);
		assertNull(lastSms());
		assertFalse(cancelled.isFinishing());
		ShareSendActivity activity = sms("你好", "13900000000");
		waitUntil(activity::isFinishing);
		// Two characters fit in one part, so the last message sent is the whole text.
		assertEquals("你好", lastSms().getText());
	}
}
