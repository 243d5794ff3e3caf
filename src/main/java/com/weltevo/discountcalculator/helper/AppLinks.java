/*
 * Carries out the page's link and prompt actions: rating the app in the store, opening the
 * developer page and a second app listing, the privacy policy and a share sheet. Store links try
 * the market: scheme first and fall back to the web URL. The class also tracks which page layers
 * are open. JsBridge sets these flags, MainActivity reads them on Back, and the close methods
 * clear a flag and call the page's JavaScript to close that layer.
 */
package com.weltevo.discountcalculator.helper;

import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ShareCompat;

import com.weltevo.discountcalculator.MainActivity;
import com.weltevo.discountcalculator.R;

public class AppLinks {
    public boolean ratePromptOpen = false,menuOpen = false,dialogOpen = false,detailOpen=false;
    private String storeWebUrl = "https://play.google.com/store/apps/details?id=";
    private String storeMarketUrl = "market://details?id=";
    private final MainActivity activity;
    private final String language;

    public AppLinks(MainActivity act) {
        activity = act;
        String packageName = activity.getPackageName();
        // Both store URLs end with this app's package name. openProApp appends "proapp", which
        // gives com.weltevo.discountcalculatorproapp.
        storeWebUrl = storeWebUrl + packageName;
        storeMarketUrl = storeMarketUrl+packageName;
        language = activity.getString(R.string.lng);
    }

    // Allows the rating prompt at most once a day
    private boolean canPromptRate() {
        try {
            long currentTime = System.currentTimeMillis() / 1000;
            long lastTime = activity.state.lastRatePromptTime;
            if (Math.abs(currentTime - lastTime) > 86400L) {
                activity.state.lastRatePromptTime = currentTime;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void closeDialog() {
        dialogOpen = false;
        activity.webView.loadUrl("javascript:js_back()");
    }


    public void promptRate() {
        // The counter resets before the daily check, so another round of pauses is needed even
        // when the check blocks the prompt. For example, a count of 5 drops to 0 with no prompt
        // shown.
        activity.state.rateCounter = 0;
        if (!canPromptRate()) return;
        ratePromptOpen = true;
        activity.webView.loadUrl("javascript:js_rate()");
    }

    public void closeMenu() {
        menuOpen = false;
        activity.menuWebView.loadUrl("javascript:js_back_menu()");
    }

    public void openDeveloperPage() {
        // Closes any open page dialog first. The web URL is tried when starting the market: intent
        // throws, for example when no app handles that scheme.
        closeDialog();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://apps/developer?id=example_dev")));
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=example_dev")));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void closeDetail(){
        detailOpen = false;
        activity.webView.loadUrl("javascript:js_back()");
    }

    public void openPrivacyPolicy() {
        try {
            // language comes from the lng string resource and picks the policy's language.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://policy.example/privacy-policy/?l=" + language)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openProApp() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(storeMarketUrl+"proapp")));
        } catch (Exception e) {
            try{
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(storeWebUrl+"proapp")));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public void openStoreRating() {
        // rated is set before the store opens, so checkRatePrompt stops offering the prompt even
        // if neither intent starts.
        ratePromptOpen =false;
        activity.state.rated = true;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(storeMarketUrl)));
        } catch (Exception e) {
            try{
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(storeWebUrl)));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Clears only the rating and dialog flags and calls no page JavaScript.
     */
    public void resetPrompts() {
        ratePromptOpen =false;
        dialogOpen =false;
    }

    public void shareApp() {
        try {
            // The shared text is the app name, a newline and the web store URL.
            String text = activity.getString(R.string.app_name) + "\n" + storeWebUrl;
            ShareCompat.IntentBuilder.from(activity)
                    .setType("text/plain")
                    .setText(text)
                    .startChooser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
