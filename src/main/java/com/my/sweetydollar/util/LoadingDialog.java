/*
 * Tracks at most one loading dialog in a static field.
 */
package com.my.sweetydollar.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialog {
    /**
     * A second show before dismiss replaces this reference, and the earlier dialog stays on
     * screen.
     */
    private static ProgressDialog dialog;

    /**
     * Shows a loading dialog with the text.
     */
    public static void show(Activity activity, String text) {
        // The dialog is indeterminate and not cancelable, so only dismiss removes it.
        dialog = ProgressDialog.show(activity, null, text, true, false);
    }

    /**
     * Dismisses the loading dialog.
     */
    public static void dismiss(Activity activity) {
        // With no dialog shown, dismiss does nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
