// Stand-in for Android-Image-Cropper's CropImage: reads a crop result (uri, error) from a result intent.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final String CROP_IMAGE_EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    /** The result carried by the intent: its data uri and the error it names, if any. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return new ActivityResult(null, null);
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(CROP_IMAGE_EXTRA_ERROR));
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        public ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped image's uri. */
        public Uri b() {
            return uri;
        }

        /** The error of a failed crop. */
        public Exception c() {
            return error;
        }
    }
}
