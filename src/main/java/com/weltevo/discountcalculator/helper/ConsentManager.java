/*
 * Runs the consent flow at startup and decides when ads may start. The constructor asks for a
 * consent info update. If a form is available, it loads the form and asks the page to show its
 * consent prompt; otherwise ads start at once. The info and form error callbacks also start ads. A
 * loaded form is shown only while consent is REQUIRED, and after it closes ads start only if
 * consent is OBTAINED. showPrivacyOptions lets the page reopen the form later.
 */
package com.weltevo.discountcalculator.helper;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import com.weltevo.discountcalculator.MainActivity;

public class ConsentManager {
    public ConsentInformation consentInformation;
    private ConsentForm consentForm;
    private final MainActivity activity;

    public ConsentManager(MainActivity act){
        activity = act;
        try {
            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
            consentInformation = UserMessagingPlatform.getConsentInformation(act);
            consentInformation.requestConsentInfoUpdate(act, params,
                    this::onConsentInfoUpdated, this::onConsentInfoError);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The form is kept for showPrivacyOptions. When consent is no longer REQUIRED, a load starts
     * the ads instead of showing the form.
     */
    private void showConsentForm(ConsentForm form) {
        consentForm = form;
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(activity, this::onConsentFormDismissed);
        } else {
            if (activity.ads != null) {
                activity.ads.initAds();
            }
        }
    }

    private void onConsentFormError(FormError formError) {
        if (activity.ads != null) {
            activity.ads.initAds();
        }
    }

    private void onConsentInfoUpdated(){
        if (consentInformation.isConsentFormAvailable()) {
            loadConsentForm();
            try {
                if (activity.pageController != null) {
                    activity.pageController.showConsentPrompt();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (activity.ads != null) {
                activity.ads.initAds();
            }
        }
    }

    private void onConsentInfoError(FormError formError) {
        if (activity.ads != null) {
            activity.ads.initAds();
        }
    }

    /**
     * The reload after dismissal goes through showConsentForm, so with OBTAINED status initAds
     * runs a second time. The guards in AdManager make that repeat harmless.
     */
    private void onConsentFormDismissed(FormError formError) {
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            if (activity.ads != null) {
                activity.ads.initAds();
            }
        }
        loadConsentForm();
    }

    private void onPrivacyFormDismissed(FormError formError) {
        loadConsentForm();
    }

    public void loadConsentForm() {
        try{
        UserMessagingPlatform.loadConsentForm(activity,
            this::showConsentForm,
            this::onConsentFormError
        );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the update reported an available form.
     */
    public void showPrivacyOptions() {
        try {
            if (consentInformation != null && consentInformation.isConsentFormAvailable()) {
                // Until the first load has delivered a form, one is loaded for this request.
                if (consentForm == null) {
                    UserMessagingPlatform.loadConsentForm(activity, form -> {
                        consentForm = form;
                        form.show(activity, this::onPrivacyFormDismissed);
                    }, formError -> { });
                    return;
                }
                consentForm.show(activity, this::onPrivacyFormDismissed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
