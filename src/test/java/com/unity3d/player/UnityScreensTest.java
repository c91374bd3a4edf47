/*
 * Tests WebActivity, which is started by an intent with the URL extra. It shows a title bar above
 * a WebView, cuts the page title to 30 characters, goes back in the WebView before it finishes,
 * and finishes with "url error" when the URL is empty. Also tests FCInputDialog, which builds its
 * input type from its flags and sends each change, confirm, back and cancel to the Unity Utils
 * stub.
 */
package com.unity3d.player;

import static com.galtalix.platform.AppHarness.logs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WebActivity and FCInputDialog. A WebActivity is never destroyed here: its onDestroy ends the process. */
@RunWith(RobolectricTestRunner.class)
public class UnityScreensTest {

	/**
	 * setup() runs the activity through create, start and resume, so the page is loaded before the
	 * test reads it.
	 */
	private static WebActivity web(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(WebActivity.KEY_URL, url);
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	@Test
	public void webActivityShowsUrlUnderTitleBar() {
		WebActivity activity = web("https://example.com/notice");
		// The first content child is the main layout: child 0 is the title bar (title text at 1,
		// close button at 2) and child 1 is the WebView.
		ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup titleBar = (ViewGroup) main.getChildAt(0);
		WebView webView = (WebView) main.getChildAt(1);
		assertEquals("https://example.com/notice", shadowOf(webView).getLastLoadedUrl());

		shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Patch notes for the winter festival update");
		// "Patch notes for the winter fes" is the first 30 characters of the received title.
		assertEquals("Patch notes for the winter fes", ((TextView) titleBar.getChildAt(1)).getText().toString());

		// With history to go back to, back pressing goes back in the WebView and leaves the
		// activity running; only the close button finishes it.
		shadowOf(webView).setCanGoBack(true);
		activity.onBackPressed();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		titleBar.getChildAt(2).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webActivityWithoutUrlFinishes() {
		WebActivity activity = web("");
		assertTrue(logs(WebActivity.TAG).contains("url error"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void inputDialogReportsTextToUnity() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The expected type adds the password variation and the multi-line flag to
		// TYPE_CLASS_TEXT.
		FCInputDialog dialog = new FCInputDialog(host, "", "Name", "Go", InputType.TYPE_CLASS_TEXT, 0, true, true, false);
		dialog.show();
		// The edit field and button are found by the fixed ids the dialog gives them.
		EditText edit = dialog.findViewById(1057292289);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
				edit.getInputType());

		edit.setText(" Ann ");
		((Button) dialog.findViewById(1057292290)).performClick();
		dialog.onBackPressed();
		dialog.cancel();
		// Idling the main looper runs any posted work, so every report is logged before the logs
		// are read.
		shadowOf(Looper.getMainLooper()).idle();

		// The last four reports follow the four actions above: the raw " Ann " not final, then
		// trimmed "Ann" final and done from the button, then canceled from back, then null
		// canceled from cancel.
		List<String> reports = logs(UnityPlayer.TAG);
		assertEquals("reportSoftInputStr  Ann  final=false canceled=false done=false", reports.get(reports.size() - 4));
		assertEquals("reportSoftInputStr Ann final=true canceled=false done=true", reports.get(reports.size() - 3));
		assertEquals("reportSoftInputStr Ann final=true canceled=true done=true", reports.get(reports.size() - 2));
		assertEquals("reportSoftInputStr null final=true canceled=true done=true", reports.get(reports.size() - 1));
	}
}
