/*
 * Turns window insets into padding on the view it is set on.
 */
package com.my.sweetydollar.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads the view by the insets of the WindowInsetsCompat types in the given mask.
 */
public class InsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Holds a mask of WindowInsetsCompat.Type values. getInsets takes the largest inset of those
     * types on each side.
     */
    final int types;

    public InsetsListener(int types) {
        this.types = types;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(types);
        // Replaces any padding the layout set. A 24-pixel status bar inset at the top gives
        // padding 0, 24, 0, 0.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // Returns the insets unchanged, so this listener does not mark them as consumed.
        return insets;
    }
}
