package com.my.sweetydollar.ads;

import android.app.Activity;

import androidx.activity.result.ActivityResultCallback;

/**
 * Stand-in for the ad network, which is not rebuilt: there is never an ad to show, so the callback
 * runs at once.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BackAd {
    public BackAd(Activity activity) {
    }

    public void showBackAd(Activity activity, ActivityResultCallback callback) {
        callback.onActivityResult(null);
    }
}
