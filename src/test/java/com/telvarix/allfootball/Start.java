/*
 * Plays a scripted session, with a stack of activities, top first, standing for the screens. Each
 * pass of the loop idles the main looper, opens at most one activity that the top screen asked
 * for, and drops finished screens. It then draws the top screen to a numbered PNG. Steps act only
 * on the top screen, and a page load is played out as a sequence of client callbacks that uses the
 * page's host as its title.
 */
package com.telvarix.allfootball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: does what Android's launcher does, under Robolectric, and writes target/start-0.png.
 * Each step of -Dsteps (see README) then acts as a user or the web engine would, one PNG each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The top of the stack is the screen on show: open() pushes screens, and finished ones are
     * popped.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        // Sends android.util.Log output, such as the interstitial's "shown" line, to the console.
        ShadowLog.stream = System.out;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        // The limit -1 keeps empty trailing steps. An unset or empty property splits to one empty
        // string, which counts as no steps.
        String[] steps = System.getProperty("steps", "").split(",", -1);
        if (steps[0].isEmpty()) {
            steps = new String[0];
        }
        // Pass 0 only pictures the launch screen, and pass i runs step i-1 first. With two steps
        // the files are start-0, start-1 and start-2, unless every screen has finished before.
        for (int i = 0; i <= steps.length; i++) {
            if (i > 0) {
                step(steps[i - 1]);
            }
            // Runs posted tasks, such as ad loads, before checking what the screen started.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(screens.peek()).getNextStartedActivity();
            if (started != null) {
                // Only one started intent is followed per pass.
                open(started);
            }
            // Pops every finishing screen. Once none is left, the session ends with no further
            // picture.
            while (screens.peek().isFinishing()) {
                System.out.println("finished: " + screens.pop().getLocalClassName());
                if (screens.isEmpty()) {
                    return;
                }
            }
            picture(screens.peek(), "target/start-" + i + ".png");
        }
    }

    private void open(Intent intent) throws Exception {
        System.out.println("started: " + intent + " " + intent.getExtras());
        // Intents without a component, such as a store-app view or a share chooser, are only
        // printed and nothing is pushed.
        if (intent.getComponent() != null) {
            screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get());
        }
    }

    private void step(String step) {
        Activity activity = screens.peek();
        // Load, error and link steps need a top screen that has webView1.
        WebView webView = activity.findViewById(R.id.webView1);
        System.out.println("step " + step + " on " + activity.getLocalClassName());
        if (step.equals("back")) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.equals("load") || step.equals("error")) {
            // Replays the web view's last loaded address as a success or, for "error", as a
            // failure.
            load(webView, shadowOf(webView).getLastLoadedUrl(), step.equals("error"));
        } else if (step.equals("link")) {
            // When the client declines the link, the web view would load it itself, so it is
            // loaded here.
            if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/")) {
                load(webView, "https://example.org/", false);
            }
        } else {
            // Any other step is taken as the id name of a view on the top screen, and that view is
            // clicked.
            activity.findViewById(activity.getResources().getIdentifier(step, "id", activity.getPackageName()))
                    .performClick();
        }
    }

    private static void load(WebView webView, String url, boolean error) {
        ShadowWebView engine = shadowOf(webView);
        if (url.startsWith("javascript:")) { // the page's script reloads the current page
            // The current entry is not pushed again, so a reload does not grow the history.
            url = webView.copyBackForwardList().getCurrentItem().getUrl();
        } else {
            engine.pushEntryToHistory(url);
        }
        // The start comes first and progress 100 last, the order the activity tests use, so an
        // error or a title falls between them.
        engine.getWebViewClient().onPageStarted(webView, url, null);
        if (error) {
            engine.getWebViewClient().onReceivedError(webView, -2, "offline", url);
        } else {
            engine.getWebChromeClient().onReceivedTitle(webView, Uri.parse(url).getHost());
        }
        engine.getWebChromeClient().onProgressChanged(webView, 100);
    }

    private static void picture(Activity activity, String file) throws Exception {
        View window = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist for the stream to open.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getLocalClassName() + " -> " + file);
    }
}
