package com.my.sweetydollar.ui.task;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The offers list of the larger program.
 */
public class DailyOfferActivity extends AppCompatActivity {
    /**
     * Set when an offer was just submitted, so the list drops it.
     */
    public static boolean removeItem;
}
