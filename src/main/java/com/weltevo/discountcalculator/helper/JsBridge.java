/*
 * Exposes four methods to the page's JavaScript. Calls from the WebView arrive on a background
 * thread, so each method moves its work to the UI thread with runOnUiThread before routing a short
 * type code. call runs actions on the link, ad, consent and page helpers. call2 sets open-layer
 * flags and integer settings, call3 stores string settings, and call4 handles named key and value
 * input. Settings change only in memory and reach storage when MainActivity's onPause saves them.
 */
package com.weltevo.discountcalculator.helper;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.weltevo.discountcalculator.MainActivity;

public class JsBridge {
    private final MainActivity activity;

    /**
     * The context must be the MainActivity; any other context fails this cast.
     */
    public JsBridge(Context context) {
        this.activity = (MainActivity) context;
    }

    /**
     * Codes not listed are ignored. Each helper is null-checked, so a code that arrives before
     * initHelpers has run does nothing.
     */
    private void dispatchAction(String type) {
        switch (type) {
            case "ra":
                if (activity.links != null) activity.links.openStoreRating();
                break;
            case "sh":
                if (activity.links != null) activity.links.shareApp();
                break;
            case "pp":
                if (activity.links != null) activity.links.openPrivacyPolicy();
                break;
            case "ma":
                if (activity.links != null) activity.links.openDeveloperPage();
                break;
            case "pro":
                if (activity.links != null) activity.links.openProApp();
                break;
            case "al":
                if (activity.ads != null) activity.ads.loadInterstitial();
                break;
            case "as":
                if (activity.ads != null) activity.ads.showInterstitial();
                break;
            case "cs":
                if (activity.consent != null) activity.consent.showPrivacyOptions();
                break;
            case "rla":
                if (activity.links != null) activity.links.resetPrompts();
                break;
            case "i":
                if (activity.pageController != null) activity.pageController.onPageReady();
                break;
        }
    }

    /**
     * "anm" stores the background color string and asks the page controller to apply it. Other
     * keys are ignored.
     */
    private void handleNamedInput(String key, String value) {
        switch (key) {
            case "anm":
                activity.state.backgroundColor = value;
                activity.pageController.updateBackground();
                break;
        }
    }

    @JavascriptInterface
    public void call(String type, int content) {
        activity.runOnUiThread(() -> dispatchAction(type));
    }

    @JavascriptInterface
    public void call2(String type, int content) {
        activity.runOnUiThread(() -> {
            switch (type) {
                case "mo":
                    activity.links.menuOpen = true;
                    break;
                case "mc":
                    activity.links.menuOpen = false;
                    break;
                case "do":
                    activity.links.dialogOpen = true;
                    break;
                case "dc":
                    activity.links.dialogOpen = false;
                    break;
                case "po":
                    activity.links.detailOpen = true;
                    break;
                case "pc":
                    activity.links.detailOpen = false;
                    break;
                case "dr":
                    activity.state.discountRange = content;
                    break;
                case "da":
                    activity.state.discountActive = content;
                    break;
                case "ta":
                    activity.state.taxActive = content;
                    break;
            }
        });
    }

    @JavascriptInterface
    public void call3(String type, String content) {
        activity.runOnUiThread(() -> {
            switch (type) {
                case "t1":
                    activity.state.taxRate1 = content;
                    break;
                case "t2":
                    activity.state.taxRate2 = content;
                    break;
                case "t3":
                    activity.state.taxRate3 = content;
                    break;
                case "t4":
                    activity.state.taxRate4 = content;
                    break;
                case "t5":
                    activity.state.taxRate5 = content;
                    break;
                case "num":
                    activity.state.numberValue = content;
                    break;
                case "hd":
                    activity.state.historyData = content;
                    break;
            }
        });
    }

    @JavascriptInterface
    public void call4(String key, String value, String extra) {
        activity.runOnUiThread(() -> handleNamedInput(key, value));
    }
}
