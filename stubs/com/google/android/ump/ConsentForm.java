// Stand-in for the consent SDK (User Messaging Platform), which no registry here serves: only the members the app calls.
package com.google.android.ump;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/** Showing the form stands for the user consenting: it records OBTAINED, counts the show and calls back. */
public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        SharedPreferences prefs = ConsentInformation.prefs(activity);
        prefs.edit().putInt("status", ConsentInformation.ConsentStatus.OBTAINED)
                .putInt("shown", prefs.getInt("shown", 0) + 1).apply();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
