package com.weltevo.discountcalculator.web;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.webkit.WebView;

import com.weltevo.discountcalculator.MainActivity;
import com.weltevo.discountcalculator.R;
import com.weltevo.discountcalculator.helper.JsBridge;
import com.weltevo.discountcalculator.helper.PreferencesStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sets up the calculator page and the menu page with one JsBridge, named "Android" in both, and
 * answers the page through javascript: URLs.
 */
public class WebPageController {
    private final MainActivity activity;

    public WebPageController(MainActivity act) {
        activity = act;
        JsBridge bridge = new JsBridge(act);
        activity.webView = setUpPage(R.id.web, bridge, "file:///android_asset/index.html");
        activity.menuWebView = setUpPage(R.id.menu_web, bridge, "file:///android_asset/menu.html");
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private WebView setUpPage(int id, JsBridge bridge, String url) {
        WebView view = activity.findViewById(id);
        view.getSettings().setJavaScriptEnabled(true);
        view.addJavascriptInterface(bridge, "Android");
        view.loadUrl(url);
        return view;
    }

    /**
     * The page has loaded: hands it the kept state, then lets the rating prompt show. The state
     * goes as JSON; a javascript: URL is percent-decoded before it runs, so '%' goes escaped.
     */
    public void onPageReady() {
        PreferencesStore state = activity.state;
        try {
            JSONObject data = new JSONObject()
                    .put("tax", new JSONArray(new String[]{state.taxRate1, state.taxRate2,
                            state.taxRate3, state.taxRate4, state.taxRate5}))
                    .put("ta", state.taxActive)
                    .put("dr", state.discountRange)
                    .put("da", state.discountActive)
                    .put("num", state.numberValue)
                    .put("hd", state.historyData)
                    .put("bg", state.backgroundColor);
            activity.webView.loadUrl("javascript:js_init(" + data.toString().replace("%", "\\u0025") + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateBackground();
        activity.checkRatePrompt();
    }

    public void showConsentPrompt() {
        activity.webView.loadUrl("javascript:js_consent()");
    }

    /** The page's background colour choice; "-1" is the default, white. */
    public void updateBackground() {
        try {
            String chosen = activity.state.backgroundColor;
            int color = "-1".equals(chosen) ? Color.WHITE : Color.parseColor(chosen);
            activity.webView.setBackgroundColor(color);
            activity.menuWebView.setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
