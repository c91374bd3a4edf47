/*
 * Shows the same agreement page read-only in a WebView, with no buttons, at 101% initial scale. It
 * computes a window size of five sixths of the screen width and three quarters of its height.
 */
package com.galtalix.platform.netease;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class TextviewActivity extends Activity{
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_textview);
		webview = findViewById(R.id.webview);

		webview.loadUrl("http://game.163.com/sy/client/userAgreement1.html");
		webview.setInitialScale(101);
		WebSettings webSettings = webview.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setTextSize(WebSettings.TextSize.LARGER);


		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int window_width = dm.widthPixels;
		int window_height = dm.heightPixels;

		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Integer math truncates: a 1080x1920 screen gives 900x1440.
		p.width = (window_width * 5) / 6;
		p.height = (window_height * 3) / 4;
	}

}
