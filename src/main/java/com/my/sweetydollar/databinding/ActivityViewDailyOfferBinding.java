/*
 * Finds the views of the offer detail layout once and keeps them in final fields, so callers never
 * repeat findViewById. inflate builds the layout and passes its root to bind, which only wraps a
 * root that already exists. The included toolbar gets its own LayoutToolbarBinding from the view
 * with id tool.
 */
package com.my.sweetydollar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.sweetydollar.R;

public final class ActivityViewDailyOfferBinding {
    private final LinearLayout rootView;
    public final TextView coins;
    public final TextView desc;
    public final ImageView images;
    public final LinearLayout lytTutorial;
    public final Button startOffer;
    public final Button submitProof;
    public final LayoutToolbarBinding tool;
    public final TextView tvTitle;

    private ActivityViewDailyOfferBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id that is not in this layout, so a missing view shows
        // up only later, as a null field.
        coins = rootView.findViewById(R.id.coins);
        desc = rootView.findViewById(R.id.desc);
        images = rootView.findViewById(R.id.images);
        lytTutorial = rootView.findViewById(R.id.lyt_tutorial);
        startOffer = rootView.findViewById(R.id.start_offer);
        submitProof = rootView.findViewById(R.id.submit_proof);
        // If the view with id tool is absent, LayoutToolbarBinding.bind receives null and its
        // constructor throws NullPointerException.
        tool = LayoutToolbarBinding.bind(rootView.findViewById(R.id.tool));
        tvTitle = rootView.findViewById(R.id.tv_title);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityViewDailyOfferBinding inflate(LayoutInflater inflater) {
        // With a null parent, the layout_ attributes on the XML root are not applied until the
        // caller adds the root to a parent.
        return bind(inflater.inflate(R.layout.activity_view_daily_offer, null, false));
    }

    public static ActivityViewDailyOfferBinding bind(View rootView) {
        // Throws ClassCastException when the root is not a LinearLayout.
        return new ActivityViewDailyOfferBinding((LinearLayout) rootView);
    }
}
