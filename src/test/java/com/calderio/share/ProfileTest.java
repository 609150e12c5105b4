/*
 * Covers the profile view, the register and edit screen, and the city chooser. forUser builds an
 * intent with a "userid" extra, bundleCities puts the city database where the app opens it, and
 * toastIs waits for a given toast. Registering sends a number, reads the code back through
 * LoginTest.smsCode and submits it. Editing takes a city from CityChoiceActivity by passing that
 * screen's result back to RegisterActivity by hand.
 */
package com.calderio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lorsazo.enterprise.model.City;
import com.lorsazo.enterprise.utils.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {

	static Intent forUser(Class<?> screen, String userId) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("userid", userId);
	}

	/** What StartActivity does on the first start: the bundled city database where the app opens it. */
	static void bundleCities() throws Exception {
		// getDatabasePath gives the file the app opens by name; a new application has no databases
		// folder, so it is created first.
		File db = RuntimeEnvironment.getApplication().getDatabasePath("zbcs.db");
		db.getParentFile().mkdirs();
		// The source path is relative, so the tests must run from the module root;
		// REPLACE_EXISTING lets every test copy again.
		Files.copy(new File("src/main/res/raw/zbcs").toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	static void toastIs(String text) throws Exception {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void profileShowsEachFieldWithMaskedAccount() throws Exception {
		UserInfoActivity view = Robolectric.buildActivity(UserInfoActivity.class, forUser(UserInfoActivity.class, "20001")).setup().get();
		waitUntil(() -> view.accountTv.getText().length() > 0);
		// The account line keeps the first three and last four digits and masks the middle four
		// with asterisks.
		assertEquals("您的当前账号：用户（138****5678）", view.accountTv.getText().toString());
		String shown = "";
		// The ten rows are joined with "|" so that one assertion checks every field in order.
		for (android.widget.TextView row : new android.widget.TextView[] { view.nameTv, view.cityTv, view.ageTv, view.sexTv,
				view.industryTv, view.postTv, view.hobbyTv, view.qqTv, view.microTv, view.emailTv }) {
			shown += row.getText() + "|";
		}
		assertEquals("张伟|北京|32|男|金融|经理|摄影|10001|zhangwei_wb|zhangwei@example.com|", shown);

		view.editButton.performClick();
		Intent editor = shadowOf(view).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals("20001", editor.getStringExtra("userid"));
	}

	@Test
	public void editedProfileIsStoredAndShownAfterReload() throws Exception {
		bundleCities();
		// commit writes synchronously, so the logged-in user is stored before either screen reads
		// it.
		RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit()
				.putString("userid", "20002").putBoolean("login", true).commit();
		UserInfoActivity view = Robolectric.buildActivity(UserInfoActivity.class, forUser(UserInfoActivity.class, "20002")).setup().get();
		RegisterActivity edit = Robolectric.buildActivity(RegisterActivity.class, forUser(RegisterActivity.class, "20002")).setup().get();
		// Both screens load the same user on their own, so the wait ends only when each shows the
		// name.
		waitUntil(() -> "李娜".equals(edit.nameEdit.getText().toString()) && "李娜".equals(view.nameTv.getText().toString()));
		assertEquals("信息技术", edit.industryButton.getText().toString());

		// nothing changed: nothing is sent
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		edit.commitButton.performClick();
		// An unchanged form sends nothing, so no new dialog (a waiting dialog, for example)
		// appears.
		assertSame(before, ShadowDialog.getLatestDialog());

		edit.nameEdit.setText("李娜娜");
		edit.sexButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		edit.industryButton.performClick();
		// The industry list can only open after industryNames has loaded; item 4 is the one the
		// profile shows after the reload.
		waitUntil(() -> edit.industryNames != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		edit.cityButton.performClick();
		Intent cityIntent = shadowOf(edit).getNextStartedActivity();
		CityChoiceActivity choice = Robolectric.buildActivity(CityChoiceActivity.class, cityIntent).setup().get();
		choice.cityListView.performItemClick(null, indexOf(choice, "广州"), 0);
		// Robolectric does not carry results between activities, so the chooser's result code and
		// intent are handed to the editor together with the original request intent.
		shadowOf(edit).receiveResult(cityIntent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
		assertEquals("广州", edit.cityButton.getText().toString());

		edit.commitButton.performClick();
		toastIs("提交成功");
		assertTrue(edit.isFinishing());
		assertEquals("20002", edit.getSharedPreferences("info", 0).getString("userid", ""));

		// the open profile view reloads on the register broadcast that the submit sends
		waitUntil(() -> "李娜娜".equals(view.nameTv.getText().toString()));
		assertEquals("广州|男|零售", view.cityTv.getText() + "|" + view.sexTv.getText() + "|" + view.industryTv.getText());
	}

	@Test
	public void registrationNeedsPhoneAndTheSentCode() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertEquals("用户注册", reg.titleView.getText().toString());
		// An empty form is refused with a dialog, and sending a code without a number gives the
		// same dialog text as the login screen.
		reg.commitButton.performClick();
		assertEquals("抱歉，您的注册信息尚未完善，请完善后再提交！", LoginTest.dialogMessage());
		reg.sendCodeButton.performClick();
		assertEquals("请先填写手机号码", LoginTest.dialogMessage());

		reg.phoneEdit.setText("15100000001");
		reg.sendCodeButton.performClick();
		// tempArray[1] becomes "1" once the reply to the code request is parsed, so the sent code
		// exists before it is read back.
		waitUntil(() -> "1".equals(reg.tempArray[1]));
		reg.codeEdit.setText("12345");
		reg.commitButton.performClick();
		toastIs("验证码错误");
		reg.codeEdit.setText(LoginTest.smsCode("15100000001"));
		reg.commitButton.performClick();
		toastIs("提交成功");
		assertEquals("15100000001", reg.getSharedPreferences("info", 0).getString("username", ""));
	}

	@Test
	public void codeRepliesAreTold() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// A three-digit number makes the server refuse the SMS.
		reg.phoneEdit.setText("123");
		reg.sendCodeButton.performClick();
		toastIs("短信发送失败");

		// The stored userid names no account, and a screen built after this change gets the
		// user-not-found reply.
		RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putString("userid", "99999").commit();
		RegisterActivity unknown = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		unknown.phoneEdit.setText("15100000002");
		unknown.sendCodeButton.performClick();
		toastIs("用户不存在");

		reg.phoneEdit.setText("15100000003");
		// Each round moves the clock 61 seconds, past the 60-second countdown, so the button is
		// enabled again; after six more sends the daily-limit toast appears.
		for (int i = 0; i < 6; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
			assertTrue(reg.sendCodeButton.isEnabled());
			reg.sendCodeButton.performClick();
		}
		toastIs("您今天发送的短信过于频繁，请明天再来尝试");
	}

	static int indexOf(CityChoiceActivity choice, String name) {
		// Linear search over the chooser's current list; returns -1 if the name is not there.
		for (int i = 0; i < choice.cities.size(); i++) {
			if (name.equals(choice.cities.get(i).getName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void cityListHasLetterHeadersNarrowsAndReturnsTheTappedCity() throws Exception {
		bundleCities();
		CityChoiceActivity choice = Robolectric.buildActivity(CityChoiceActivity.class).setup().get();
		// The list starts with single-letter header rows, so index 0 is a header and index 1 the
		// first city.
		assertTrue(AppConfig.isSingleLetter(choice.cities.get(0).getName()));
		assertEquals("北京", choice.cities.get(1).getName());
		int all = choice.cityListView.getAdapter().getCount();

		// The search text narrows the list to names containing it, but letter headers stay, as the
		// loop checks.
		choice.searchEdit.setText("州");
		assertTrue(choice.cityListView.getAdapter().getCount() < all);
		for (City city : choice.cities) {
			assertTrue(city.getName(), city.getName().contains("州") || AppConfig.isSingleLetter(city.getName()));
		}

		// Position 0 is a header, and tapping it does not finish; tapping a city finishes with
		// RESULT_OK and the name in "city".
		choice.cityListView.performItemClick(null, 0, 0);
		assertFalse(choice.isFinishing());
		choice.cityListView.performItemClick(null, indexOf(choice, "杭州"), 0);
		assertTrue(choice.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
		assertEquals("杭州", shadowOf(choice).getResultIntent().getStringExtra("city"));
	}
}
