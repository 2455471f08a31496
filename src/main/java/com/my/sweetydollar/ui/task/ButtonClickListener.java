/*
 * Serves every button of the offer screen. The action number fixed at construction chooses what a
 * click does. The two attach actions first ask for read permission through Dexter, and
 * VideoPermissionListener or ImagePermissionListener continues once Dexter answers. Action 0
 * starts the offer link. The other actions call static helpers on ViewDailyOfferActivity, or its
 * own back handling, with the stored activity.
 */
package com.my.sweetydollar.ui.task;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.karumi.dexter.Dexter;

/**
 * Click listener of every button of the offer screen and its sheet; the number picks the action.
 */
public class ButtonClickListener implements View.OnClickListener {
    /**
     * The listener only holds the activity. It does not outlive that activity's views.
     */
    final ViewDailyOfferActivity owner;
    final int action;

    public ButtonClickListener(ViewDailyOfferActivity activity, int action) {
        owner = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // Reads the "url" extra from the activity's bundle each time the button is
                // clicked.
                owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.bundle.getString("url"))));
                break;
            case 1:
                // Cases 1 and 2 differ only in which permission is asked for and which listener
                // continues after Dexter answers.
                Dexter.withContext(owner).withPermissions(readPermission(Manifest.permission.READ_MEDIA_VIDEO))
                        .withListener(new VideoPermissionListener(owner)).check();
                break;
            case 2:
                Dexter.withContext(owner).withPermissions(readPermission(Manifest.permission.READ_MEDIA_IMAGES))
                        .withListener(new ImagePermissionListener(owner)).check();
                break;
            case 3:
                ViewDailyOfferActivity.showProofSheet(owner);
                break;
            case 4:
                // Goes through the activity's back handling rather than calling finish directly.
                owner.onBackPressed();
                break;
            case 5:
                ViewDailyOfferActivity.closeUploadSheet(owner);
                break;
            case 6:
                ViewDailyOfferActivity.onSubmitProofClick(owner);
                break;
        }
    }

    private static String readPermission(String mediaPermission) {
        // From API 33 (TIRAMISU), Android has separate read permissions for video and images.
        // Below that level, READ_EXTERNAL_STORAGE covers both, so cases 1 and 2 then ask for the
        // same permission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? mediaPermission : Manifest.permission.READ_EXTERNAL_STORAGE;
    }
}
