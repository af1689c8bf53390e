/*
 * Home screen: each league button starts BrowserActivity with a fixed search address in the "url"
 * extra, then shows the interstitial ad if one has finished loading. loadAd, called from onCreate,
 * requests a banner, which is made visible once it loads, and an interstitial, both from the same
 * AdRequest. The back key shows a ready interstitial instead of leaving and finishes only when
 * none is ready. rate opens the app's store listing and share sends a text link through the system
 * chooser.
 */
package com.telvarix.allfootball;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    /**
     * Made visible only from onAdLoaded, so a banner that never loads is never made visible here.
     */
    AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadAd();
    }

    public void premierLeague(View view) {

        Intent intent = new Intent(MainActivity.this, BrowserActivity.class);
        intent.putExtra("url", "https://www.google.com/search?q=premier+league&rlz=1C1CHBF_enET718TR718&oq=prem&aqs=chrome.0.69i59j69i57j0l4.1479j0j9&sourceid=chrome&ie=UTF-8#sie=lg;/g/11c74zg7g7;2;/m/02_tc;mt;fp;1");
        startActivity(intent);
        // Runs after the browser screen has been requested; because the interstitial is loaded
        // only in onCreate, once it has been shown no new one is requested while this activity
        // lives.
        showAdIfLoaded();

    }

    public void laLiga(View view) {

        Intent intent = new Intent(MainActivity.this, BrowserActivity.class);
        // The address is split across two literals joined with +, giving a single string.
        intent.putExtra("url", "https://www.google.com/search?q=laliga&rlz=1C1CHBF_enET718TR718&oq=lal&aqs=chrome.0.69i59j69i57j0l4.1767j0j9&sourceid=chrome&ie=UTF-8#sie=lg;/x/356bm9ypg1kq1;2;" +
                "/m/09gqx;mt;fp;1");
        startActivity(intent);
        showAdIfLoaded();
    }

    public void bundesLiga(View view) {

        Intent intent = new Intent(MainActivity.this, BrowserActivity.class);
        intent.putExtra("url", "https://www.google.com/search?q=bundesliga&rlz=1C1CHBF_enET718TR718&oq=bundes&aqs=chrome.0.0j69i59l2j0j69i57j0.3519j0j9&sourceid=chrome&ie=UTF-8#sie=lg;/x/388rjl1x1jmsr;2;/m/037169;mt;fp;1");
        startActivity(intent);
        showAdIfLoaded();
    }

    public void championsLeague(View view) {

        Intent intent = new Intent(MainActivity.this, BrowserActivity.class);
        intent.putExtra("url","https://www.google.com/search?q=champions+league&rlz=1C1CHBF_enET718TR718&oq=champions+league&aqs=chrome..69i57j0j69i60j0l3.9407j0j9&sourceid=chrome&ie=UTF-8#sie=lg;/g/11bw3dwzl4;2;/m/0c1q0;mt;fp;1");
        startActivity(intent);
        showAdIfLoaded();
    }

    public void seria(View view) {

        Intent intent = new Intent(MainActivity.this, BrowserActivity.class);
        intent.putExtra("url","https://www.google.com/search?q=seria+a&rlz=1C1CHBF_enET718TR718&oq=seria+a&aqs=chrome..69i57j0l5.9191j0j9&sourceid=chrome&ie=UTF-8#sie=lg;/x/370k0z4kbw0p8;2;/m/03zv9;mt;fp;1");
        startActivity(intent);
        showAdIfLoaded();
    }

    private void loadAd() {

        try {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Only a successful load makes the banner visible; a failed request leaves its
            // visibility as the layout set it.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_interstitial));
            // The interstitial reuses the AdRequest built for the banner.
            mInterstitialAd.loadAd(adRequest);
        } catch (Exception ex) {

        }

    }

    private void showAdIfLoaded()
    {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handledKey = false;
        // Only the key-down event counts, so back is handled once per press.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                // A ready interstitial is shown instead of finishing, so a back press while an ad
                // is ready keeps this screen open; the activity finishes on a back press when no
                // ad is ready.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else
                    finish();


                handledKey = true;
            }

        if (!handledKey) {
            handledKey = super.onKeyDown(keyCode, keyEvent);
        }
        return handledKey;
    }

    public void rate(View v) {
        final String appPackageName = getPackageName();
        // Tries the store app through the market: scheme first; if no activity handles it,
        // ActivityNotFoundException leads to the web address of the same listing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void share(View view) {
        // The link is built from this app's package name, so it points at the listing of whichever
        // application id is installed.
        String share_text = "i am using Soccer score live  get it on http://play.google.com/store/apps/details?id=" + getPackageName();

        Intent share_intent = new Intent(Intent.ACTION_SEND);
        share_intent.setType("text/plain");
        share_intent.putExtra(Intent.EXTRA_SUBJECT, "share");
        share_intent.putExtra(Intent.EXTRA_TEXT, share_text);
        // The chooser asks the user to pick an app each time instead of using a remembered default
        // for text/plain.
        startActivity(Intent.createChooser(share_intent, "Share with..."));
    }
}
