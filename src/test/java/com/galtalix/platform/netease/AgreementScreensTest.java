/*
 * Starts a login so that Unity gets code 201, then builds the agreement screens over the host
 * activity. Both screens must load userAgreement1.html in a window sized to 5/6 of the display's
 * width and 3/4 of its height. Agree writes help.FILE_NAME, starts SDK login and closes only
 * itself. Disagree also finishes the host. TextviewActivity shows the same page with no agree
 * button.
 */
package com.galtalix.platform.netease;

import static com.galtalix.platform.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.galtalix.platform.core.unity.FCUnityManager;
import com.netease.ntunisdk.base.SdkMgr;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PassageActivity and TextviewActivity, started by intent over the host activity after a login. */
@RunWith(RobolectricTestRunner.class)
public class AgreementScreensTest {

	private Activity host;

	@Before
	public void loginStarted() throws Exception {
		reset();
		host = launch().get();
		FCUnityManager.init(GAME_OBJECT, FINISH_METHOD, 1, "");
		FCUnityManager.login("");
		awaitUnity(201);
	}

	private static void assertAgreementPage(Activity activity) {
		WebView webView = activity.findViewById(R.id.webview);
		assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/userAgreement1.html"));
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		WindowManager.LayoutParams window = activity.getWindow().getAttributes();
		// Integer arithmetic, for example a width of 480 gives 480 * 5 / 6 = 400.
		assertEquals(metrics.widthPixels * 5 / 6, window.width);
		assertEquals(metrics.heightPixels * 3 / 4, window.height);
	}

	@Test
	public void agreeCreatesFileStartsSdkLoginAndCloses() {
		PassageActivity passage = Robolectric.buildActivity(PassageActivity.class).setup().get();
		assertAgreementPage(passage);

		passage.findViewById(R.id.buttonagree).performClick();
		// The agree click must leave help.FILE_NAME in the host's external files dir and bring the
		// stub's ntLogin entries to two in all.
		assertTrue(new File(host.getExternalFilesDir(null), help.FILE_NAME).exists());
		assertEquals(2, logs(SdkMgr.TAG).stream().filter(m -> m.startsWith("ntLogin")).count());
		assertTrue(passage.isFinishing());
		assertFalse(host.isFinishing());
	}

	@Test
	public void disagreeClosesAgreementAndHost() {
		PassageActivity passage = Robolectric.buildActivity(PassageActivity.class).setup().get();
		passage.findViewById(R.id.buttondisagree).performClick();
		assertTrue(passage.isFinishing());
		assertTrue(host.isFinishing());
	}

	@Test
	public void textviewShowsAgreementReadOnly() {
		TextviewActivity text = Robolectric.buildActivity(TextviewActivity.class).setup().get();
		assertAgreementPage(text);
		assertNull(text.findViewById(R.id.buttonagree));
	}
}
