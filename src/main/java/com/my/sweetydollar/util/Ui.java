/*
 * Shows a short toast with one call.
 */
package com.my.sweetydollar.util;

import android.app.Activity;
import android.widget.Toast;

public class Ui {
    /**
     * Shows a short message.
     */
    public static void toast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
