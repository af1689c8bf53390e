/*
 * Robolectric tests for the first browser screen, which drive its web view's client callbacks by
 * hand as the second browser's tests do. They check the settings and start address, the progress
 * bar, the error panel and its script reload, and when a link is handed to the second browser.
 * They also check what the back key and back button do with history and the interstitial ad.
 */
package com.telvarix.allfootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private static final String PAGE = "https://www.google.com/search?q=bundesliga";

    private final BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
            new Intent().putExtra("url", PAGE)).setup().get();
    private final WebView webView = activity.findViewById(R.id.webView1);
    private final ShadowWebView engine = shadowOf(webView);
    private final WebViewClient client = engine.getWebViewClient();
    private final WebChromeClient chrome = engine.getWebChromeClient();
    /**
     * The error panel is looked up once because several tests check its visibility.
     */
    private final View errorPanel = activity.findViewById(R.id.relativeLayoutNetworkError);

    @Test
    public void loadsItsAddressAndTheBarFollowsProgress() {
        assertEquals(PAGE, engine.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Only a fixed device part of the user agent is checked, not the whole string.
        assertTrue(webView.getSettings().getUserAgentString().contains("Nexus 5 Build/_BuildID_"));
        client.onPageStarted(webView, PAGE, null);
        chrome.onProgressChanged(webView, 40);
        assertEquals(40, activity.progressBar.getProgress());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // At 100 the bar is hidden and, with no error reported, the web view is shown.
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        BrowserActivity plain = Robolectric.setupActivity(BrowserActivity.class);
        assertTrue(shadowOf((WebView) plain.findViewById(R.id.webView1)).getLastLoadedUrl()
                .startsWith("https://www.google.com/search?q=premier+league&"));
    }

    @Test
    public void errorShowsThePanelAndRetryReloadsTheCurrentPage() {
        // An error alone shows the panel and hides the bar, before any progress arrives.
        client.onReceivedError(webView, -2, "offline", PAGE);
        assertEquals(View.VISIBLE, errorPanel.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, webView.getVisibility());
        // performClick returns true only when a click listener ran, so the panel itself must take
        // clicks.
        assertTrue(errorPanel.performClick());

        activity.findViewById(R.id.retry).performClick();
        // Here retry reloads whatever page is current through a script address, unlike the second
        // browser, which loads its start address again.
        assertEquals("javascript:window.location.reload( true )", engine.getLastLoadedUrl());
        assertEquals(View.GONE, errorPanel.getVisibility());
        // A clean start and finish afterwards must show the web view again, so the error state
        // must not outlast the next page start.
        client.onPageStarted(webView, PAGE, null);
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void linksOpenTheSecondBrowserOnlyAfterAFirstLoadWithoutError() {
        // A false result lets the web view load the link itself. Before any page has finished
        // loading, links stay on this screen.
        assertFalse(client.shouldOverrideUrlLoading(webView, PAGE + "&redirect"));
        client.onReceivedError(webView, -2, "offline", PAGE);
        chrome.onProgressChanged(webView, 100);
        // A failed load does not count as a first load, so the link still stays and no screen is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(webView, PAGE + "&redirect"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        client.onPageStarted(webView, PAGE, null);
        chrome.onProgressChanged(webView, 100);
        // After one clean load, a further page start followed by a link hands that link to
        // Browser2Activity in its "url" extra, and the bar is hidden again.
        client.onPageStarted(webView, PAGE + "&next", null);
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/match"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Browser2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/match", started.getStringExtra("url"));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void backWalksHistoryThenShowsTheReadyInterstitialOrFinishes() {
        // Two history entries let the web view go back, so the back key walks history once instead
        // of leaving.
        engine.pushEntryToHistory(PAGE);
        engine.pushEntryToHistory("https://example.org/match");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, engine.getGoBackInvocations());
        // The test expects the interstitial to be no longer ready after that key, and the next
        // press of the back button then finishes the activity.
        assertFalse(activity.mInterstitialAd.isLoaded());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());

        // A fresh activity has a ready interstitial after setup. Its back button shows the
        // interstitial, using it up, and the activity stays open.
        BrowserActivity fresh = Robolectric.setupActivity(BrowserActivity.class);
        fresh.findViewById(R.id.back).performClick();
        assertFalse(fresh.isFinishing());
        assertFalse(fresh.mInterstitialAd.isLoaded());
    }
}
