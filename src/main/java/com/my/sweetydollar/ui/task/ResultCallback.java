/*
 * Handles several result launchers of the offer screen, and the back ad callback, in one class.
 * The action number decides how the untyped result is cast. Actions 1 and 2 expect a Uri or null,
 * action 3 a full ActivityResult and action 4 a Boolean. Action 0 ignores its result.
 */
package com.my.sweetydollar.ui.task;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Every activity result of the offer screen, and the back ad; the number picks the action.
 */
@SuppressWarnings("rawtypes")
public class ResultCallback implements ActivityResultCallback {
    final ViewDailyOfferActivity owner;
    final int action;

    public ResultCallback(ViewDailyOfferActivity activity, int action) {
        owner = activity;
        this.action = action;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (action) {
            case 0:
                // Reached from BackAd.showBackAd, which as shown passes null.
                ViewDailyOfferActivity.completeBackPress(owner);
                break;
            case 1:
            case 2:
                // A null Uri means nothing was chosen. It is skipped, so the earlier proof, if
                // any, is kept.
                if (result != null) {
                    owner.copySelectedMediaToCache((Uri) result);
                }
                break;
            case 3:
                // Only an OK result whose Intent carries a data Uri is used, so a cancelled result
                // with null data does nothing. If this action is wired to a launcher of another
                // result type, the cast throws ClassCastException.
                ActivityResult chosen = (ActivityResult) result;
                if (chosen.getResultCode() == Activity.RESULT_OK && chosen.getData() != null
                        && chosen.getData().getData() != null) {
                    owner.copySelectedMediaToCache(chosen.getData().getData());
                }
                break;
            case 4:
                // The test sends false, which it expects to warn, and true, which it expects to
                // open a picker.
                ViewDailyOfferActivity.onStoragePermissionResult(owner, (Boolean) result);
                break;
        }
    }
}
