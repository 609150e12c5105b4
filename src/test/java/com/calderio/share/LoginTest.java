/*
 * Drives the login screen under Robolectric. askCode enters a number and requests a code, smsCode
 * reads back the code the server recorded, and logIn submits a code. Replies arrive off the main
 * thread, so each helper waits with waitUntil until the activity's state shows the reply was
 * handled. The tests then check the "info" preferences, the code button's countdown, the error
 * dialogs and which screen is started next.
 */
package com.calderio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestBase {

	/** The last code the SMS gateway stand-in sent to the number. */
	static String smsCode(String phone) throws Exception {
		// Reads every line of sms.txt in the server's store and keeps the last match, so a resent
		// code replaces an earlier one; stays null if the number never got a code.
		String code = null;
		for (String line : Files.readAllLines(new File(server.store, "sms.txt").toPath())) {
			// The space after the number stops it from matching a longer number that starts with
			// the same digits.
			if (line.startsWith(phone + " ")) {
				// Everything after the number and its space is the code: for phone "123" and line
				// "123 4567", the substring starts at index 4 and gives "4567".
				code = line.substring(phone.length() + 1);
			}
		}
		return code;
	}

	static String dialogMessage() {
		// Message text of the most recent AlertDialog Robolectric recorded; ProfileTest reuses it
		// as well.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static LoginActivity askCode(Intent intent, String phone) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		login.phoneEdit.setText(phone);
		login.codeButton.performClick();
		// resultParts is filled once the reply to the code request has been parsed, so callers can
		// read resultParts[0] and resultParts[1] right away.
		waitUntil(() -> login.resultParts != null);
		return login;
	}

	private static void logIn(LoginActivity login, String code) throws Exception {
		login.codeEdit.setText(code);
		login.loginButton.performClick();
		// A login ends in a message dialog (new account or wrong code) or in the activity
		// finishing (a known number with "return"), so the wait accepts either outcome.
		waitUntil(() -> login.messageDialog != null || login.isFinishing());
	}

	@Test
	public void loginFromBannerTabWithTheSentCode() throws Exception {
		RecommendActivity banner = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		banner.loginButton.performClick();
		// Robolectric records the started activity without launching it; the recorded intent is
		// reused so its extras reach the login screen.
		Intent next = shadowOf(banner).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		LoginActivity login = askCode(next, "15000000001");
		// "true_new" marks a number without an account; resultParts[1] is the new user id that the
		// preferences and the editor intent must carry.
		assertEquals("true_new", login.resultParts[0]);
		logIn(login, smsCode("15000000001"));

		SharedPreferences prefs = login.getSharedPreferences("info", 0);
		assertTrue(prefs.getBoolean("login", false));
		assertEquals(login.resultParts[1], prefs.getString("userid", ""));
		// the banner tab heard actionRegister and shows the (incomplete) profile's button
		waitUntil(() -> shadowOf(banner.loginButton.getBackground()).getCreatedFromResId() == R.drawable.to_login01_sel);

		assertTrue(dialogMessage().startsWith("恭喜"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the queued main-thread work so the dialog's click handler has started the editor
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent editor = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(login.resultParts[1], editor.getStringExtra("userid"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void codeButtonCountsDownSixtySeconds() throws Exception {
		LoginActivity login = askCode(new Intent(), "15000000002");
		// The label carries the remaining seconds; idleFor advances the main looper clock, so one
		// second gives 59 and sixty more end the countdown, restoring the label and enabling the
		// button.
		assertEquals("重新获取(60)", login.codeButton.getText().toString());
		assertFalse(login.codeButton.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("重新获取(59)", login.codeButton.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", login.codeButton.getText().toString());
		assertTrue(login.codeButton.isEnabled());
	}

	@Test
	public void missingPhoneAndWrongCodeAreTold() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With the phone field empty the click only shows a dialog, and the button stays enabled.
		login.codeButton.performClick();
		assertEquals("请先填写手机号码", dialogMessage());
		assertTrue(login.codeButton.isEnabled());

		login = askCode(new Intent(), "15000000003");
		// A code that was never sent is refused with a dialog, and the "login" flag stays false.
		logIn(login, "12345");
		assertEquals("抱歉，验证码填写错误，请确认后重试，或重新获取验证码。", dialogMessage());
		assertFalse(login.getSharedPreferences("info", 0).getBoolean("login", false));
	}

	@Test
	public void knownNumberLogsInAsItsUserAndReturnsWhenAsked() throws Exception {
		// With "return" set, a known number ("true_old") finishes the screen without a dialog, and
		// the stored userid is that account's existing id.
		LoginActivity login = askCode(new Intent().putExtra("return", true), "13700002222");
		assertEquals("true_old", login.resultParts[0]);
		logIn(login, smsCode("13700002222"));
		assertTrue(login.isFinishing());
		assertNull(login.messageDialog);
		assertEquals("20003", login.getSharedPreferences("info", 0).getString("userid", ""));
	}
}
