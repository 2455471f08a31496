/*
 * Renders the offer screen once under Robolectric as a manual preview. It asserts nothing. Integer
 * extras come from Integer.getInteger and string extras from System.getProperty. The decor view is
 * then drawn into a bitmap of its laid-out size.
 */
package com.my.sweetydollar.ui.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start (README): opens the offer screen from -D extras, prints it and saves target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowOffer {
    /**
     * The class runs in native graphics mode, so root.draw paints real pixels into the bitmap.
     */
    @Test
    public void show() throws Exception {
        // Integer.getInteger gives 0 when the property is unset or not a number, so
        // -Dapprove_type=x falls back to 0.
        Intent intent = new Intent().putExtra("approve_type", Integer.getInteger("approve_type", 0))
                .putExtra("media_type", Integer.getInteger("media_type", 0));
        // An unset key still adds an extra under that key, with a null value.
        for (String key : "id title coin desc image video_tut url".split(" ")) {
            intent.putExtra(key, System.getProperty(key));
        }
        // setup() runs create, start, resume and visible, so the views are laid out before they
        // are read and drawn.
        ViewDailyOfferActivity screen = Robolectric.buildActivity(ViewDailyOfferActivity.class, intent).setup().get();
        System.out.println("title: " + screen.bind.tvTitle.getText()
                + "\ncoins: " + screen.bind.coins.getText() + "\ndescription: " + screen.bind.desc.getText()
                + "\ntutorial shown: " + (screen.bind.lytTutorial.getVisibility() == View.VISIBLE));
        View root = screen.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the decor view was laid out at zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so the target directory must exist. PNG is
        // lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
