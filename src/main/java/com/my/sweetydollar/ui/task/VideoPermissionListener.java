/*
 * Connects Dexter's multi-permission callbacks to ViewDailyOfferActivity's video picker. When a
 * rationale is due, it shows a toast and lets the request go on. Once the permissions are checked,
 * it opens the picker.
 */
package com.my.sweetydollar.ui.task;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.my.sweetydollar.R;
import com.my.sweetydollar.util.Ui;

import java.util.List;

public class VideoPermissionListener implements MultiplePermissionsListener {
    final ViewDailyOfferActivity owner;

    public VideoPermissionListener(ViewDailyOfferActivity activity) {
        owner = activity;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        Ui.toast(owner.activity, owner.getString(R.string.permission_not_granted));
        // Without this call Dexter would not go on to the system permission prompt after the
        // rationale.
        permissionToken.continuePermissionRequest();

    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        // The report is not read, so the video picker opens whether or not the permissions were
        // granted.
        owner.launchVideoPicker();
    }
}
