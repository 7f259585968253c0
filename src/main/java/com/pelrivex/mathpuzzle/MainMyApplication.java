/*
 * Holds state that every activity reaches through the application context: interstitial ad pacing,
 * saved level progress and a more-apps setting in default shared preferences. Activities call
 * onLevelAdvanced after each level event; it counts those calls and, once the count reaches
 * adInterval and a network is connected, tries to show the interstitial prepared by setupAds.
 * saveInt and loadSettings use keys built from keyPrefix plus a level index, the same keys the
 * game activities write when a level is solved.
 */
package com.pelrivex.mathpuzzle;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

//***************************common code in all activities

public class MainMyApplication extends Application {
    private InterstitialAd interstitialAd;
    /**
     * adsEnabled is checked before setup and before every ad attempt.
     */
    boolean adsEnabled = true, moreAppsOn = true;
    AdRequest adRequest;
    /**
     * Number of level events between ad attempts; onCreate sets it to 3.
     */
    int adInterval = 4;
    /**
     * Counts every onLevelAdvanced call, online or not, and is reset only when an ad is shown.
     */
    int levelsSinceAd = 0;
    /**
     * Both game activities save with this same prefix, so index n in either activity writes the
     * same key.
     */
    String keyPrefix = "easy";
    /**
     * The game activities read currentLevel as a one-based number; levelCount bounds the scores
     * read by loadSettings.
     */
    int currentLevel = 0, levelCount = 100;//total levels: 100
    List<Integer> levelScores = new ArrayList<Integer>();
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    //admob
    private void showInterstitial() {
        if (!adsEnabled) {
            return;
        }
        interstitialAd.loadAd(adRequest);

        // When the ad is not ready, the counter is left unchanged, so every later level event
        // tries again until an ad is shown.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            levelsSinceAd = 0;
        } else {
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Creates the interstitial with the ad unit id from resources and starts its first load. It
     * must run before onLevelAdvanced, which uses interstitialAd and adRequest.
     */
    private void setupAds() {

        // Prepare the interstitial ad
        interstitialAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId(getResources().getString(R.string.adunitid));
        AdRequest.Builder builder = new AdRequest.Builder();

        // Set up test devices
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("CDD92F0A15A3992BF597E4D87A75DF64");

        // Build the request
        adRequest = builder.build();

        // Load Interstitial Ads
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void d() {
            }
        });

    }

    /**
     * With adInterval 3, the first and second calls only count, and the third, when online, calls
     * showInterstitial.
     */
    public void onLevelAdvanced() {
        levelsSinceAd += 1;
        if (!isOnline(this)) {
            return;
        }
        if (!adsEnabled) {
            return;
        }
        if (levelsSinceAd >= adInterval) {
            this.showInterstitial();
        }
    }

    public void setAdConfig(int inter, int total, int play) {

        adInterval = inter;
        levelsSinceAd = total;


    }

    /**
     * commit writes synchronously, so the value is on disk when this method returns.
     */
    public void saveInt(Context ctx, String key, int val) {
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefsEditor = prefs.edit();
        prefsEditor.putInt(key, val);
        prefsEditor.commit();
    }

    //setting

    public boolean isOnline(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected() ) {
            return false;
        }
        return true;
    }

    /**
     * Flips the setting, persists it asynchronously with apply and returns the new value.
     */
    public Boolean toggleMoreApps() {
        SharedPreferences newprefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor newprefsEditor = newprefs.edit();
        moreAppsOn = !moreAppsOn;
        newprefsEditor.putBoolean("MoreAPPS", moreAppsOn);
        newprefsEditor.apply();
        return moreAppsOn;
    }

    /**
     * Rebuilds levelScores from scratch. Entry i holds the value stored under keyPrefix + i, or 0
     * when none was saved, for i from 0 to levelCount - 1.
     */
    public void loadSettings(Context ctx) {


        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefsEditor = prefs.edit();

        moreAppsOn = prefs.getBoolean("MoreAPPS", true);
        prefs.getBoolean("SOUND", true);

        levelScores.clear();
        for (int i = 0; i < levelCount; i += 1) {
            levelScores.add(prefs.getInt(keyPrefix + i, 0));
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
//Google Admob
        if (adsEnabled) {
            this.setupAds();
        }
        if (adsEnabled) {
            // Sets an ad attempt every 3 level events and resets the counter to 0.
            this.setAdConfig(3, 0, 1000);
        }

        this.setupAds();
    }
}
