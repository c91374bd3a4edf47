/*
 * Full-screen in-app browser that opens the URL passed in the launching Intent's "url" extra.
 * onCreate builds a vertical root layout, then initView adds a 100-pixel title bar and initWebView
 * adds the WebView below it and starts loading, so mainLayout must exist before either runs. The
 * two inner clients drive the title bar: page start shows the progress bar and hides the back
 * arrow, progress updates the bar, and page finish hides the bar and shows the back arrow only
 * when history exists. The page title fills the centred text, and the close button or system back
 * ends the activity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebActivity extends Activity
{
  public static final String KEY_LAYOUT_ID = "layoutId";
  public static final String KEY_ORIENTATION = "orientation";
  public static final String KEY_URL = "url";
  public static final String TAG = "WebActivity";
  private Button closeBtn;
  private LinearLayout mainLayout;
  private ProgressBar progressBar;
  private Button returnBtn;
  private LinearLayout titleLayout;
  private TextView titleView;
  private String url;
  private WebView webView;

  private void initView()
  {
    this.titleLayout = new LinearLayout(this);
    // Height is a fixed 100 pixels, not dp, so the bar's physical size varies with screen density.
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
    this.titleLayout.setLayoutParams(params);
    this.titleLayout.setOrientation(LinearLayout.HORIZONTAL);
    this.titleLayout.setBackgroundColor(Color.parseColor("#528BCA"));
    // The return button and progress bar share one 80x80 cell and are stacked; the web clients
    // toggle their visibility so that at most one of them shows.
    FrameLayout frameLayout = new FrameLayout(this);
    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(80, 80);
    linearParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    linearParams.setMargins(10, 10, 10, 10);
    frameLayout.setLayoutParams(linearParams);
    this.returnBtn = new Button(this);
    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.returnBtn.setLayoutParams(params);
    this.returnBtn.setBackgroundResource(android.R.drawable.ic_menu_revert);
    this.returnBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Steps back in page history and does nothing when there is none.
        if ((WebActivity.this.webView != null) && (WebActivity.this.webView.canGoBack()))
          WebActivity.this.webView.goBack();
      }
    });
    // Hidden until a finished page has history to go back to.
    this.returnBtn.setVisibility(View.INVISIBLE);
    this.progressBar = new ProgressBar(this);
    this.progressBar.setProgressDrawable(getResources().getDrawable(android.R.drawable.stat_notify_sync));
    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.progressBar.setLayoutParams(params);
    // Range 0 to 100 matches the percentage that WebChromeClient reports.
    this.progressBar.setMax(100);
    this.progressBar.setProgress(0);
    this.progressBar.setVisibility(View.INVISIBLE);
    frameLayout.addView(this.returnBtn);
    frameLayout.addView(this.progressBar);
    this.titleView = new TextView(this);
    linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    linearParams.gravity = Gravity.CENTER;
    linearParams.setMargins(0, 10, 0, 10);
    // Weight 1 gives the title all the width left between the two 80-pixel buttons.
    linearParams.weight = 1.0F;
    this.titleView.setLayoutParams(linearParams);
    this.titleView.setGravity(Gravity.CENTER);
    this.titleView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
    this.titleView.setTextColor(getResources().getColor(android.R.color.white));
    this.closeBtn = new Button(this);
    LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(80, 80);
    closeParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
    closeParams.setMargins(10, 10, 10, 10);
    this.closeBtn.setLayoutParams(closeParams);
    this.closeBtn.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
    this.closeBtn.setClickable(true);
    this.closeBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Closing ends the activity regardless of page history, unlike onBackPressed.
        WebActivity.this.finish();
      }
    });
    this.titleLayout.addView(frameLayout);
    this.titleLayout.addView(this.titleView);
    this.titleLayout.addView(this.closeBtn);
    this.mainLayout.addView(this.titleLayout);
  }

  private void initWebView()
  {
    // Added after the title bar, so it sits below it in the vertical root.
    this.webView = new WebView(this);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.webView.setLayoutParams(params);
    this.mainLayout.addView(this.webView);
    this.webView.setWebChromeClient(new MyChromeClient());
    this.webView.setWebViewClient(new MyWebViewClient());
    this.webView.setHorizontalScrollBarEnabled(false);
    this.webView.setVerticalScrollBarEnabled(false);
    this.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    // JavaScript is on, and wide viewport plus overview mode lay pages out at their declared width
    // and then zoom out to fit the screen.
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setUseWideViewPort(true);
    this.webView.getSettings().setLoadWithOverviewMode(true);
    // Loading starts at once with the URL read in onCreate.
    this.webView.loadUrl(this.url);
  }

  public void onBackPressed()
  {
    // System back walks page history first and only finishes the activity when there is nothing
    // left to go back to.
    if (this.webView.canGoBack())
    {
      this.webView.goBack();
      return;
    }
    finish();
  }

  protected void onCreate(Bundle bundle)
  {
    // requestFeature must run before any content is set, so it comes ahead of super.onCreate and
    // setContentView.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(bundle);
    Intent intent = getIntent();
    this.url = intent.getStringExtra(KEY_URL);
    setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    this.mainLayout = new LinearLayout(this);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.mainLayout.setLayoutParams(params);
    this.mainLayout.setOrientation(LinearLayout.VERTICAL);
    setContentView(this.mainLayout);
    // A missing or empty URL logs an error and calls finish; finish only schedules closing, so the
    // view setup below still runs.
    if ((this.url == null) || (this.url.length() == 0))
    {
      Log.e(TAG, "url error");
      finish();
    }
    initView();
    initWebView();
  }

  protected void onDestroy()
  {
    // The WebView is detached from its children and destroyed before super.onDestroy, and the
    // field is cleared afterwards.
    this.webView.removeAllViews();
    this.webView.destroy();
    this.webView = null;
    super.onDestroy();
    System.exit(0);
  }

  private class MyChromeClient extends WebChromeClient
  {
    private MyChromeClient()
    {
    }

    public void onProgressChanged(WebView view, int progress)
    {
      // Feeds the 0 to 100 load percentage straight into the bar.
      WebActivity.this.progressBar.setProgress(progress);
      super.onProgressChanged(view, progress);
    }

    public void onReceivedTitle(WebView view, String title)
    {
      // titles are cut to 30 characters
      if ((title != null) && (title.length() > 0))
      {
        // E.g. a 45-character title keeps only its first 30 characters; a null or empty title
        // becomes "" so the previous title is cleared.
        if (title.length() > 30)
          title = title.substring(0, 30);
      }
      else
      {
        title = "";
      }
      WebActivity.this.titleView.setText(title);
      // The superclass receives the shortened title, not the original.
      super.onReceivedTitle(view, title);
    }
  }

  private class MyWebViewClient extends WebViewClient
  {
    private MyWebViewClient()
    {
    }

    public void onPageFinished(WebView view, String url)
    {
      super.onPageFinished(view, url);
      // The return arrow appears only if the WebView can go back, e.g. after following a link from
      // the first page.
      WebActivity.this.progressBar.setVisibility(View.INVISIBLE);
      WebActivity.this.progressBar.setProgress(100);
      if (WebActivity.this.webView.canGoBack())
      {
        WebActivity.this.returnBtn.setVisibility(View.VISIBLE);
        return;
      }
      WebActivity.this.returnBtn.setVisibility(View.INVISIBLE);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      super.onPageStarted(view, url, favicon);
      // Each navigation resets the bar to 0 and hides the return arrow until the page finishes.
      WebActivity.this.progressBar.setVisibility(View.VISIBLE);
      WebActivity.this.progressBar.setProgress(0);
      WebActivity.this.returnBtn.setVisibility(View.INVISIBLE);
    }
  }
}
