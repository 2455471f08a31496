/*
 * Holds the views of the proof layout, each found by id under a LinearLayout root. The class has
 * no inflate method, so the caller inflates the layout itself and passes the root to bind. The
 * fields are public and final: callers read and change the views directly, but cannot replace
 * them.
 */
package com.my.sweetydollar.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.my.sweetydollar.R;

public final class LayoutDailyofferProofBinding {
    private final LinearLayout rootView;
    public final Button close;
    public final LinearLayout dropZoneVideo;
    public final LinearLayout dropzoneImage;
    public final Button imgEdit;
    public final LinearLayout lytSecretCode;
    public final LinearLayout lytThumbnail;
    public final LinearLayout lytUploadImage;
    public final LinearLayout lytUploadVideo;
    public final LinearLayout lytVideo;
    public final EditText message;
    public final EditText secretCode;
    public final Button submit;
    public final Button uploadImage1;
    public final Button uploadVideo;
    public final Button videoEdit;
    public final ImageView videoThumbnail;
    public final VideoView videoView;

    /**
     * Each lookup searches the whole tree below rootView. An id that is missing from the layout
     * leaves its field null, and nothing fails until a caller uses that field.
     */
    private LayoutDailyofferProofBinding(LinearLayout rootView) {
        this.rootView = rootView;
        close = rootView.findViewById(R.id.close);
        dropZoneVideo = rootView.findViewById(R.id.drop_zone_video);
        dropzoneImage = rootView.findViewById(R.id.dropzone_image);
        imgEdit = rootView.findViewById(R.id.img_edit);
        lytSecretCode = rootView.findViewById(R.id.lyt_secret_code);
        lytThumbnail = rootView.findViewById(R.id.lyt_thumbnail);
        lytUploadImage = rootView.findViewById(R.id.lyt_upload_image);
        lytUploadVideo = rootView.findViewById(R.id.lyt_upload_video);
        lytVideo = rootView.findViewById(R.id.lyt_video);
        message = rootView.findViewById(R.id.message);
        secretCode = rootView.findViewById(R.id.secret_code);
        submit = rootView.findViewById(R.id.submit);
        uploadImage1 = rootView.findViewById(R.id.upload_image1);
        uploadVideo = rootView.findViewById(R.id.upload_video);
        videoEdit = rootView.findViewById(R.id.video_edit);
        videoThumbnail = rootView.findViewById(R.id.video_thumbnail);
        videoView = rootView.findViewById(R.id.video_view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A root that is not a LinearLayout throws ClassCastException here. A null root passes the
     * cast, and the constructor then throws NullPointerException at its first findViewById.
     */
    public static LayoutDailyofferProofBinding bind(View rootView) {
        return new LayoutDailyofferProofBinding((LinearLayout) rootView);
    }
}
