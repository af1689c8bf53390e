/*
 * Robolectric tests for the start screen: the labels of its buttons, when the banner and
 * interstitial become ready, what each league button starts, the back key, and the intents for
 * rating and sharing. The ad objects finish loading only when the main looper runs the tasks they
 * posted, so each readiness check depends on how far the activity has been driven.
 */
package com.telvarix.allfootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setupActivity runs the whole lifecycle, so the ads have already loaded when each test
     * starts.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void opensWithItsButtonsAndTheBannerShowsOnceItsAdHasLoaded() {
        // The activity is only created, not started, so the posted ad loads have not run and the
        // banner is still hidden.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Button ids and their expected labels pair up by index.
        int[] buttons = {R.id.premierLeague, R.id.laLiga, R.id.bundesLiga, R.id.championsLeague, R.id.seria, R.id.rate, R.id.share};
        String[] words = {"Premier League", "La Liga", "Bundesliga", "Champions League", "Serie A", "Rate", "Share"};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(words[i], ((TextView) controller.get().findViewById(buttons[i])).getText().toString());
        }
        View adView = controller.get().findViewById(R.id.adView);
        assertEquals(View.GONE, adView.getVisibility());
        // Driving the controller on to visible lets the posted load tasks run. The banner is then
        // shown and the interstitial is ready.
        controller.start().resume().visible();
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertTrue(controller.get().mInterstitialAd.isLoaded());
    }

    @Test
    public void leagueButtonsOpenTheirOwnPageThenShowTheInterstitial() {
        activity.findViewById(R.id.premierLeague).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").contains("q=premier+league"));
        // The first league click also shows the ready interstitial, and show() uses it up.
        assertFalse(activity.mInterstitialAd.isLoaded());

        activity.findViewById(R.id.laLiga).performClick();
        // The interstitial is no longer ready, yet the second league still starts its page. The
        // pattern fixes the start and end of the query, escapes the question mark and lets
        // anything stand between them.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url")
                .matches("https://www.google.com/search\\?q=laliga&.*;2;/m/09gqx;mt;fp;1"));
    }

    @Test
    public void backShowsTheReadyInterstitialAndStaysThenFinishes() {
        // The first press finds the interstitial ready, shows it and keeps the screen open. The
        // second press finds none ready and finishes.
        back();
        assertFalse(activity.isFinishing());
        assertFalse(activity.mInterstitialAd.isLoaded());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebStorePage() {
        activity.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.telvarix.allfootball",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // From here startActivity throws ActivityNotFoundException for an intent that nothing
        // resolves. The store-app address then fails, so the activity must fall back to the web
        // page, the only intent given a resolver below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=com.telvarix.allfootball";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        activity.findViewById(R.id.rate).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOffersAChooserForTheStoreLink() {
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual text message under EXTRA_INTENT.
        Intent message = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", message.getType());
        assertTrue(message.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("http://play.google.com/store/apps/details?id=com.telvarix.allfootball"));
    }

    /**
     * Sends both halves of a key press, down then up, as a real back key does.
     */
    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
