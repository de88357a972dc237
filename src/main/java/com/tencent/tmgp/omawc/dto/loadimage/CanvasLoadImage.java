/*
 * Resolves where a canvas thumbnail should be loaded from. The constructor picks a load type
 * (none, internal file, asset or URL) and a path once, and callers then read them through the
 * LoadImage getters. A saved work is preferred over published and stock thumbnails. The canvas
 * paint and sub-paint file paths and the work's update date are carried alongside for other
 * consumers.
 */
package com.tencent.tmgp.omawc.dto.loadimage;

import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.dto.MyWork;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;

public class CanvasLoadImage extends LoadImage {

	public static final String CANVAS_FORDER_NAME = "canvas/";

	private ImageInfo.LoadImageType loadImageType;
	private String path, paintPath, subPaintPath, signature;

	/**
	 * With a null canvas the type stays NONE and every path is null. The order of choice is: a
	 * saved work with an image key, then the publish thumbnail as a URL, then the thumbnail as an
	 * asset, then the origin path as an asset if it contains "asset", else the origin path as a
	 * URL.
	 */
	public CanvasLoadImage(Canvas canvas) {
		this.loadImageType = ImageInfo.LoadImageType.NONE;
		if (!NullInfo.isNull(canvas)) {
			String originPath = canvas.getOriginPath();
			this.paintPath = canvas.getFilePath();
			this.subPaintPath = canvas.getSubFilePath();

			MyWork myWork = canvas.getMyWork();
			if (!NullInfo.isNull(myWork) && !NullInfo.isNull(myWork.getImageKey())) {
				this.loadImageType = ImageInfo.LoadImageType.FILE;

				this.signature = myWork.getUpDate();

				try {
					// If the internal file lookup throws, the error is only printed, so the type
					// stays FILE while path remains null.
					this.path = FileManager.getInternalFile(myWork.getImageFileName()).getAbsolutePath();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else {
				boolean isAsset = isAsset(originPath);
				if (!NullInfo.isNull(canvas.getPublishThumbPath())) {
					Log.e("111111 canvas.getPublishThumbPath() : " + canvas.getPublishThumbPath());
					this.loadImageType = ImageInfo.LoadImageType.URL;
					this.path = canvas.getPublishThumbPath();
				} else if (!NullInfo.isNull(canvas.getThumbPath())) {
					this.loadImageType = ImageInfo.LoadImageType.ASSET;
					// The thumbnail path is prefixed with the canvas folder, e.g. "t1.png" becomes
					// "canvas/t1.png".
					this.path = getAssetPath(canvas.getThumbPath());
				} else if (isAsset) {
					this.loadImageType = ImageInfo.LoadImageType.ASSET;
					this.path = getAssetPath(originPath);
				}
				else {
					Log.e("111111 originPath : " + originPath);
					this.loadImageType = ImageInfo.LoadImageType.URL;
					this.path = originPath;
				}
			}
		}
	}

	@Override
	public ImageInfo.LoadImageType getLoadImageType() {
		return this.loadImageType;
	}

	@Override
	public String getPath() {
		return this.path;
	}

	public String getPaintPath() {
		return paintPath;
	}

	public String getSubPaintPath() {
		return subPaintPath;
	}

	private String getAssetPath(String path) {
		return CANVAS_FORDER_NAME + path;
	}

	/**
	 * This is a plain substring test anywhere in the path, and a null path gives false.
	 */
	private boolean isAsset(String originPath) {
		if (!NullInfo.isNull(originPath) && originPath.contains("asset")) {
			return true;
		} else {
			return false;
		}
	}

	public String getSignature() {
		return signature;
	}
}
