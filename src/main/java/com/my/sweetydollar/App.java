/*
 * Application.onCreate runs before any activity, so Api.url is set before any screen can build a
 * request. get() returns the single instance. Wallet values are kept as strings in the private
 * preferences file named "wallet". backAd builds a new BackAd on every call.
 */
package com.my.sweetydollar;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.my.sweetydollar.ads.BackAd;
import com.techappinnovation.lib.req.Api;

/**
 * Points the backend client at the server setting, keeps the wallet and hands out the ad helper.
 */
public class App extends Application {
    /**
     * Set in onCreate; get() returns null before that has run.
     */
    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Api.url = getString(R.string.server_url);
    }

    public static App get() {
        return app;
    }

    public static BackAd backAd(Activity activity) {
        return new BackAd(activity);
    }

    public void updateWallet(String balance) {
        // apply() writes to disk in the background, but readers of this preferences file in the
        // same process see the new value at once.
        wallet().edit().putString("balance", balance).apply();
    }

    public void updateDiamond(String diamond) {
        wallet().edit().putString("diamond", diamond).apply();
    }

    private SharedPreferences wallet() {
        return getSharedPreferences("wallet", MODE_PRIVATE);
    }
}
