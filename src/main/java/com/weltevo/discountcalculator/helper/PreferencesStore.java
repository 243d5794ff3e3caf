/*
 * Keeps the app's persistent state in public fields backed by the private SharedPreferences file
 * "data_state". The constructor loads every field, other classes read and change the fields
 * directly, and saveState writes them all back synchronously. Each field's initializer is the
 * default used when its key is missing.
 */
package com.weltevo.discountcalculator.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    public long lastAdTime = 0,appCount = 0,lastRatePromptTime = 0;
    /**
     * rateCounter defaults to 4, so the first pause of a fresh install reaches the threshold of 5
     * that checkRatePrompt uses.
     */
    public int rateCounter = 4,discountRange = 95,
            discountActive = 5,taxActive = 0;
    public boolean rated = false;
    public String taxRate1 = "0",taxRate2 = "5",taxRate3 = "10",
            taxRate4 = "15",taxRate5="20";
    public String historyData ="",backgroundColor = "-1",numberValue = "0";

    /**
     * The single editor is created here and reused by every saveState call. If opening the
     * preferences throws, loadState is skipped and the fields keep their defaults.
     */
    @SuppressLint("CommitPrefEdits")
    public PreferencesStore(Context context) {
        try {
            prefs = context.getSharedPreferences("data_state", Context.MODE_PRIVATE);
            editor = prefs.edit();
            loadState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each read passes the field's current value as the default, so on a fresh install every field
     * keeps its initializer. The keys must match those written in saveState.
     */
    public void loadState(){
        lastAdTime = prefs.getLong("APP_T", lastAdTime);
        appCount = prefs.getLong("AC", appCount);
        rateCounter = prefs.getInt("APP_RATE", rateCounter);
        lastRatePromptTime = prefs.getLong("APP_RATE_T", lastRatePromptTime);
        rated = prefs.getBoolean("RATED", rated);
        taxRate1 = prefs.getString("TAX1", taxRate1);
        taxRate2 = prefs.getString("TAX2", taxRate2);
        taxRate3 = prefs.getString("TAX3", taxRate3);
        taxRate4 = prefs.getString("TAX4", taxRate4);
        taxRate5 = prefs.getString("TAX5", taxRate5);
        discountRange = prefs.getInt("DISCOUNT_RANGE",discountRange);
        discountActive = prefs.getInt("DISCOUNT_ACTIVE",discountActive);
        taxActive = prefs.getInt("TAX_ACTIVE", taxActive);
        historyData = prefs.getString("HISTORY_DATA", historyData);
        backgroundColor = prefs.getString("anm",backgroundColor);
        numberValue = prefs.getString("num",numberValue);
    }

    public void saveState() {
        try {
            editor.putLong("APP_T", lastAdTime);
            editor.putLong("AC", appCount);
            editor.putInt("APP_RATE", rateCounter);
            editor.putLong("APP_RATE_T", lastRatePromptTime);
            editor.putBoolean("RATED", rated);
            editor.putString("TAX1", taxRate1);
            editor.putString("TAX2", taxRate2);
            editor.putString("TAX3", taxRate3);
            editor.putString("TAX4", taxRate4);
            editor.putString("TAX5", taxRate5);
            editor.putInt("DISCOUNT_RANGE",discountRange);
            editor.putInt("DISCOUNT_ACTIVE",discountActive);
            editor.putInt("TAX_ACTIVE", taxActive);
            editor.putString("HISTORY_DATA", historyData);
            editor.putString("anm", backgroundColor);
            editor.putString("num", numberValue);
            // commit writes synchronously on the calling thread, which is the UI thread when
            // called from onPause.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
