/*
 * Hosts the calculator screen and wires its helpers together. onCreate inflates the layout, then
 * creates the consent helper, the saved state and, through initHelpers, the link, page and ad
 * helpers, which all reach back into this activity's public fields. Back presses pass through the
 * open layers in a fixed order before reaching the exit flow in the ad helper. onPause counts each
 * pause toward the rating prompt and saves the state.
 */
package com.weltevo.discountcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.weltevo.discountcalculator.helper.AdManager;
import com.weltevo.discountcalculator.helper.AppLinks;
import com.weltevo.discountcalculator.helper.ConsentManager;
import com.weltevo.discountcalculator.helper.PreferencesStore;
import com.weltevo.discountcalculator.web.WebPageController;

public class MainActivity extends Activity {
    public WebView webView, menuWebView;
    public WebPageController pageController;
    public AdManager ads;
    public PreferencesStore state;
    public ConsentManager consent;
    public AppLinks links;

    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            // Pins the font scale to 1.0 so the system text size setting does not resize the
            // layout. The override is applied before the base context is attached.
            Configuration override = new Configuration(newBase.getResources().getConfiguration());
            override.fontScale = 1.0f;
            applyOverrideConfiguration(override);
            super.attachBaseContext(newBase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rateCounter starts at 4 on a fresh install and onPause adds one, so after the first pause
     * the count is 5 and a prompt is offered unless the user already rated. promptRate then sets
     * the count back to 0.
     */
    public void checkRatePrompt() {
        if(state!=null && !state.rated && state.rateCounter>=5){
            if (this.links != null) {
                this.links.promptRate();
            }
        }
    }

    /**
     * The ad helper's constructor starts a 10-second timer that hides the loading overlay even if
     * consent never resolves.
     */
    public void initHelpers() {
        this.links = new AppLinks(this);
        pageController = new WebPageController(this);
        ads = new AdManager(this);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading overlay or the rating prompt is shown
        if (ads != null && ads.overlayVisible) {
                return;
        }
        if (this.links != null && this.links.ratePromptOpen) {
                return;
        }
        // Menu, dialog and detail each close one layer per press, in that priority, by calling the
        // page's JavaScript.
        if (this.links != null && this.links.menuOpen) {
            this.links.closeMenu();
            return;
        }
        if (this.links != null && this.links.dialogOpen) {
            this.links.closeDialog();
            return;
        }
        if (this.links != null && this.links.detailOpen) {
            this.links.closeDetail();
            return;
        }
        // With a native ad ready, Back goes to the exit panel, where a first press shows it and a
        // second finishes. Otherwise the activity finishes directly.
        if (ads != null && ads.nativeAdReady){
            ads.handleExitPress();
        }else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        consent = new ConsentManager(this);
        state = new PreferencesStore(this);
        initHelpers();
    }
    
    @Override
    protected void onDestroy() {
        if (ads != null) ads.destroy();
        super.onDestroy();
    }

    /**
     * Clearing overlayVisible lets onBackPressed act again. The ad helper calls this from its
     * 10-second timer and 500 ms after initAds.
     */
    public void hideOverlay(){
        ads.overlayVisible = false;
        LinearLayout overlayView = findViewById(R.id.l);
        overlayView.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        // Each pause moves the rating counter toward its threshold and writes all fields to
        // storage, including values the page set through the bridge.
        state.rateCounter++;
        state.saveState();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
