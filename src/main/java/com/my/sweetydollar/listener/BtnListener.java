/*
 * DialogUtils.show calls onClick for the positive button and onClose for the negative one.
 */
package com.my.sweetydollar.listener;

/**
 * The two buttons of the dialog that DialogUtils shows.
 */
public interface BtnListener {
    void onClick();

    void onClose();
}
