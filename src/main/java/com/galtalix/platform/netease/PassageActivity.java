/*
 * Shows an agreement page in a WebView inside a window sized to part of the screen, then waits for
 * the user to accept or refuse. Accepting creates a file through the help class and then starts
 * the SDK login. Refusing closes both the activity held in NeteaseConnection.mCurrActivity and
 * this one. Both handlers dereference that static field, so it must be set before this activity
 * opens.
 */
package com.galtalix.platform.netease;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.netease.ntunisdk.base.SdkMgr;

import java.io.IOException;

public class PassageActivity extends Activity {
    Button agree;
    Button disagree;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passage);
        agree = findViewById(R.id.buttonagree);
        disagree = findViewById(R.id.buttondisagree);
        webview = findViewById(R.id.webview);

        webview.loadUrl("http://game.163.com/sy/client/userAgreement1.html");
        // Initial scale is given in percent, so the page starts at 57%. Wide viewport and overview
        // mode let the page fit the screen width.
        webview.setInitialScale(57);
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextSize(WebSettings.TextSize.LARGER);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int window_width = dm.widthPixels;
        int window_height = dm.heightPixels;

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Integer math truncates: a 1080x1920 screen gives 900 wide by 1440 high.
        p.width = (window_width * 5) / 6;
        p.height = (window_height * 3) / 4;
        // Touches outside the window do not dismiss it, so only the two buttons close it.
        setFinishOnTouchOutside(false);

        agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                help helper = new help(NeteaseConnection.mCurrActivity.getApplicationContext());
                try {
                    helper.createSDFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SdkMgr.getInst().ntLogin();
                PassageActivity.this.finish();
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                NeteaseConnection.mCurrActivity.finish();
                PassageActivity.this.finish();
            }
        });

    }


}
