/*
 * Follows a first start through the screens: LoadingActivity is set up on fresh preferences,
 * Screens.next waits for WhatsNew, and the start button then leads to LoginActivity. Along the way
 * it checks that the splash finishes itself, that the first-use flag is already false once
 * WhatsNew opens, and that the login form is present.
 */
package org.miririo.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.util.SharePreferenceUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app as the device starts it: splash, WhatsNew on first use, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstUseGoesFromSplashThroughWhatsNewToLogin() {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		WhatsNew whatsNew = Screens.next(splash, WhatsNew.class);
		assertTrue(splash.isFinishing());
		// Type 1 reads the flag as a Boolean; it is false by the time WhatsNew is shown.
		assertFalse((Boolean) SharePreferenceUtil.getAttributeByKey(RuntimeEnvironment.getApplication(),
				KeyConstant.STAFF_INFOR, KeyConstant.ISFIRSTUSE, 1));

		// The start button on WhatsNew leads to login, whose two fields and shown button are
		// checked.
		whatsNew.findViewById(R.id.whats_new_start).performClick();
		LoginActivity login = Screens.next(whatsNew, LoginActivity.class);
		assertNotNull((EditText) login.findViewById(R.id.login_username));
		assertNotNull((EditText) login.findViewById(R.id.login_password));
		assertTrue(login.findViewById(R.id.login_btn).isShown());
	}
}
