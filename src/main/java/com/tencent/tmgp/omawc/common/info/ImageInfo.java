/*
 * Holds image constants: file-extension strings, size and compression numbers for originals and
 * thumbnails, and the kinds of source an image can be loaded from.
 */
package com.tencent.tmgp.omawc.common.info;

public class ImageInfo {

    public static final String PNG = "png";
    public static final String JPEG = "jpg";
    public static final String GIF = "gif";

    // 원본사진 크기와 형식
    public static final int ORIGIN_IMAGE_SIZE = 720;
    public static final int COMPRESS_FORMAT_JPEG = 90;

    // thumbnail 사진 크기와 형식
    public static final int THUMB_IMAGE_SIZE = 512;
    public static final int THUMB_COMPRESS_FORMAT_JPEG = 50;

    public enum LoadImageType {
        NONE,
        RES,
        FILE,
        ASSET,
        URI,
        URL,
        FULL_URL,
        BITMAP
    }

}
