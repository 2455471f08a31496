/*
 * Shows one daily offer from intent extras and lets the user submit proof of completing it through
 * a bottom sheet. When approvalType is 2 the proof is a secret code. Otherwise mediaType 0 asks
 * for an image and mediaType 1 for a video; the picked file is copied into the cache directory and
 * previewed. submitProof sends either a plain request or a multipart upload and answers the
 * returned status with a result dialog. The static helpers work on the shared sheet and its
 * binding, so showProofSheet must run before any method that touches them.
 */
package com.my.sweetydollar.ui.task;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.MediaController;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.my.sweetydollar.App;
import com.my.sweetydollar.R;
import com.my.sweetydollar.databinding.ActivityViewDailyOfferBinding;
import com.my.sweetydollar.databinding.LayoutDailyofferProofBinding;
import com.my.sweetydollar.listener.BtnListener;
import com.my.sweetydollar.services.Request;
import com.my.sweetydollar.ui.InsetsListener;
import com.my.sweetydollar.util.AudioPlayer;
import com.my.sweetydollar.util.DialogUtils;
import com.my.sweetydollar.util.InputUtils;
import com.my.sweetydollar.util.LoadingDialog;
import com.my.sweetydollar.util.Ui;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.techappinnovation.lib.auth.User;
import com.techappinnovation.lib.req.Api;
import com.techappinnovation.lib.req.call.DefResponse;
import com.techappinnovation.lib.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewDailyOfferActivity extends AppCompatActivity {


    ActivityViewDailyOfferBinding bind;
    Activity activity;
    /**
     * videoID is parsed from the "video_tut" extra and stays null when that extra is missing or
     * yields no id, which keeps the tutorial hidden. offerId goes with every submission.
     */
    String videoID, offerId;
    Bundle bundle;
    /**
     * approvalType 2 means the proof is a secret code. mediaType 0 means image proof and mediaType
     * 1 video proof. Both come from Bundle.getInt, which gives 0 when the key is missing, so a
     * missing extra behaves like image proof.
     */
    private int approvalType, mediaType;
    public final static int defaultValue = 0;
    /**
     * Null until showProofSheet inflates the sheet. copySelectedMediaToCache, showVideoPreview and
     * the static sheet helpers all dereference it.
     */
    private LayoutDailyofferProofBinding bindDailyOfferProof;

    /**
     * Replaced on every showProofSheet call. getUploadSheet returns null before the first call.
     */
    private BottomSheetDialog uploadSheet;
    private ActivityResultLauncher<String> permLauncher;
    private ActivityResultLauncher<PickVisualMediaRequest> pickImageLauncher;
    private ActivityResultLauncher<PickVisualMediaRequest> pickVideoLauncher;
    private ActivityResultLauncher<Intent> openDocLauncher;
    /**
     * Assigned only together with selectedMediaUri, after a successful copy. submitProof builds
     * the multipart body from this path.
     */
    private String cacheFilePath;
    /**
     * onSubmitProofClick treats null as "no proof attached".
     */
    private Uri selectedMediaUri;
    YouTubePlayerListener listener;
    private YouTubePlayerView youTubePlayerView;

    private Uri selectedImageUri;

    private boolean isFullscreen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        bind = ActivityViewDailyOfferBinding.inflate(getLayoutInflater());
        setContentView(bind.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(bind.getRoot(), new InsetsListener(23));

        // The toolbar title comes from the intent's "title" extra. The same key is read again from
        // the bundle for tvTitle below.
        bind.tool.title.setText(getIntent().getStringExtra("title"));

        activity = this;
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // The player view is registered as a lifecycle observer so it follows this activity's
        // lifecycle. onDestroy still releases it explicitly.
        getLifecycle().addObserver(youTubePlayerView);
        bundle = getIntent().getExtras();
        // Fails at once with a NullPointerException if the activity is started without extras,
        // because every read below uses the bundle.
        Objects.requireNonNull(bundle);
        offerId = bundle.getString("id");

        approvalType = bundle.getInt("approve_type");
        mediaType = bundle.getInt("media_type");

        bind.tvTitle.setText(bundle.getString("title"));
        bind.coins.setText(bundle.getString("coin"));

        System.out.println("doffer___ approvalType " + approvalType);
        System.out.println("doffer___ media_type " + mediaType);

        // The description is rendered as HTML. When it is missing, the layout's own text stays.
        if (bundle.getString("desc") != null)
            bind.desc.setText(Html.fromHtml(bundle.getString("desc")));
        if (bundle.getString("video_tut") != null) {
            videoID = Utility.extractYoutubeId(bundle.getString("video_tut"));
            if (videoID != null) {
                bind.lytTutorial.setVisibility(View.VISIBLE);
                System.out.println("video_id________ come");
                // The player listener is added only when an id was found, so no player work
                // happens for offers without a tutorial.
                listener = new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                        System.out.println("video_id________ loadVideo");
                        // cueVideo loads the video at second 0 without starting playback.
                        youTubePlayer.cueVideo(videoID, 0);
                    }
                };
                youTubePlayerView.addYouTubePlayerListener(listener);
            }

        }
        Glide.with(activity).load(bundle.getString("image")).into(bind.images);

        bind.startOffer.setOnClickListener(new ButtonClickListener(this, 0));

        bind.submitProof.setOnClickListener(new ButtonClickListener(this, 3));
        // Activity result launchers must be registered while the activity is being created;
        // registering after it is STARTED throws. Each ResultCallback gets its own number, so one
        // callback class can tell the four results apart.
        permLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ResultCallback(this, 4));
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(), new ResultCallback( this, 1));
        pickVideoLauncher = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(), new ResultCallback( this, 2));
        openDocLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ResultCallback( this, 3));
        bind.tool.back.setOnClickListener(new ButtonClickListener(this, 4));

    }

    @Override
    public void onBackPressed() {
        // Back presses go through App.backAd with a ResultCallback rather than straight to the
        // superclass. completeBackPress is the static way to run the default handling.
        App.backAd(activity).showBackAd(activity,new ResultCallback(this, 0));
    }

    public static void completeBackPress(ViewDailyOfferActivity activity) {
        activity.superOnBackPressed();
    }

    // Lets static callers reach the default back handling of the superclass
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    public final void copySelectedMediaToCache(@NonNull Uri sourceUri) {
        try {
            ContentResolver resolver = getContentResolver();
            String fileName;
            // A null cursor or a missing display-name column throws here, and the outer catch then
            // shows the "Failed to read file" toast.
            try (Cursor cursor = resolver.query(sourceUri, null, null, null, null)) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                cursor.moveToFirst();
                // Keep only the last path segment so the copy stays inside the cache directory
                fileName = new File(cursor.getString(nameIndex)).getName();
            }

            // A later pick with the same display name overwrites the earlier cached copy.
            File cacheFile = new File(getCacheDir(), fileName);
            try (InputStream inputStream = resolver.openInputStream(sourceUri);
                 FileOutputStream outputStream = new FileOutputStream(cacheFile)) {
                byte[] buffer = new byte[4096];
                int bytesRead;
                // read returns -1 at end of stream, which ends the loop. For example, a
                // 10,000-byte file is written in three chunks: 4096, 4096 and 1808 bytes.
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }


            // Only set after the copy finishes, so a failed copy leaves the previous pick in
            // place.
            cacheFilePath = cacheFile.getAbsolutePath();
            selectedMediaUri = sourceUri;

            // Show preview
            if (mediaType == 0) {
                bindDailyOfferProof.dropzoneImage.setVisibility(View.GONE);
                bindDailyOfferProof.lytThumbnail.setVisibility(View.VISIBLE);
                bindDailyOfferProof.videoThumbnail.setImageURI(sourceUri);
            } else {
                showVideoPreview(selectedMediaUri);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Failed to read file", Toast.LENGTH_SHORT).show();
        }

    }

    public final void launchVideoPicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pickVideoLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE)
                    .build());
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
            openDocLauncher.launch(Intent.createChooser(intent, "Select Video"));
        }
    }

    public final void launchImagePicker() {
        // Same split as launchVideoPicker, but limited to images. Results arrive through
        // pickImageLauncher on API 33 and above, otherwise through the shared openDocLauncher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pickImageLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            openDocLauncher.launch(Intent.createChooser(intent, "Select Picture"));
        }
    }
    /**
     * Requires bindDailyOfferProof from showProofSheet. Hides the drop zone and attaches playback
     * controls anchored to the video view.
     */
    public final void showVideoPreview(Uri uri) {
        bindDailyOfferProof.dropZoneVideo.setVisibility(View.GONE);
        bindDailyOfferProof.lytVideo.setVisibility(View.VISIBLE);
        MediaController mediaController = new MediaController(activity);
        mediaController.setAnchorView(bindDailyOfferProof.videoView);
        bindDailyOfferProof.videoView.setMediaController(mediaController);
        bindDailyOfferProof.videoView.setVideoURI(uri);
        // seekTo takes milliseconds, so this moves 3 ms into the video without starting playback.
        bindDailyOfferProof.videoView.seekTo(3);
    }
    /**
     * A resultCode below 203 counts as success. For 201 or 202, the dialog shows the success icon
     * and a close label, and both buttons dismiss the sheet and finish the activity. For 401, it
     * shows the oops icon and OK, and the buttons leave the sheet and activity open.
     */
    public static void showResultDialog(ViewDailyOfferActivity activity, String title, String desc, int resultCode) {
        DialogUtils.show(activity, title, desc, resultCode < 203 ? R.drawable.ic_success : R.drawable.ic_oops_emoji, 1, resultCode < 203 ? activity.getString(R.string.close) : activity.getString(R.string.ok), activity.getString(R.string.no_thanks), new BtnListener() {
            public void onClose() {
                if (resultCode < 203) {
                    getUploadSheet(activity).dismiss();
                    activity.finish();
                }
            }

            public void onClick() {
                if (resultCode < 203) {
                    getUploadSheet(activity).dismiss();
                    activity.finish();
                }
            }
        });
    }

    /**
     * Returns null until showProofSheet has run.
     */
    public static BottomSheetDialog getUploadSheet(ViewDailyOfferActivity activity) {
        return activity.uploadSheet;
    }


    /**
     * approvalType 2 is checked first, whatever mediaType is, and sends the message with the
     * secret code. The attachment requests send only the file part, the message, the offer id and
     * the token, not the code.
     */
    public final void submitProof(String message, String code) {
        Call<DefResponse> call = null;

        // Every path through the callback below dismisses this loading dialog.
        LoadingDialog.show(activity, activity.getString(R.string.loading_));
        if (approvalType == 2) {
            call = Api.bridge().create(Request.class).submitDailyOffer(message, offerId, code, User.tok(activity));
        } else if (mediaType == 0) {
            if (selectedMediaUri == null) {
                call = Api.bridge().create(Request.class).submitDailyOffer(message, offerId, code, User.tok(activity));
            } else {
                // Reached only when selectedMediaUri is set, and cacheFilePath is always set with
                // it, so the path is present.
                File file = new File(cacheFilePath);

                RequestBody reqFile = RequestBody.create(file, MediaType.parse("image/*"));
                // The server expects images under "newimage" and videos under "video_file". The
                // part's file name is the cached copy's display name.
                MultipartBody.Part partImage = MultipartBody.Part.createFormData("newimage", file.getName(), reqFile);

                call = Api.bridge().create(Request.class).submitDailyOfferWithAttach(partImage, message, offerId, User.tok(activity));
            }
        } else if (mediaType == 1) {
            // Unlike the image branch, this one does not check selectedMediaUri.
            // onSubmitProofClick makes that check before calling when approvalType is below 2.
            File file = new File(cacheFilePath);

            RequestBody reqFile = RequestBody.create(file, MediaType.parse("video/*"));
            MultipartBody.Part partVideo = MultipartBody.Part.createFormData("video_file", file.getName(), reqFile);

            call = Api.bridge().create(Request.class).submitDailyOfferWithAttach(partVideo, message, offerId, User.tok(activity));
        }

        call.enqueue(new Callback<DefResponse>() {

            public void onResponse(Call<DefResponse> call, Response<DefResponse> response) {
                // Runs first in both callbacks, paired with the LoadingDialog.show call before the
                // request.
                LoadingDialog.dismiss(activity);
                try {
                    // For an unsuccessful HTTP response or an empty body, only the loading dialog
                    // is dismissed and nothing else is shown.
                    if (response.isSuccessful() && response.body() != null) {
                        // Status is compared as a string. "201" and "202" both mark the offer done
                        // and update wallet and diamonds. "202" also calls AudioPlayer.play and uses
                        // a different title.
                        if (response.body().getStatus().equals("201")) {
                            ViewDailyOfferActivity.getUploadSheet(ViewDailyOfferActivity.this).dismiss();

                            DailyOfferActivity.removeItem = true;
                            App.get().updateWallet(response.body().getBalance());
                            App.get().updateDiamond(response.body().getDiamond());
                            showResultDialog(ViewDailyOfferActivity.this, activity.getString(R.string.offer_has_submitted), response.body().getMessage(), 201);

                        } else if (response.body().getStatus().equals("202")) {
                            ViewDailyOfferActivity.getUploadSheet(ViewDailyOfferActivity.this).dismiss();

                            DailyOfferActivity.removeItem = true;
                            App.get().updateWallet(response.body().getBalance());
                            AudioPlayer.play();
                            App.get().updateDiamond(response.body().getDiamond());
                            showResultDialog(ViewDailyOfferActivity.this, activity.getString(R.string.congratulation), response.body().getMessage(), 202);

                        } else {
                            // Any other status is passed as 401 so showResultDialog treats it as
                            // failure and keeps the sheet open for another try.
                            showResultDialog(ViewDailyOfferActivity.this, activity.getString(R.string.oops), response.body().getMessage(), 401);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(@NonNull Call<DefResponse> call, Throwable t) {
                // On a network failure the sheet stays open, so the user can press submit again.
                LoadingDialog.dismiss(activity);
                Toast.makeText(activity, "Upload failed", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (youTubePlayerView != null) {
            youTubePlayerView.release();
        }
    }

    /**
     * Each call builds a fresh sheet and binding, replacing the earlier ones. selectedMediaUri and
     * cacheFilePath are not reset, so an earlier pick still satisfies onSubmitProofClick even
     * though the new sheet shows no preview.
     */
    public static void showProofSheet(ViewDailyOfferActivity activity) {
        activity.bind.submitProof.startAnimation(AnimationUtils.loadAnimation(activity.activity, R.anim.bounce));
        activity.uploadSheet = new BottomSheetDialog(activity.activity, R.style.FullScreenDialogStyle);
        View view = activity.getLayoutInflater().inflate(
                R.layout.layout_dailyoffer_proof, null, false);
        activity.bindDailyOfferProof = LayoutDailyofferProofBinding.bind(view);
        activity.uploadSheet.setContentView(activity.bindDailyOfferProof.getRoot());
        // Because the sheet is not cancelable, it closes only through its close button or a
        // dismiss from the result or proof-required dialogs.
        activity.uploadSheet.setCancelable(false);

        // approvalType 2 shows only the secret-code input. Otherwise mediaType 0 shows the image
        // area and 1 the video area. Any other mediaType shows neither.
        if (activity.approvalType == 2) {
            activity.bindDailyOfferProof.lytSecretCode.setVisibility(View.VISIBLE);
        } else {
            if (activity.mediaType == 0) {
                activity.bindDailyOfferProof.lytUploadImage.setVisibility(View.VISIBLE);
            } else if (activity.mediaType == 1) {
                activity.bindDailyOfferProof.lytUploadVideo.setVisibility(View.VISIBLE);
            }
        }
        // The upload and edit buttons share one listener per media type, so picking again follows
        // the same path as the first pick.
        ButtonClickListener videoClick = new ButtonClickListener(activity, 1);
        ButtonClickListener imageClick = new ButtonClickListener(activity, 2);
        activity.bindDailyOfferProof.uploadVideo.setOnClickListener(videoClick);
        activity.bindDailyOfferProof.videoEdit.setOnClickListener(videoClick);
        activity.bindDailyOfferProof.uploadImage1.setOnClickListener(imageClick);
        activity.bindDailyOfferProof.imgEdit.setOnClickListener(imageClick);
        activity.bindDailyOfferProof.close.setOnClickListener(new ButtonClickListener(activity, 5));
        activity.bindDailyOfferProof.submit.setOnClickListener(new ButtonClickListener(activity, 6));
        // Showing a dialog on a finishing activity can fail because its window token is gone.
        if (!activity.activity.isFinishing()) {
            activity.uploadSheet.show();
        }
    }

    /**
     * When permission is denied, only a toast is shown. When granted, mediaType 1 opens the video
     * picker and any other value opens the image picker.
     */
    public static void onStoragePermissionResult(ViewDailyOfferActivity activity, Boolean granted) {
        if (granted) {
            if (activity.mediaType == 1) {
                activity.launchVideoPicker();
            } else {
                activity.launchImagePicker();
            }

        } else {
            Ui.toast(activity.activity, activity.getString(R.string.storage_permission_needed));

        }
    }

    /**
     * Requires showProofSheet to have run, since both the binding and the sheet are dereferenced.
     */
    public static void closeUploadSheet(ViewDailyOfferActivity activity) {
        activity.bindDailyOfferProof.close.startAnimation(AnimationUtils.loadAnimation(activity.activity, R.anim.bounce));
        activity.uploadSheet.dismiss();
    }

    /**
     * When approvalType is below 2 and mediaType is 0 or 1, the matching media must be attached;
     * otherwise a dialog appears whose close button dismisses the whole sheet. Every other
     * combination needs a non-empty trimmed secret code. For example, approvalType 2 with a code
     * of only spaces gets the enter-code toast and no request.
     */
    public static void onSubmitProofClick(ViewDailyOfferActivity activity) {
        activity.bindDailyOfferProof.submit.startAnimation(AnimationUtils.loadAnimation(activity.activity, R.anim.bounce));

        if (activity.approvalType < 2 && activity.mediaType == 0) { // Image proof required
            if (activity.selectedMediaUri == null) {
                DialogUtils.show(activity, activity.getString(R.string.image_proof_required),
                        activity.getString(R.string.please_attach_offer_complete_screenshot), R.drawable.ic_oops_emoji, 1,
                        activity.getString(R.string.ok), activity.getString(R.string.close), new BtnListener() {
                            @Override
                            public void onClick() {
                            }

                            @Override
                            public void onClose() {
                                getUploadSheet(activity).dismiss();
                            }
                        });
                // Returns without submitting, so no loading dialog or request starts while the
                // proof is missing.
                return;
            }
            // The secret code is passed here too, but the image-upload request in submitProof does
            // not send it.
            activity.submitProof(InputUtils.trimmedText(activity.bindDailyOfferProof.message),
                    activity.bindDailyOfferProof.secretCode.getText().toString().trim());
        } else if (activity.approvalType < 2 && activity.mediaType == 1) { // Video proof required
            if (activity.selectedMediaUri == null) {
                DialogUtils.show(activity, activity.getString(R.string.video_proof_required),
                        activity.getString(R.string.please_attach_offer_complete_video), R.drawable.ic_oops_emoji, 1,
                        activity.getString(R.string.ok), activity.getString(R.string.close), new BtnListener() {
                            @Override
                            public void onClick() {
                            }

                            @Override
                            public void onClose() {
                                getUploadSheet(activity).dismiss();
                            }
                        });
                // Returns without submitting when no video has been picked.
                return;
            }
            activity.submitProof(InputUtils.trimmedText(activity.bindDailyOfferProof.message),
                    activity.bindDailyOfferProof.secretCode.getText().toString().trim());
        } else {
            // Reached for approvalType 2 or above, or for a mediaType other than 0 and 1. The code
            // is trimmed before the emptiness check, so "  " counts as empty.
            if (activity.bindDailyOfferProof.secretCode.getText().toString().trim().isEmpty()) {
                // Ask for the secret code
                Toast.makeText(activity.activity, R.string.enter_code, Toast.LENGTH_SHORT).show();
            } else {
                activity.submitProof(InputUtils.trimmedText(activity.bindDailyOfferProof.message),
                        activity.bindDailyOfferProof.secretCode.getText().toString().trim());
            }
        }
    }
}
