/*
 * Drives the ads around the calculator. After the consent flow calls initAds, a banner goes into
 * its container, an interstitial is preloaded for the page to show later, and a native ad is
 * loaded two seconds on for the exit panel. The loading overlay hides 500 ms after initAds or 10 s
 * after construction, whichever comes first. MainActivity reads the public flags on Back, and
 * interstitial requests are throttled through PreferencesStore.lastAdTime.
 */
package com.weltevo.discountcalculator.helper;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.weltevo.discountcalculator.MainActivity;
import com.weltevo.discountcalculator.R;

/**
 * Owns the banner, the interstitial, the native exit ad and the exit panel. overlayVisible
 * starts true so Back is ignored until the overlay hides. adsPaused stays true until initAds runs.
 */
public class AdManager {
    public boolean overlayVisible = true,adsPaused = true,exitPromptOpen = false,nativeAdReady = true;
    /**
     * bannerShown and nativeLoadRequested make loadBanner and loadNativeAd send their request at
     * most once per instance. bannerShown is set only after the banner is set up without an
     * exception.
     */
    private boolean bannerShown = false,nativeLoadRequested = false;
    /**
     * Once set, this stays true for the life of this instance, so loadInterstitial and
     * showInterstitial both return early afterwards. That limits it to one interstitial per
     * AdManager.
     */
    public boolean interstitialShown = false;
    private final MainActivity activity;
    private final  FrameLayout nativeAdContainer;
    private final LinearLayout exitPanel;
    private AdLoader nativeAdLoader;
    private InterstitialAd interstitialAd;
    private AdView bannerView;
    private NativeAd exitNativeAd;

    /**
     * The views are looked up by id, so this must run after setContentView. Tapping the panel
     * background hides the panel, and the yes button finishes the activity.
     */
    public AdManager(MainActivity act){
        activity = act;
        nativeAdContainer = activity.findViewById(R.id.native_f);
        exitPanel = act.findViewById(R.id.e);
        LinearLayout exitBackground = act.findViewById(R.id.e_bg);
        LinearLayout exitYes = act.findViewById(R.id.e_yes);
        exitBackground.setOnClickListener(this::hideExitPanel);
        exitYes.setOnClickListener(this::exitApp);
        new Handler().postDelayed(this::hideLoadingOverlay,10000);
    }

    private AdSize adSize(){
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Converts the screen width from pixels to dp for the adaptive banner. For example, 1080
        // px at density 2.75 gives 392 dp after truncation.
        final int screenWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, screenWidth);
    }

    // Allows an interstitial request at most once a minute
    private boolean canRequestAd() {
        try {
            long currentTime = System.currentTimeMillis() / 1000;
            long lastAdTime = activity.state.lastAdTime;
            if (Math.abs(currentTime - lastAdTime) > 60) {
                activity.state.lastAdTime = currentTime;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void hideExitPanel(View view) {
        exitPromptOpen = false;
        exitPanel.setVisibility(View.GONE);
    }

    private void exitApp(View view) {
        activity.finish();
    }

    /**
     * Called by the native loader for each delivered ad. The reference is kept so destroy can
     * release it. The ad is rendered and nativeAdReady set only once the loader has finished
     * loading.
     */
    private void showNativeAd(NativeAd nativeAd){
        exitNativeAd = nativeAd;
        if(!nativeAdLoader.isLoading()){
            NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                    .inflate(R.layout.n_l, null);
            populateNativeAd(nativeAd, adView);
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(adView);
            nativeAdReady = true;
        }
        // If the activity is already gone when the ad arrives, the ad is released at once.
        if(activity.isDestroyed()) nativeAd.destroy();

    }

    public void loadInterstitial(){
        try {
            // canRequestAd is checked last, so the time stamp is only updated when no ad is held
            // and none has been shown yet.
            if (interstitialAd != null || interstitialShown || !canRequestAd()) return;
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(activity, "INTERSTITIAL_AD_UNIT_ID", adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                // The held ad is cleared when it fails to show or is dismissed,
                                // but interstitialShown stays true, so no new load follows.
                                interstitialAd = ad;
                                interstitialAd.setFullScreenContentCallback(
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                interstitialAd = null;
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                interstitialAd = null;
                                            }
                                        });

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                interstitialAd = null;
                            }
                        });

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoadingOverlay(){
        activity.hideOverlay();
    }

    public void showInterstitial() {
        try {
            // The shown flag is set after show() returns without throwing.
            if (interstitialAd != null && !interstitialShown) {
                interstitialAd.show(activity);
                interstitialShown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBanner(){
        // Does nothing until initAds clears adsPaused. bannerView is kept so destroy can release
        // it.
        if (bannerShown || adsPaused) return;
        try {
            RelativeLayout adContainer = activity.findViewById(R.id.a);
            AdView adView = bannerView = new AdView(activity);
            adView.setAdSize(adSize());
            adView.setAdUnitId("BANNER_AD_UNIT_ID");
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            bannerShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The consent flow can call this more than once, for example on dismissal and again after the
     * form reloads. The guards in loadBanner, loadInterstitial and loadNativeAd keep repeats from
     * sending duplicate requests.
     */
    public void initAds() {
        new Handler().postDelayed(this::hideLoadingOverlay,500);
        adsPaused = false;
        // From here until a native ad is shown, Back exits directly instead of showing the exit
        // panel. A repeat after the native request leaves the flag to that request.
        if (!nativeLoadRequested) nativeAdReady = false;
        loadBanner();
        loadInterstitial();
        // The native request starts 2 s later, so Back exits directly until that ad is rendered.
        new Handler().postDelayed(this::loadNativeAd,2000);
    }

    // Releases the banner and the native ad when the activity is destroyed
    public void destroy() {
        if (bannerView != null) bannerView.destroy();
        if (exitNativeAd != null) exitNativeAd.destroy();
    }

    // First press shows the exit panel, a second press closes the app
    public void handleExitPress() {
        if (!exitPromptOpen) {
            exitPromptOpen = true;
            exitPanel.setVisibility(View.VISIBLE);
        } else {
            activity.finish();
        }
    }

    /**
     * Binds each asset view to the NativeAdView, then fills each asset. A missing asset leaves its
     * view INVISIBLE, so it keeps its layout space. setNativeAd comes last and registers the ad
     * with the filled view. If anything throws, for example a view missing from the layout, the
     * error is logged and the ad is not registered.
     */
    public void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        try {
            adView.setMediaView(adView.findViewById(R.id.a_media));
            adView.setIconView(adView.findViewById(R.id.a_icon));
            adView.setHeadlineView(adView.findViewById(R.id.a_headline));
            adView.setBodyView(adView.findViewById(R.id.a_body));
            adView.setCallToActionView(adView.findViewById(R.id.a_btn));
            adView.setStarRatingView(adView.findViewById(R.id.a_rating));
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getHeadline() == null) {
                adView.getHeadlineView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                adView.getHeadlineView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                adView.getBodyView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                adView.getCallToActionView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getMediaContent() == null) {
                adView.getMediaView().setVisibility(View.INVISIBLE);
            } else {
                adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
                adView.getMediaView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            adView.setNativeAd(nativeAd);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one native request per instance. nativeAdReady stays false until showNativeAd renders
     * an ad, so a failed load leaves Back exiting directly. Video starts muted.
     */
    public void loadNativeAd(){
        if (nativeLoadRequested) return;
        nativeLoadRequested = true;
        try {
            nativeAdReady = false;
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            nativeAdLoader = new AdLoader.Builder(activity.getApplicationContext(), "NATIVE_AD_UNIT_ID")
                    .forNativeAd(nativeAd -> showNativeAd(nativeAd))
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                        }
                    })
                    .withNativeAdOptions(adOptions)
                    .build();
            nativeAdLoader.loadAd(new AdRequest.Builder().build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
