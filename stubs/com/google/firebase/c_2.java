package com.google.firebase;

import android.widget.EditText;

/**
 * Replacement of a helper no served Firebase package holds: the field's text, trimmed.
 */
public class c_2 {
    public static String e(EditText field) {
        return field.getText().toString().trim();
    }
}
