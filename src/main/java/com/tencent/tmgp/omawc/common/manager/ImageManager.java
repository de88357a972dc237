/*
 * Static helpers that read image dimensions, query the device media store, open the system gallery
 * picker, and turn resources, files, assets, paths, URIs and byte arrays into bitmaps. Dimension
 * reads use bounds-only decoding. The synchronous decoders pick an inSampleSize from the size
 * ratio, then scale the result to the exact requested size. Every media-store query goes through
 * the getDeviceImageCursor overload chain, which turns an ImageOrderType into a sort-order string,
 * so callers choose ordering and row limits with that enum. The Glide loaders deliver bitmaps
 * asynchronously to the given Target and bypass both the memory and disk caches; most of them need
 * the global application context and do nothing without it.
 */
package com.tencent.tmgp.omawc.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.util.ResizeTransformation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class ImageManager {

    /**
     * Marker for keeping the source size. The Glide paths below swap it for Integer.MIN_VALUE,
     * Glide's original-size value, and makeAssetToBitmap keeps the decoded dimensions when either
     * request size equals it.
     */
    public static final int ORIGIN_SIZE = -1;

    /**
     * Reads only the header: with inJustDecodeBounds set, the decoder fills outWidth without
     * allocating pixels. Returns 0 when the application context is null or decoding throws.
     */
    public static int getResourceWidth(int resId) {
        int sizeWidth = 0;

        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            BitmapFactory.Options options = new BitmapFactory.Options();

            try {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(GlobalApplication.getGlobalApplicationContext().getResources(), resId, options);
                sizeWidth = options.outWidth;
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }

        return sizeWidth;
    }

    /**
     * Same bounds-only read as getResourceWidth, returning outHeight, or 0 when the context is
     * null or decoding throws.
     */
    public static int getResourceHeight(int resId) {
        int sizeHeight = 0;

        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            BitmapFactory.Options options = new BitmapFactory.Options();

            try {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(GlobalApplication.getGlobalApplicationContext().getResources(), resId, options);
                sizeHeight = options.outHeight;
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }

        return sizeHeight;
    }

    /**
     * Opens the asset, decodes its bounds only and returns outWidth. Returns 0 for a null context
     * or path, and lets an IOException from opening, rewinding or closing the stream reach the
     * caller.
     */
    public static int getAssetWidth(String assetPath) throws IOException {
        int sizeWidth = 0;

        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext()) &&
                !NullInfo.isNull(assetPath)) {
            InputStream inputStream = GlobalApplication.getGlobalApplicationContext().getAssets().open(assetPath);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.reset();
            inputStream.close();

            sizeWidth = options.outWidth;
        }

        return sizeWidth;
    }

    /**
     * Same bounds-only asset read as getAssetWidth, returning outHeight under the same null and
     * exception rules.
     */
    public static int getAssetHeight(String assetPath) throws IOException {
        int sizeHeight = 0;

        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext()) &&
                !NullInfo.isNull(assetPath)) {
            InputStream inputStream = GlobalApplication.getGlobalApplicationContext().getAssets().open(assetPath);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.reset();
            inputStream.close();

            sizeHeight = options.outHeight;
        }

        return sizeHeight;
    }

    /**
     * Resolves a file path to its media-store orientation in two queries. First the thumbnails
     * table maps the path, matched against its DATA column, to an IMAGE_ID; then the images table
     * maps that id to ORIENTATION, the stored rotation in degrees. A null context, a null first
     * cursor or a missing column yields 0.
     */
    public static int getOrientation(String imagePath, ImageOrderType imageOrderType) {
        int imageOrientation = 0;

        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            Uri imageUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
            String []projection = {MediaStore.Images.Thumbnails.IMAGE_ID};
            String selection = MediaStore.Images.Thumbnails.DATA + "=?";
            String []selectionArgs = {imagePath};
            Cursor cursor = getDeviceImageCursor(GlobalApplication.getGlobalApplicationContext(), imageUri, projection, selection, selectionArgs, imageOrderType);
            int imageId = 0;

            if(cursor != null) {
                // If several rows match, the id of the last one wins. With no rows, imageId stays
                // 0 and the second query searches for _ID 0.
                while (cursor.moveToNext()) {
                    try {
                        imageId = cursor.getInt(cursor.getColumnIndexOrThrow(projection[0]));
                    } catch (IllegalArgumentException e) {
                        cursor.close();
                        return imageOrientation;
                    }
                }

                cursor.close();
            } else {
                return imageOrientation;
            }

            // Look up the orientation of the original image by its id
            imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{MediaStore.Images.Media.ORIENTATION};
            selection = MediaStore.Images.Media._ID + "=?";
            selectionArgs = new String[]{String.valueOf(imageId)};
            cursor = getDeviceImageCursor(GlobalApplication.getGlobalApplicationContext(), imageUri, projection, selection, selectionArgs, imageOrderType);

            if(cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        imageOrientation = cursor.getInt(cursor.getColumnIndexOrThrow(projection[0]));
                    } catch (IllegalArgumentException e) {
                        cursor.close();
                        return 0;
                    }
                }

                cursor.close();
            }
        }

        return imageOrientation;
    }

    /**
     * Starts the system picker for images; the chosen image comes back in the activity's
     * onActivityResult under requestCode.
     */
    public static void openDeviceGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same picker, but started through the fragment so the result is routed to the fragment's
     * onActivityResult with requestCode.
     */
    public static void openDeviceGallery(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Queries every row of uri with no selection, using the DEFAULT order.
     */
    private static Cursor getDeviceImageCursor(Context context, Uri uri, String []projection) {
        return getDeviceImageCursor(context, uri, projection, null, null, ImageOrderType.DEFAULT);
    }

    private static Cursor getDeviceImageCursor(Context context, Uri uri, String []projection, ImageOrderType imageOrderType) {
        return getDeviceImageCursor(context, uri, projection, null, null, imageOrderType);
    }

    /**
     * Maps the order enum to a sort string, except that DEFAULT on the thumbnails URI passes null,
     * so the provider applies its own order instead of the bucket-name order DEFAULT gives
     * elsewhere. For example, getOrientation's first query uses the thumbnails URI with DEFAULT
     * and gets no sort from this code, while the same enum on the images URI sorts by
     * BUCKET_DISPLAY_NAME.
     */
    private static Cursor getDeviceImageCursor(Context context, Uri uri, String []projection, String selection, String []selectionArgs, ImageOrderType imageOrderType) {
        return getDeviceImageCursor(context, uri, projection, selection, selectionArgs,
                (imageOrderType == ImageOrderType.DEFAULT && MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI.equals(uri)) ? null : getImageSortOrder(imageOrderType));
    }

    /**
     * Every query ends here. It returns null instead of querying when the context or its
     * application context is null, so callers must handle a null cursor.
     */
    private static Cursor getDeviceImageCursor(Context context, Uri uri, String []projection, String selection, String []selectionArgs, String sortOrder) {
        return (!NullInfo.isNull(context) && !NullInfo.isNull(context.getApplicationContext())) ? context.getApplicationContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder) : null;
    }

    public static String getDeviceFirstImageUri(Context context) {
        return getDeviceFirstImageUri(context, ImageOrderType.DEFAULT);
    }

    /**
     * Returns the DATA path of the last row the cursor visits, so "first" only holds when the
     * order limits the result; DESC_LIMIT_1, for instance, yields the image with the highest _ID.
     * Returns an empty string for a null cursor, no rows or a missing column.
     */
    public static String getDeviceFirstImageUri(Context context, ImageOrderType imageOrderType) {
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String []projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getDeviceImageCursor(context, imageUri, projection, imageOrderType);
        String data = "";

        if(cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    data = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                } catch (IllegalArgumentException e) {
                    cursor.close();
                    return "";
                }
            }

            cursor.close();
        }

        return data;
    }

    public static String getDeviceFirstThumbnailImageUri(Context context) {
        return getDeviceFirstThumbnailImageUri(context, ImageOrderType.DEFAULT);
    }

    /**
     * Like getDeviceFirstImageUri but over the thumbnails table. The result is null, not empty,
     * when the cursor has no rows, while a null cursor or a missing column gives an empty string.
     */
    public static String getDeviceFirstThumbnailImageUri(Context context, ImageOrderType imageOrderType) {
        Uri imageUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
        String []projection = {MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = getDeviceImageCursor(context, imageUri, projection, imageOrderType);
        String data = null;

        if(cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    data = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                } catch (IllegalArgumentException e) {
                    cursor.close();
                    return "";
                }
            }

            cursor.close();
        } else {
            return "";
        }

        return data;
    }

    /**
     * Finds an image id, then its thumbnail path. The images table yields the _ID of the last row
     * visited (DATA is projected but not read), and the thumbnails table is then queried by
     * IMAGE_ID for its DATA. Returns an empty string when a cursor is null, a column is missing or
     * no image row exists.
     */
    public static String getDeviceThumbnailImageIdToUri(Context context, ImageOrderType imageOrderType) {
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String []projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        Cursor cursor = getDeviceImageCursor(context, imageUri, projection, imageOrderType);
        int imageId = -1;
        String data = null;

        if(cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    imageId = cursor.getInt(cursor.getColumnIndexOrThrow(projection[1]));
                } catch (IllegalArgumentException e) {
                    cursor.close();
                    return "";
                }
            }

            cursor.close();
        } else {
            return "";
        }

        // -1 survives only when the first query returned no rows.
        if(imageId == -1) {
            return "";
        }

        imageUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
        projection = new String[]{MediaStore.Images.Thumbnails.DATA};
        String selection = MediaStore.Images.Thumbnails.IMAGE_ID + "=?";
        String []selectionArgs = {String.valueOf(imageId)};
        // The same order type is applied to the thumbnail query; with DEFAULT, this URI gets no
        // sort order.
        cursor = getDeviceImageCursor(context, imageUri, projection, selection, selectionArgs, imageOrderType);

        if(cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    data = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                } catch (IllegalArgumentException e) {
                    cursor.close();
                    return "";
                }
            }

            cursor.close();
        } else {
            return "";
        }

        if(data == null) {
            // No thumbnail yet: let the media store generate them, then query this image's row again
            MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
            MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), imageId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
            // The retry reuses the thumbnails URI, projection and IMAGE_ID selection, and data can
            // still be null if no thumbnail row appears.
            cursor = getDeviceImageCursor(context, imageUri, projection, selection, selectionArgs, imageOrderType);
            if(cursor != null) {
                while (cursor.moveToNext()) {
                    data = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                }
                cursor.close();
            } else {
                return "";
            }
        }

        return data;
    }

    /**
     * Builds the ORDER BY text handed to the content resolver. The LIMIT variants carry the limit
     * inside that string, so DESC_LIMIT_1 becomes "_id DESC LIMIT 1" and asks for only the
     * highest-id row. DEFAULT and any unmatched value sort by bucket display name.
     */
    private static String getImageSortOrder(ImageOrderType imageOrderType) {
        String sortOrder;

        switch (imageOrderType) {
            case DEFAULT:
                sortOrder = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
                break;
            case DESC_LIMIT_1:
                sortOrder = MediaStore.Images.Media._ID + " DESC LIMIT 1";
                break;
            case ASC_LIMIT_1:
                sortOrder = MediaStore.Images.Media._ID + " ASC LIMIT 1";
                break;
            case DESC:
                sortOrder = MediaStore.Images.Media._ID + " DESC";
                break;
            case ASC:
                sortOrder = MediaStore.Images.Media._ID + " ASC";
                break;
            default:
                sortOrder = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
                break;
        }

        return sortOrder;
    }

    /**
     * Integer.MIN_VALUE for both sizes is Glide's original-size value, so the resource loads at
     * its own size.
     */
    public static void makeResourceToBitmap(int resId, Target simpleTarget) {
        makeResourceToBitmap(resId, Integer.MIN_VALUE, Integer.MIN_VALUE, simpleTarget);
    }

    /**
     * Loads the resource asynchronously into simpleTarget at the override size. Skipping the
     * memory cache, disabling the disk cache and attaching a fresh random signature make each call
     * decode anew rather than reuse an earlier result. Does nothing if the application context is
     * null.
     */
    public static void makeResourceToBitmap(int resId, int width, int height, Target simpleTarget) {
        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            Glide.with(GlobalApplication.getGlobalApplicationContext())
                    .load(Integer.valueOf(resId))
                    .asBitmap()
                    .override(width, height)
                    .dontAnimate()
                    .dontTransform()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .into(simpleTarget);
        }
    }

    /**
     * Same uncached, untransformed load for a file, using the caller's application context;
     * nothing happens for a null context.
     */
    public static void makeFileToBitmap(Context context, File file, Target simpleTarget) {
        if(!NullInfo.isNull(context)) {
            Glide
                    .with(context.getApplicationContext())
                    .load(file)
                    .asBitmap()
                    .dontAnimate()
                    .dontTransform()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .into(simpleTarget);
        }
    }

    /**
     * Synchronous two-pass decode. The first pass reads bounds; inSampleSize is then the truncated
     * larger of the two size ratios; finally the decoded bitmap is scaled to exactly reqWidth by
     * reqHeight, which can change its aspect ratio. Request sizes should be positive, as the
     * ORIGIN_SIZE marker isn't handled here.
     */
    public static Bitmap makeFileToBitmap(File file, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        final int imageWidth = options.outWidth;
        final int imageHeight = options.outHeight;

        int inSampleSize = 1;

        // Example: a 4000x3000 file with a 1000x1000 request gives ratios 4.0 and 3.0, so
        // inSampleSize is 4. A 1500x1500 file gives 1.5 on both sides, truncated to 1, so the full
        // image is decoded and only scaled.
        if (imageWidth > reqWidth || imageHeight > reqHeight) {
            final float widthRatio = (float) imageWidth / (float) reqWidth;
            final float heightRatio = (float) imageHeight / (float) reqHeight;

            if(widthRatio > heightRatio) {
                inSampleSize = (int)widthRatio;
            } else if(heightRatio > widthRatio){
                inSampleSize = (int)heightRatio;
            } else {
                inSampleSize = (int)widthRatio;
            }
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        // The subsampled bitmap is only roughly the requested size, so this last step forces the
        // exact dimensions.
        return resizeBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options), reqWidth, reqHeight);
    }

    /**
     * Same two-pass sampling as the file version, but reading one asset stream twice. A request
     * size of -1 (ORIGIN_SIZE) on either side keeps the decoded dimensions and disables sampling.
     * The stream is closed in finally whether decoding succeeds or throws.
     */
    public static Bitmap makeAssetToBitmap(Context context, String path, int reqWidth, int reqHeight) throws IOException {
        InputStream inputStream = context.getApplicationContext().getAssets().open(path);

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(inputStream, null, options);
            // Rewinds so the full decode below reads the stream from its start; otherwise it would
            // continue from where the bounds pass stopped.
            inputStream.reset();

            int imageWidth = 0;
            int imageHeight = 0;
            int inSampleSize = 1;

            imageWidth = options.outWidth;
            imageHeight = options.outHeight;

            // Example: reqWidth -1 with a 640x480 asset sets the request to 640x480, so the final
            // resize leaves the size unchanged.
            if(reqWidth == -1 || reqHeight == -1) {
                reqWidth = imageWidth;
                reqHeight = imageHeight;
            } else {
                if(imageWidth > reqWidth || imageHeight > reqHeight) {
                    final float widthRatio = (float)imageWidth / (float)reqWidth;
                    final float heightRatio = (float)imageHeight / (float)reqHeight;

                    if(widthRatio > heightRatio) {
                        inSampleSize = (int)widthRatio;
                    } else if(heightRatio > widthRatio){
                        inSampleSize = (int)heightRatio;
                    } else {
                        inSampleSize = (int)widthRatio;
                    }
                }
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;

            return resizeBitmap(BitmapFactory.decodeStream(inputStream, null, options), reqWidth, reqHeight);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Passes Integer.MIN_VALUE directly, the same value ORIGIN_SIZE is converted to in the
     * overload below.
     */
    public static void makePathToBitmap(ImageInfo.LoadImageType loadImageType, String path, Target simpleTarget) {
        makePathToBitmap(loadImageType, path, Integer.MIN_VALUE, Integer.MIN_VALUE, simpleTarget);
    }

    /**
     * Converts ORIGIN_SIZE on either side to Integer.MIN_VALUE before building the
     * ResizeTransformation, then delegates to the transformation overload.
     */
    public static void makePathToBitmap(ImageInfo.LoadImageType loadImageType, String path, int reqWidth, int reqHeight, Target simpleTarget) {
        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            reqWidth = reqWidth == ORIGIN_SIZE ? Integer.MIN_VALUE : reqWidth;
            reqHeight = reqHeight == ORIGIN_SIZE ? Integer.MIN_VALUE : reqHeight;
            ResizeTransformation resizeTransformation = new ResizeTransformation(GlobalApplication.getGlobalApplicationContext(), reqWidth, reqHeight);

            makePathToBitmap(loadImageType, path, resizeTransformation, simpleTarget);
        }
    }

    public static void makePathToBitmap(ImageInfo.LoadImageType loadImageType, String path, Transformation transformation, Target simpleTarget) {
        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            switch (loadImageType) {
                case FILE:
                    path = "file://" + path;
                    break;
                case ASSET:
                    path = "file:///android_asset/" + path;
                    break;
                case URL:
                    path = NetInfo.server("https://storage.example/images" + path);
                    break;
                case FULL_URL:
                    break;
                default:
                    return;
            }

            Glide
                    .with(GlobalApplication.getGlobalApplicationContext())
                    .load(path)
                    .asBitmap()
                    .dontAnimate()
                    .transform(new Transformation[] {transformation})
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .into(simpleTarget);
        }
    }

    public static void makeURIToBitmap(Uri imageUri, Target simpleTarget) {
        makeURIToBitmap(imageUri, Integer.MIN_VALUE, Integer.MIN_VALUE, simpleTarget);
    }

    /**
     * Same ORIGIN_SIZE conversion as makePathToBitmap before delegating to the transformation
     * overload.
     */
    public static void makeURIToBitmap(Uri imageUri, int reqWidth, int reqHeight, Target simpleTarget) {
        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            reqWidth = reqWidth == ORIGIN_SIZE ? Integer.MIN_VALUE : reqWidth;
            reqHeight = reqHeight == ORIGIN_SIZE ? Integer.MIN_VALUE : reqHeight;
            ResizeTransformation resizeTransformation = new ResizeTransformation(GlobalApplication.getGlobalApplicationContext(), reqWidth, reqHeight);

            makeURIToBitmap(imageUri, resizeTransformation, simpleTarget);
        }
    }

    /**
     * Loads the URI uncached with the supplied transformation into simpleTarget; does nothing
     * without the application context.
     */
    public static void makeURIToBitmap(Uri imageUri, Transformation transformation, Target simpleTarget) {
        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            Glide
                    .with(GlobalApplication.getGlobalApplicationContext())
                    .load(imageUri)
                    .asBitmap()
                    .dontAnimate()
                    .transform(new Transformation[] {transformation})
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .into(simpleTarget);
        }
    }

    /**
     * Decodes an in-memory byte array without transformation. Unlike the other loaders, it uses
     * the caller's context with no null check and sets no random signature, though both caches are
     * still disabled.
     */
    public static void makeByteToBitmap(Context context, byte []bytes, Target simpleTarget) {
        Glide
                .with(context.getApplicationContext())
                .load(bytes)
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(simpleTarget);
    }

    /**
     * Scales to exactly width by height with bilinear filtering, ignoring the source aspect ratio.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Center-crops to a square whose side is the shorter dimension. A 1200x800 bitmap has
     * difference 400, so the 800x800 crop starts at x 200; an 800x1200 one starts at y 200. A
     * square source goes through createBitmap over its full area.
     */
    public static Bitmap getSquareBitmap(Bitmap srcBitmap) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        int difference = width - height;

        if (difference > 0) {
            return Bitmap.createBitmap(srcBitmap, (difference / 2), 0, height, height);
        } else if (difference < 0) {
            return Bitmap.createBitmap(srcBitmap, 0, (-difference / 2), width, width);
        } else {
            return Bitmap.createBitmap(srcBitmap, 0, 0, width, height);
        }
    }

    /**
     * Same center crop as getSquareBitmap, with a -1 x scale that mirrors the cropped square left
     * to right; filtering is off.
     */
    public static Bitmap getSquareBitmapToSideInversion(Bitmap srcBitmap) {
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);

        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        int difference = width - height;

        if (difference > 0) {
            return Bitmap.createBitmap(srcBitmap, (difference / 2), 0, height, height, matrix, false);
        } else if (difference < 0) {
            return Bitmap.createBitmap(srcBitmap, 0, (-difference / 2), width, width, matrix, false);
        } else {
            return Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, false);
        }
    }

    public enum ImageType {
        ORIGIN,
        THUMBNAIL,
    }

    /**
     * Chooses the media-store sort order via getImageSortOrder. DEFAULT sorts by bucket name, or
     * uses the provider's order on the thumbnails URI; the others sort by _ID ascending or
     * descending, with the LIMIT_1 variants asking for a single row.
     */
    public enum ImageOrderType {
        DEFAULT,
        DESC_LIMIT_1,
        ASC_LIMIT_1,
        DESC,
        ASC,
    }
}
