/*
 * Drives the account screens under Robolectric after StandIn.start: the tests type into fields and
 * click views, then check toasts, started activities and the values written through
 * SharePreferenceUtil. Successful logins go through StandIn.loginAndOpenMain, while loginScreen
 * leaves the login activity on screen for the refusal cases. Screens.waitFor polls for outcomes
 * that arrive asynchronously, and Screens.next checks which activity a screen started. The last
 * two tests store an expired token in the system_set file before any screen opens, so the first
 * authenticated request is refused and the re-login dialog appears.
 */
package org.miririo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.fragment.PublicOpinionFragment;
import org.miririo.activity.fragment.SettingFragment;
import org.miririo.activity.util.App;
import org.miririo.activity.util.SharePreferenceUtil;
import org.miririo.activity.view.OpinionHeadViewb;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in, registering, finding the password, the main grid and the re-login dialog, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The type argument selects how the stored value is read: the tests pass 0 where they expect a
	 * String and 2 where they expect an int.
	 */
	private static Object pref(String file, String key, int type) {
		return SharePreferenceUtil.getAttributeByKey(RuntimeEnvironment.getApplication(), file, key, type);
	}

	private static LoginActivity loginScreen(String user, String password) throws Exception {
		// Started first so that the login click has a server to reach.
		StandIn.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		// Returns right after the click; callers wait for any server reply themselves.
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	@Test
	public void rightPasswordStoresTheAccountAndLaterStartsGoStraightToMain() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		// After a login the token is stored and also held in App.mToken, and the stored user id
		// for demo is 1.
		String token = (String) pref("system_set", KeyConstant.TOKEN, 0);
		assertFalse(token.isEmpty());
		assertEquals(token, App.mToken);
		assertEquals(1, pref("system_set", KeyConstant.USERID, 2));
		assertEquals("demo", pref(KeyConstant.STAFF_INFOR, KeyConstant.LOGINNAME, 0));
		assertEquals("demo123", pref(KeyConstant.STAFF_INFOR, KeyConstant.PASSWORD, 0));
		// The demo account gets six tiles; the reader account in a later test gets four.
		assertEquals(6, ((GridView) main.findViewById(R.id.activity_gridview)).getAdapter().getCount());

		// With ISFIRSTUSE cleared, the next LoadingActivity goes straight to MainActivity, as
		// Screens.next checks.
		SharePreferenceUtil.saveOrUpdateAttribute(main, KeyConstant.STAFF_INFOR, KeyConstant.ISFIRSTUSE, false);
		LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Screens.next(again, MainActivity.class);
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		LoginActivity login = loginScreen("demo", "wrong");
		// The toast text comes from the server, so the test waits for it instead of reading it at
		// once.
		Screens.waitFor("the error toast", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		// The token stays empty, so a refused login stores nothing.
		assertEquals("", pref("system_set", KeyConstant.TOKEN, 0));
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
		// The empty password is caught in the activity itself, so the toast is already set when
		// the click returns.
		LoginActivity login = loginScreen("demo", "");
		assertEquals(login.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());
		assertNull("no progress: nothing was sent", ShadowDialog.getLatestDialog());
	}

	@Test
	public void registerAndFindPasswordFromTheLoginScreen() throws Exception {
		LoginActivity login = loginScreen("", "");
		login.findViewById(R.id.login_register).performClick();
		RegisterActivity register = Screens.next(login, RegisterActivity.class);
		((EditText) register.findViewById(R.id.regiser_phonenumber_edit)).setText("12345");
		// Five digits fail the phone-number check.
		register.findViewById(R.id.get_validatorNumber_btn).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.regiser_phonenumber_edit)).setText("13800138000");
		((CheckBox) register.findViewById(R.id.agree_chckbox)).setChecked(false);
		// A valid number with the terms box cleared passes the number check and reaches the terms
		// check, so each toast matches one rule.
		register.findViewById(R.id.get_validatorNumber_btn).performClick();
		assertEquals("请勾选同意服务条款", ShadowToast.getTextOfLatestToast());

		login.findViewById(R.id.login_find_password).performClick();
		FindPasswordActivity find = Screens.next(login, FindPasswordActivity.class);
		((EditText) find.findViewById(R.id.findpassword_username)).setText("demo");
		((EditText) find.findViewById(R.id.findpassword_email)).setText("other@example.com");
		// The email doesn't match the account, so the server refuses and its message comes back as
		// a toast.
		find.findViewById(R.id.find_password_ok_btn).performClick();
		Screens.waitFor("the refusal", () -> "账号与邮箱或手机号不符".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void gridFollowsThePermissionReplyAndTilesOpenTheirScreens() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("reader", "reader123");
		GridView grid = (GridView) main.findViewById(R.id.activity_gridview);
		assertEquals("统计 and 我的信息 are denied", 4, grid.getAdapter().getCount());

		// Opening a tile puts a fragment into main_root_container; Back pops it, leaving that
		// container empty again.
		StandIn.openTile(main, "舆情");
		Screens.waitFor("the opinion screen", () -> fragmentIn(main) instanceof PublicOpinionFragment);
		main.onBackPressed();
		Screens.waitFor("the grid again", () -> fragmentIn(main) == null);

		main.findViewById(R.id.main_setting).performClick();
		Screens.waitFor("settings", () -> fragmentIn(main) instanceof SettingFragment);
		main.onBackPressed();
		Screens.waitFor("the grid again", () -> fragmentIn(main) == null);

		// The first Back on the bare grid doesn't leave; only the second one moves the task to the
		// back.
		main.onBackPressed();
		assertFalse(shadowOf(main).isTaskMovedToBack());
		main.onBackPressed();
		assertTrue("two Backs within two seconds", shadowOf(main).isTaskMovedToBack());
	}

	private static Fragment fragmentIn(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_root_container);
	}

	@Test
	public void refusedTokenShowsTheReloginDialogWhichLeadsToLogin() throws Exception {
		StandIn.start();
		// The token is stored before MainActivity is built, so its first request sends it and is
		// refused.
		SharePreferenceUtil.saveOrUpdateAttribute(RuntimeEnvironment.getApplication(), "system_set", KeyConstant.TOKEN, "expired");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.waitFor("the re-login dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the dialog opens LoginActivity and finishes the main screen.
		Screens.next(main, LoginActivity.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void refusedTokenInTheHeadlineViewShowsTheReloginDialog() throws Exception {
		StandIn.start();
		SharePreferenceUtil.saveOrUpdateAttribute(RuntimeEnvironment.getApplication(), "system_set", KeyConstant.TOKEN, "expired");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((ViewGroup) login.findViewById(android.R.id.content)).addView(new OpinionHeadViewb(login));
		// Only the headline view is added to the freshly built login screen, so a dialog here
		// comes from that view's refused request.
		Screens.waitFor("the re-login dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
	}
}
