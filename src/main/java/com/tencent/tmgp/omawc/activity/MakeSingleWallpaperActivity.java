/*
 * Shows wallpaper images built from a canvas set so the user can crop one and save it as a JPEG.
 * The canvas set comes from the intent and is handed to downLoadImages through a handler message.
 * Each download adds a bitmap or lowers canvasCount, and each one calls downloadEnd. The last one
 * to finish writes every bitmap to a JPEG file and loads the first into the crop view. The arrow
 * buttons then cycle through uris, and saving sets isSave, which changes the exit prompt.
 */
package com.tencent.tmgp.omawc.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.widget.BasicToast;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.manager.PermissionManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class MakeSingleWallpaperActivity extends BasicActivity implements View.OnClickListener {
    private CropImageView mCropImageView;
    private Uri mCropImageUri;

    /**
     * File URIs of the downloaded bitmaps written to JPEG files, in the same order as bitmaps; the
     * save button does nothing while this is empty.
     */
    private ArrayList<Uri> uris = new ArrayList<>();
    /**
     * Filled in the order the downloads finish, not the order of the canvases.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Index into uris of the image shown in the crop view; moveLeft and moveRight keep it within 0
     * to uris.size() - 1.
     */
    private int currentImageIndex = 0;
    /**
     * Number of canvases with a publish thumb path, and so the number of downloads started,
     * lowered by one for each load that fails. downloadEnd waits until bitmaps reaches this size.
     */
    private int canvasCount;

    private FrameLayout frameLayoutNaviPanel;
    private IconView iconViewLeft;
    private IconView iconViewRight;
    private IconView iconViewClose;
    private IconView iconViewSave;
    private IconView iconViewExit;
    private LinearLayout linearLayoutActionPanel;

    private static final int WHAT_IMAGE_DOWNLOAD = 1;

    /**
     * Set only after a crop is saved; showExitDialog uses it to choose the exit message.
     */
    private boolean isSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_single_wallpaper);

        init();
    }

    @Override
    public void init() {
        super.init();

        // The download is not started here: it is posted to uiHandler, so downLoadImages runs when
        // the handler processes the message, not inside init.
        CanvasSet canvasSet = getIntent().getParcelableExtra("canvas_set");

        Message message = new Message();
        message.what = WHAT_IMAGE_DOWNLOAD;
        message.obj = canvasSet;
        uiHandler.sendMessage(message);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what) {
            case WHAT_IMAGE_DOWNLOAD:
                downLoadImages((CanvasSet) message.obj);
                break;
        }
    }

    @Override
    public void initUI() {
        super.initUI();

        frameLayoutNaviPanel = findViewById(R.id.wallpaper_single_framelayout_navi_panel);
        iconViewLeft = findViewById(R.id.wallpaper_single_iconview_left_arrow);
        iconViewRight = findViewById(R.id.wallpaper_single_iconview_right_arrow);
        iconViewClose = findViewById(R.id.wallpaper_single_iconview_close);
        iconViewSave = findViewById(R.id.wallpaper_single_iconview_save);
        iconViewExit = findViewById(R.id.wallpaper_single_iconview_exit);
        linearLayoutActionPanel = findViewById(R.id.wallpaper_single_linearlayout_action_panel);

        mCropImageView = findViewById(R.id.CropImageView);
        // The display's pixel width and height are passed to the crop view's a method.
        mCropImageView.a(DisplayManager.getInstance().getDisplayWidth(), DisplayManager.getInstance().getDisplayHeight());
    }

    @Override
    public void initUISize() {
        super.initUISize();

        // The crop view spans the parent's width and 734 units of height, scaled by DisplayManager
        // to the screen.
        DisplayManager.getInstance().changeSameRatioLayoutParam(mCropImageView, LinearLayout.LayoutParams.MATCH_PARENT, 734);
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewClose, 116, 116);
        DisplayManager.getInstance().changeSameRatioLayoutParam(linearLayoutActionPanel, LinearLayout.LayoutParams.MATCH_PARENT, 120);

        // 타이틀 부분
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.wallpaper_single_linearlayout_title_panel), 0, 100, 0, 300);
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.wallpaper_single_resizetextview_description), 0, 10, 0, 0);

        // 하단 버튼 부분
        DisplayManager.getInstance().changeSameRatioMargin(iconViewSave, 19, 0, 11, 0);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewExit, 78, 0, 60, 0);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();

        iconViewClose.setOnClickListener(this);
        iconViewSave.setOnClickListener(this);
        iconViewExit.setOnClickListener(this);
        iconViewLeft.setOnClickListener(this);
        iconViewRight.setOnClickListener(this);
    }

    private void downLoadImages(CanvasSet canvasSet) {
        // downloadEnd closes this progress once every counted download has finished; with
        // nothing to download it is closed at the end of this method.
        LoadProgress.start();

        Log.d("downLoadImages : " + canvasSet.getCanvases().size());

        // With an empty canvas list canvasCount keeps its old value, which starts at 0, so the
        // check below closes the progress at once.
        if (canvasSet.getCanvases().size() > 0) {
            canvasCount = 0;

            for (Canvas canvas : canvasSet.getCanvases()) {
                // A canvas is counted when its publish thumb path is set, and its publish origin
                // path is the one fetched; the count is fixed before any callback can run only if
                // the loads report back later than this loop.
                if (!NullInfo.isNull(canvas.getPublishThumbPath())) {
                    ++canvasCount;

                    downloadStart(canvas.getPublishOriginPath());
                }
            }

            // The arrows appear only when two or more downloads were started, e.g. 3 counted
            // canvases show them and 1 hides them.
            if (canvasCount > 1) {
                iconViewLeft.setVisibility(View.VISIBLE);
                iconViewRight.setVisibility(View.VISIBLE);
            } else {
                iconViewLeft.setVisibility(View.INVISIBLE);
                iconViewRight.setVisibility(View.INVISIBLE);
            }
        }

        if (canvasCount == 0) {
            LoadProgress.close();
        }
    }

    /**
     * Empty handler; nothing in this class calls it.
     */
    public void onLoadImageClick(View view) {
    }

    /**
     * Save the cropped image as a JPEG in the pictures folder.
     */
    public void onCropImageClick() {
        Bitmap cropped = mCropImageView.getCroppedImage();
        if (cropped != null) {
            try {
                // The crop is written at JPEG quality 90, named with the current time in
                // milliseconds so each save gets a new file.
                FileManager.getPicturesBitmapToJPEG(cropped, "WALLPAPER_" + System.currentTimeMillis() + ".jpg", 90);

                // Only reached if the write did not throw; a failed write shows no toast and
                // leaves isSave unchanged.
                isSave = true;
                BasicToast.show(getString(R.string.wallpaper_saved));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A null result or one with no data URI is treated as a camera capture and maps to the
            // cache-file URI, which may be null.
            Uri imageUri = getPickImageResultUri(data);

            // For API >= 23 we need to check specifically that we have permissions to read external storage,
            // but we don't know if we need to for the URI so the simplest is to try open the stream and see if we get error.
            boolean requirePermissions = false;
            // Permission is requested only on API 23 and up, when read access is not granted and
            // opening the URI actually fails with a permission-style error.
            if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && isUriRequiresPermissions(imageUri)) {

                // request permissions and handle the result in onRequestPermissionsResult()
                requirePermissions = true;
                // Kept so onRequestPermissionsResult can load the same image once access is
                // granted.
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }

            if (!requirePermissions) {
                mCropImageView.setImageUriAsync(imageUri);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, and requestCode is ignored; a denial or a
        // missing pending URI shows the toast.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mCropImageView.setImageUriAsync(mCropImageUri);
        } else {
            Toast.makeText(this, "Required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the activity finishes only if the user confirms
        // in the dialog.
        showExitDialog();
    }

    /**
     * Get URI to image received from capture by camera.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        // Without an external cache directory the result is null.
        File getImage = getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "pickImageResult.jpeg"));
        }
        return outputFileUri;
    }

    /**
     * Get the URI of the selected image.<br/>
     * Will return the correct URI for camera and gallery image.
     *
     * @param data the returned data of the activity result
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            // When a data URI is present, it is treated as a camera result only if the action is
            // ACTION_IMAGE_CAPTURE; otherwise that data URI is returned.
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Test if we can open the given Android URI to test if permission required error is
     * thrown.<br>
     * Only relevant for API version 23 and above.
     *
     * @param uri the result URI of image pick.
     * @return true - required permissions are not granted, false - either no need for permissions
     * or they are granted
     */
    public boolean isUriRequiresPermissions(Uri uri) {
        try {
            ContentResolver resolver = getContentResolver();
            InputStream stream = resolver.openInputStream(uri);
            stream.close();
            return false;
        } catch (FileNotFoundException e) {
            // Only a FileNotFoundException caused by an ErrnoException means a permission is
            // needed; any other failure returns false and the image load is attempted anyway.
            if (e.getCause() instanceof ErrnoException) {
                return true;
            }
        } catch (Exception ee) {
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        SoundManager.getInstance().playButtonTap();

        switch (view.getId()) {
            case R.id.wallpaper_single_iconview_close:
                onBackPressed();
                break;

            case R.id.wallpaper_single_iconview_left_arrow:
                moveLeft();
                break;

            case R.id.wallpaper_single_iconview_right_arrow:
                moveRight();
                break;

            case R.id.wallpaper_single_iconview_save:
                // Saving needs at least one image written to a file by downloadEnd.
                if (uris.size() == 0) {
                    return;
                }

                if (PermissionManager.getInstance().isGrantedPermission(PermissionManager.PermissionType.WRITE_EXTERNAL_STORAGE)) {
                    onCropImageClick();
                } else {
                    MessageDialog.show(getString(R.string.wallpaper_permission_message), new OnSimpleDialogClickListener() {
                        @Override
                        public void onClick(boolean isPositive) {
                            if (isPositive) {
                                // After the system permission flow, the grant is checked again: if
                                // it was granted the crop is saved, and if not the error dialog
                                // shows the result text.
                                PermissionManager.getInstance().checkPermission(MakeSingleWallpaperActivity.this, PermissionManager.PermissionType.WRITE_EXTERNAL_STORAGE, new PermissionManager.OnPermissionListener() {
                                    @Override
                                    public void onResult(String result) {
                                        if (PermissionManager.getInstance().isGrantedPermission(PermissionManager.PermissionType.WRITE_EXTERNAL_STORAGE)) {
                                            onCropImageClick();
                                        } else {
                                            ErrorDialog.show(result);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                break;

            case R.id.wallpaper_single_iconview_exit:
                onBackPressed();

                break;
        }
    }

    private void downloadStart(String url) {
        try {
            Log.d("downloadStart : " + url);

            // Each image is requested from the URL at 720 by 720 through the callbacks below; if
            // the call itself throws, neither callback runs and downloadEnd waits for a count it
            // can never reach.
            ImageManager.makePathToBitmap(ImageInfo.LoadImageType.URL, url, 720, 720, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // A successful load adds its bitmap; a failed load lowers the count. Both
                    // reach downloadEnd.
                    bitmaps.add(resource);

                    downloadEnd();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // Lowering the target lets the remaining downloads still complete the set.
                    --canvasCount;

                    downloadEnd();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void downloadEnd() {
        Log.d("downloadEnd : " + bitmaps.size() + " / " + canvasCount);

        // The count is reached only once every started download has reported back. Example: with 3
        // counted and one failure, canvasCount drops to 2 and the second success makes both sizes
        // 2. If every load fails, both are 0, uris stays empty and only the progress is closed.
        if (bitmaps.size() == canvasCount) {
            uris.clear();

            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bitmap = bitmaps.get(i);

                try {
                    // Each bitmap is written to its own file, named by its position, e.g.
                    // "wallpaper_empty_0.jpg"; a bitmap whose write fails is skipped, so uris can
                    // be shorter than bitmaps.
                    Uri uri = Uri.fromFile(FileManager.getAppExternalBitmapToJPEG(bitmap, "wallpaper_empty_" + i + ".jpg"));

                    uris.add(uri);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (!uris.isEmpty()) {
                // currentImageIndex is still 0 here on the first completion, so the first written
                // image is shown.
                setCropImage(currentImageIndex);
            }

            LoadProgress.close();
        }
    }

    private void setCropImage(int index) {
        // The crop view loads the image from the file URI; the index must be within uris.
        mCropImageView.setImageUriAsync(uris.get(index));
    }

    private void moveLeft() {
        if (uris.size() > 1) {
            // Wraps around: with 3 images, moving left from 0 goes to 2.
            if (currentImageIndex - 1 < 0) {
                currentImageIndex = uris.size() - 1;
            } else {
                --currentImageIndex;
            }

            setCropImage(currentImageIndex);
        }
    }

    private void moveRight() {
        if (uris.size() > 1) {
            // Wraps around: with 3 images, moving right from 2 goes to 0. With one image or none,
            // both arrows do nothing.
            if (uris.size() - 1 <= currentImageIndex) {
                currentImageIndex = 0;
            } else {
                ++currentImageIndex;
            }

            setCropImage(currentImageIndex);
        }
    }

    private void showExitDialog() {
        // Before any save the message warns that nothing was saved; after a save the plain exit
        // message is used.
        String message = isSave ? getString(R.string.exit_message) : getString(R.string.wallpaper_dont_save);

        MessageDialog.show(message, new OnSimpleDialogClickListener() {
            @Override
            public void onClick(boolean isPositive) {
                if (isPositive) {
                    finish();
                }
            }
        });
    }
}
