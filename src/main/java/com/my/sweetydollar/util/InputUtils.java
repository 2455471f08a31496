/*
 * Reads text fields without surrounding whitespace.
 */
package com.my.sweetydollar.util;

import android.widget.EditText;

public class InputUtils {
    /**
     * The field's text, trimmed.
     */
    public static String trimmedText(EditText field) {
        // For example, " SWEET " becomes "SWEET".
        return field.getText().toString().trim();
    }
}
