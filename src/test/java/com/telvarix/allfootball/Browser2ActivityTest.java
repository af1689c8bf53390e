/*
 * Robolectric tests for the second browser screen. Each test builds it with a "url" extra, takes
 * the WebViewClient and WebChromeClient it installed on its web view, and calls their callbacks by
 * hand to play the engine's part. The tests check the address bar, title, progress bar, the error
 * panel's retry and close.
 */
package com.telvarix.allfootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Browser2ActivityTest {

    private static final String LINK = "https://example.org/match";

    /**
     * setup() takes the activity through create, start and resume, so the start address has
     * already been given to the web view. JUnit makes a new test instance, and so a fresh
     * activity, for each test.
     */
    private final Browser2Activity activity = Robolectric.buildActivity(Browser2Activity.class,
            new Intent().putExtra("url", LINK)).setup().get();
    private final WebView webView = activity.findViewById(R.id.webView1);
    private final ShadowWebView engine = shadowOf(webView);
    private final WebViewClient client = engine.getWebViewClient();
    private final WebChromeClient chrome = engine.getWebChromeClient();

    @Test
    public void loadsItsAddressAndShowsEachPagesAddressAndTitle() {
        assertEquals(LINK, engine.getLastLoadedUrl());
        // The web view stays hidden until a page starts.
        assertEquals(View.GONE, webView.getVisibility());
        client.onPageStarted(webView, LINK + "/live", null);
        assertEquals(LINK + "/live", ((TextView) activity.findViewById(R.id.textViewUrl)).getText().toString());
        assertEquals(View.VISIBLE, webView.getVisibility());
        chrome.onProgressChanged(webView, 30);
        assertEquals(30, activity.progressBar.getProgress());
        chrome.onReceivedTitle(webView, "Live match");
        // An empty title must leave the last real title in place, as the next assertion checks.
        chrome.onReceivedTitle(webView, "");
        assertEquals("Live match", ((TextView) activity.findViewById(R.id.textViewBrowserTitle)).getText().toString());

        // Without a "url" extra a fallback search page loads, and only its fixed prefix is
        // checked.
        Browser2Activity plain = Robolectric.setupActivity(Browser2Activity.class);
        assertTrue(shadowOf((WebView) plain.findViewById(R.id.webView1)).getLastLoadedUrl()
                .startsWith("https://www.google.com/search?q=premier+league&"));
    }

    @Test
    public void errorPanelRetriesTheStartAddressAndCloseFinishes() {
        client.onPageStarted(webView, LINK + "/live", null);
        client.onReceivedError(webView, -2, "offline", LINK + "/live");
        // Progress reaching 100 after an error must not bring the web view back.
        chrome.onProgressChanged(webView, 100);
        View errorPanel = activity.findViewById(R.id.relativeLayoutNetworkError);
        assertEquals(View.VISIBLE, errorPanel.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        activity.findViewById(R.id.retry).performClick();
        // Retry reloads the address from the intent, not the "/live" page that failed.
        assertEquals(LINK, engine.getLastLoadedUrl());
        assertEquals(View.GONE, errorPanel.getVisibility());

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }
}
