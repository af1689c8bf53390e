/*
 * Shows one web page in a WebView, with a title line and an address line, loading the "url" extra
 * when present and a built-in search address otherwise. The WebViewClient and WebChromeClient
 * callbacks share the isThereError flag to choose among three views: the page, the progress bar
 * and the network-error layout. onPageStarted clears the flag and shows the page and the bar.
 * onReceivedError sets the flag and leaves only the error layout. Reaching 100 percent progress
 * hides the bar and reveals the page unless the flag is set.
 */
package com.telvarix.allfootball;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Browser2Activity extends AppCompatActivity {

    Toast toast;
    ProgressBar progressBar;
    WebView webView;
    RelativeLayout relativeLayoutNetworkError;
    String url;
    TextView textViewTitle, textViewUrl;
    /**
     * Set by onReceivedError and cleared by onPageStarted; the progress callback reads it so that
     * the end of a failed load does not bring the WebView back over the error layout.
     */
    boolean isThereError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser2);
        webView = findViewById(R.id.webView1);
        progressBar = findViewById(R.id.progressBar);
        relativeLayoutNetworkError = findViewById(R.id.relativeLayoutNetworkError);
        textViewTitle = findViewById(R.id.textViewBrowserTitle);
        textViewUrl = findViewById(R.id.textViewUrl);


        webView = findViewById(R.id.webView1);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        url = "https://www.google.com/search?q=premier+league&rlz=1C1CHBF_enET718TR718&oq=prem&aqs=chrome.0.69i59j69i57j0l4.1479j0j9&sourceid=chrome&ie=UTF-8#sie=lg;/g/11c74zg7g7;2;/m/02_tc;mt;fp;1";

        // getStringExtra gives null both when no extra is present and when it is not a string, so
        // in either case the default address above is kept.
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
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isThereError = false;
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                relativeLayoutNetworkError.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);

                // Shows the address of each page as it starts loading, so after a redirect or a
                // followed link this differs from the url the activity was opened with.
                textViewUrl.setText(url);

            }

        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                progressBar.setProgress(newProgress);

                // At 100 the load is finished: the bar goes away, and the page is revealed only
                // when no error arrived during this load.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                    if (!isThereError) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Null or empty titles are skipped, so the last real title stays on screen.
                if (!TextUtils.isEmpty(title)) {
                    textViewTitle.setText(title);
                }
            }
        });

        // loadUrl only starts the load; the WebView is hidden right after, and the page callbacks
        // later make it visible or, on error, keep it hidden.
        webView.loadUrl(url);
        webView.setVisibility(View.GONE);

    }

    /**
     * Cancels the previous toast first, so a new message replaces the one on screen instead of
     * waiting behind it.
     */
    private void showToastMessage(String msg) {
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void retry(View view) {

        // Reloads the address the activity was opened with, not the last page reached;
        // onPageStarted then shows the bar and the WebView again.
        webView.loadUrl(url);

        relativeLayoutNetworkError.setVisibility(View.GONE);

    }

    /**
     * Click handler bound from the layout; finishing returns to the activity that started this
     * one.
     */
    public void close(View view) {
        finish();
    }
}
