package com.techappinnovation.lib.auth;

import android.content.Context;

/**
 * Stand-in for the sign-in library, which is not rebuilt: reads the token that sign-in stored.
 */
public class User {
    public static String tok(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", null);
    }
}
