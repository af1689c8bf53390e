/*
 * Opens a web page in a WebView and, once the first load has finished without error, passes the
 * links the page follows to Browser2Activity instead of loading them here. The WebView callbacks
 * share isThereError and isCompleteLoading, which also pick whether the page, the progress bar or
 * the network-error layout is visible. The back key and an on-screen control both go through
 * actionBack, which steps back in WebView history or leaves the activity, showing the interstitial
 * ad when it has loaded. loadAd runs first in onCreate because actionBack and showAdIfLoaded read
 * mInterstitialAd.
 */
package com.telvarix.allfootball;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class BrowserActivity extends AppCompatActivity {


    Toast toast;
    ProgressBar progressBar;
    WebView webView;
    RelativeLayout relativeLayoutNetworkError;
    String url;
    InterstitialAd mInterstitialAd;
    /**
     * Becomes true at the first error-free 100 percent progress and is never set back to false, so
     * from then on shouldOverrideUrlLoading hands every intercepted navigation to
     * Browser2Activity.
     */
    boolean isCompleteLoading = false;
    boolean isThereError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        loadAd();

        progressBar = findViewById(R.id.progressBar3);
        webView = findViewById(R.id.webView1);
        relativeLayoutNetworkError = findViewById(R.id.relativeLayoutNetworkError);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // A fixed mobile user-agent replaces the WebView default, so servers see this string
        // instead of the device's own.
        String userAgent = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
        webView.getSettings().setUserAgentString(userAgent);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        url = "https://www.google.com/search?q=premier+league&rlz=1C1CHBF_enET718TR718&oq=prem&aqs=chrome.0.69i59j69i57j0l4.1479j0j9&sourceid=chrome&ie=UTF-8#sie=lg;/g/11c74zg7g7;2;/m/02_tc;mt;fp;1";

        // getStringExtra gives null when the extra is missing or not a string, leaving the default
        // address above.
        if (getIntent().getStringExtra("url") != null) {
            url = getIntent().getExtras().getString("url");
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                relativeLayoutNetworkError.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                isThereError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Once the first page has loaded, links open in Browser2Activity
                if (isCompleteLoading) {

                    // Returning true means this WebView loads nothing, so no further progress
                    // callback would hide the bar; it is hidden here instead.
                    progressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(BrowserActivity.this, Browser2Activity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                }

                // Before the first load completes, returning false lets the WebView follow the
                // navigation itself, so redirects of the initial address stay in this activity
                // instead of opening Browser2Activity.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Unlike in Browser2Activity, the WebView's visibility is not changed here: after
                // an error the page stays hidden until progress reaches 100 with no new error.
                isThereError = false;
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
                relativeLayoutNetworkError.setVisibility(View.GONE);
            }

        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                progressBar.setProgress(newProgress);

                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);

                    if (!isThereError)
                        webView.setVisibility(View.VISIBLE);

                    // Only an error-free finish unlocks the hand-off; after an error, navigation
                    // keeps happening inside this WebView.
                    if (!isThereError)
                        isCompleteLoading = true;
                }

                super.onProgressChanged(view, newProgress);
            }
        });

        webView.loadUrl(url);

    }

    public void retry(View view) {

        // Asks the current document to reload itself through a javascript: URL instead of loading
        // url again; the error layout is hidden at once and onPageStarted shows the bar.
        webView.loadUrl("javascript:window.location.reload( true )");
        relativeLayoutNetworkError.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handled = false;

        // Only the key-down event counts, so back acts once per press and not again on release.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    actionBack();
                    handled = true;
                    break;
            }
        }

        // Key-up events and keys other than back fall through to the default handling.
        if (!handled) {
            handled = super.onKeyDown(keyCode, keyEvent);
        }

        return handled;
    }

    /**
     * With history, goes back one page and also shows the interstitial if it is ready. Without
     * history, a ready ad is shown instead of finishing, so the activity stays open; since loadAd
     * runs only in onCreate, no new ad is requested afterwards. With no ad ready, the activity
     * finishes.
     */
    private void actionBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            showAdIfLoaded();
        }
        else {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                finish();
            }
        }
    }

    /**
     * Click handler from the layout that acts exactly like the back key.
     */
    public void actionLeftRight(View view) {
        actionBack();
    }

    /**
     * Cancels any toast still showing, so a new message replaces it instead of queuing behind it.
     */
    private void showToastMessage(String msg) {
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * Requests one interstitial per activity creation; if anything throws, the exception is
     * dropped and setup stops at that point.
     */
    private void loadAd() {
        try {
            //Create an advertisement request
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            //Create interstitial ads
            mInterstitialAd = new InterstitialAd(this);
            // The ad unit id comes from a string resource, so it can change without touching this
            // code.
            mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_interstitial));
            mInterstitialAd.loadAd(adRequest);

        }
        catch (Exception ex) {

        }
    }

    private void showAdIfLoaded()
    {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Empty click handler: a view bound to it takes clicks without any effect.
     */
    public void nothing(View view) { }
}
