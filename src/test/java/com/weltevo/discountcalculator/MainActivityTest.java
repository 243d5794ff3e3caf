/*
 * Drives MainActivity under Robolectric and calls the JsBridge registered as "Android" the way the
 * pages would, through call, call2, call3 and call4 with short codes. Tests advance the main
 * looper with idle so posted consent and ad callbacks run. They then check the last javascript:
 * URL loaded, view visibility, the intents started, and fields on activity.ads, activity.links and
 * activity.state. restart replaces activity and bridge, so any assertion after it reads the new
 * instance.
 */
package com.weltevo.discountcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.weltevo.discountcalculator.helper.JsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Tests through MainActivity as it starts, calling the bridge as the pages do. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The pro link is this same URL with "proapp" appended, as the last assertion of
     * linksStartTheirIntents checks.
     */
    private static final String STORE = "market://details?id=com.weltevo.discountcalculator";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private JsBridge bridge;

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Taken from the calculator view, but WebPageController hands one JsBridge to both pages,
        // so this is also the menu's interface.
        bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("Android");
    }

    private void restart() {
        // A full teardown and a fresh build, so the next instance has to read back whatever the
        // last one kept on pause.
        controller.pause().stop().destroy();
        start();
    }

    private static void idle(long millis) {
        // Runs every task posted to the main looper that falls due within the window, such as the
        // consent update posted 100 ms after it is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String url(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    private Intent nextIntent() {
        // Each call takes the oldest intent not yet read, so the order of checks must match the
        // order of bridge calls.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    private void assertViewIntent(String expected) {
        Intent intent = nextIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(expected, intent.getDataString());
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void startLoadsBothPagesAndHidesOverlayOnceAdsStart() {
        start();
        assertEquals("file:///android_asset/index.html", url(activity.webView));
        assertEquals("file:///android_asset/menu.html", url(activity.menuWebView));
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.menuWebView.getSettings().getJavaScriptEnabled());
        assertSame(bridge, shadowOf(activity.menuWebView).getJavascriptInterface("Android"));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // At 500 ms the overlay is still showing, and by 700 ms in total it is gone.
        idle(500);
        assertEquals(View.VISIBLE, visibility(R.id.l));
        idle(200);
        assertEquals(View.GONE, visibility(R.id.l));
    }

    @Test
    public void consentShowsFormAndPagePromptThenStartsAds() {
        start();
        SharedPreferences consent = activity.getSharedPreferences("consent_stand_in", 0);
        // 100 ms lets the consent update arrive. The status is REQUIRED, so the form shows once
        // and the page is told with js_consent.
        idle(100);
        assertEquals("javascript:js_consent()", url(activity.webView));
        assertEquals(1, consent.getInt("shown", 0));
        assertFalse(activity.ads.adsPaused);
        // "cs" shows the form again, which raises the count kept in the consent preferences.
        bridge.call("cs", 0);
        assertEquals(2, consent.getInt("shown", 0));
        // Consent already obtained: the next start shows no form and starts the ads.
        restart();
        idle(100);
        // The status saved as OBTAINED outlives the restart, so no form shows and the count stays
        // at 2.
        assertEquals(2, consent.getInt("shown", 0));
        assertFalse(activity.ads.adsPaused);
    }

    @Test
    public void adsPlaceBannerNativeAdAndOneInterstitialAMinute() {
        start();
        idle(700);
        // The banner's one child is the TextView that the AdView places when its load is
        // delivered.
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.a)).getChildAt(0);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        assertFalse(activity.ads.nativeAdReady);
        idle(2000);
        NativeAdView nativeAd = (NativeAdView) ((ViewGroup) activity.findViewById(R.id.native_f)).getChildAt(0);
        assertEquals(View.VISIBLE, nativeAd.getHeadlineView().getVisibility());
        // getIcon returns null, so the icon view is INVISIBLE while the headline view stays
        // VISIBLE.
        assertEquals(View.INVISIBLE, nativeAd.getIconView().getVisibility());
        assertTrue(activity.ads.nativeAdReady);
        bridge.call("as", 0);
        assertTrue(activity.ads.interstitialShown);
        // Within the minute the next start loads no interstitial, so there is none to show.
        restart();
        idle(700);
        // "al" and then "as" after the delay still end with no interstitial shown.
        bridge.call("al", 0);
        idle(100);
        bridge.call("as", 0);
        assertFalse(activity.ads.interstitialShown);
    }

    @Test
    public void backClosesMenuDialogAndDetailThenLeavesWithoutNativeAd() {
        start();
        idle(700);
        // Each open flag set through call2 is cleared by one back press, menu first, then dialog,
        // then detail. Only the fourth press finishes, because after 700 ms no native ad is ready
        // for an exit panel.
        bridge.call2("mo", 0);
        activity.onBackPressed();
        assertEquals("javascript:js_back_menu()", url(activity.menuWebView));
        assertFalse(activity.links.menuOpen);
        bridge.call2("do", 0);
        activity.onBackPressed();
        assertEquals("javascript:js_back()", url(activity.webView));
        assertFalse(activity.links.dialogOpen);
        bridge.call2("po", 0);
        activity.onBackPressed();
        assertFalse(activity.links.detailOpen);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithNativeAdShowsExitPanelUntilSecondBack() {
        start();
        // 2700 ms is enough for the native ad to arrive, so the first back press shows the exit
        // panel instead of closing.
        idle(2700);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, visibility(R.id.e));
        activity.findViewById(R.id.e_bg).performClick();
        assertEquals(View.GONE, visibility(R.id.e));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitPanelYesClosesTheApp() {
        start();
        idle(2700);
        activity.onBackPressed();
        activity.findViewById(R.id.e_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptAfterFirstPauseOnceADayUntilRated() {
        start();
        // On the first start "i" brings no prompt. After one restart it loads js_rate.
        bridge.call("i", 0);
        assertFalse(activity.links.ratePromptOpen);
        restart();
        idle(700);
        bridge.call("i", 0);
        assertEquals("javascript:js_rate()", url(activity.webView));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        bridge.call("rla", 0);
        assertFalse(activity.links.ratePromptOpen);
        // Even with the counter at 5, the prompt does not come back right after being dismissed.
        activity.state.rateCounter = 5;
        bridge.call("i", 0);
        assertFalse(activity.links.ratePromptOpen);
        bridge.call("ra", 0);
        assertTrue(activity.state.rated);
        assertViewIntent(STORE);
        // With the time reset to 0, being rated is what keeps the prompt closed.
        activity.state.rateCounter = 5;
        activity.state.lastRatePromptTime = 0;
        bridge.call("i", 0);
        assertFalse(activity.links.ratePromptOpen);
    }

    @Test
    public void linksStartTheirIntents() {
        start();
        bridge.call("sh", 0);
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Wrapped in a chooser, the share text is the app name, a newline and the store web URL.
        assertEquals("Discount Calculator\nhttps://play.google.com/store/apps/details?id=com.weltevo.discountcalculator",
                share.getStringExtra(Intent.EXTRA_TEXT));
        bridge.call("pp", 0);
        assertViewIntent("http://policy.example/privacy-policy/?l=en");
        bridge.call("ma", 0);
        assertViewIntent("market://apps/developer?id=example_dev");
        bridge.call("pro", 0);
        assertViewIntent(STORE + "proapp");
    }

    @Test
    public void settingsAreSavedOnPauseAndHandedBackWhenPageIsReady() throws Exception {
        start();
        String history = "100.00 - 20% = 80.00 \"a\" 'b'\n50.00 - 10% = 45.00";
        bridge.call2("dr", 50);
        bridge.call2("da", 30);
        bridge.call2("ta", 2);
        for (int i = 1; i <= 5; i++) bridge.call3("t" + i, i + ".5");
        bridge.call3("num", "80");
        bridge.call3("hd", history);
        // The colour reaches the menu view at once, before any restart.
        bridge.call4("anm", "#e3f2fd", "");
        assertEquals(Color.parseColor("#e3f2fd"), shadowOf(activity.menuWebView).getBackgroundColor());
        restart();
        activity.state.rateCounter = 0;
        bridge.call("i", 0);
        // The page runs the URL percent-decoded, as a WebView does.
        String js = Uri.decode(url(activity.webView));
        assertTrue(js.startsWith("javascript:js_init("));
        // Skips "javascript:js_init(" (11 + 8 = 19 characters) and the closing ")", leaving just
        // the JSON object.
        JSONObject data = new JSONObject(js.substring(19, js.length() - 1));
        // The rates come back in the order t1 to t5, still as the strings that were sent.
        assertEquals("[\"1.5\",\"2.5\",\"3.5\",\"4.5\",\"5.5\"]", data.getJSONArray("tax").toString());
        assertEquals(2, data.getInt("ta"));
        assertEquals(50, data.getInt("dr"));
        assertEquals(30, data.getInt("da"));
        assertEquals("80", data.getString("num"));
        assertEquals(history, data.getString("hd"));
        assertEquals("#e3f2fd", data.getString("bg"));
        assertEquals(Color.parseColor("#e3f2fd"), shadowOf(activity.webView).getBackgroundColor());
    }
}
