/*
 * Wraps the toolbar layout's LinearLayout root and finds its back button and title once.
 */
package com.my.sweetydollar.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.sweetydollar.R;

public final class LayoutToolbarBinding {
    private final LinearLayout rootView;
    public final Button back;
    public final TextView title;

    private LayoutToolbarBinding(LinearLayout rootView) {
        this.rootView = rootView;
        back = rootView.findViewById(R.id.back);
        title = rootView.findViewById(R.id.title);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The caller passes a view that is already inflated. A null or non-LinearLayout root fails
     * here or in the constructor.
     */
    public static LayoutToolbarBinding bind(View rootView) {
        return new LayoutToolbarBinding((LinearLayout) rootView);
    }
}
