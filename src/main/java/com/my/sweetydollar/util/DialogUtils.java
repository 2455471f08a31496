/*
 * Shows a two-button AlertDialog and reports which button was pressed through a BtnListener.
 */
package com.my.sweetydollar.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.my.sweetydollar.listener.BtnListener;

public class DialogUtils {
    /**
     * A dialog whose button calls onClick and whose close calls onClose.
     */
    public static void show(Activity activity, String title, String text, int icon, int type, String buttonText,
                            String closeText, BtnListener listener) {
        // Because of setCancelable(false), back and outside taps leave the dialog open, so only a
        // button closes it. Each button press dismisses the dialog and calls exactly one listener
        // method.
        new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(text).setCancelable(false)
                .setPositiveButton(buttonText, (dialog, which) -> listener.onClick())
                .setNegativeButton(closeText, (dialog, which) -> listener.onClose())
                .show();
    }
}
