/*
 * Picks the load source for a daily canvas image at construction. The order is: the today
 * thumbnail as a URL, then a saved work file from internal storage, then the origin path as an
 * asset when it contains "asset", otherwise the origin path as a URL. Unlike the canvas loader
 * above, the daily thumbnail outranks a saved work, and no signature is kept.
 */
package com.tencent.tmgp.omawc.dto.loadimage;

import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.dto.MyWork;
import com.tencent.tmgp.omawc.dto.canvas.TodayCanvas;

public class TodayCanvasLoadImage extends LoadImage {

	public static final String CANVAS_FORDER_NAME = "canvas/";

	private ImageInfo.LoadImageType loadImageType;
	private String path, paintPath;

	public TodayCanvasLoadImage(TodayCanvas canvas) {
		this.loadImageType = ImageInfo.LoadImageType.NONE;
		if (!NullInfo.isNull(canvas)) {
			String originPath = canvas.getOriginPath();
			String todayImagePath = canvas.getTodayThumbPath();

			// The paint path is always the origin path under "canvas/", whichever source wins
			// below; e.g. "a.png" gives "canvas/a.png".
			this.paintPath = getAssetPath(originPath);

			MyWork myWork = canvas.getMyWork();
			if (!NullInfo.isNull(todayImagePath)) {
				this.loadImageType = ImageInfo.LoadImageType.URL;
				this.path = todayImagePath;
			} else if (!NullInfo.isNull(myWork) && !NullInfo.isNull(myWork.getImageKey())) {
				this.loadImageType = ImageInfo.LoadImageType.FILE;

				try {
					// A lookup failure is only printed, leaving the type FILE with a null path.
					this.path = FileManager.getInternalFile(myWork.getImageFileName()).getAbsolutePath();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else if (isAsset(originPath)) {
				this.loadImageType = ImageInfo.LoadImageType.ASSET;
				this.path = getAssetPath(originPath);
			}
			else {
				this.loadImageType = ImageInfo.LoadImageType.URL;
				this.path = originPath;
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

	private String getAssetPath(String path) {
		return CANVAS_FORDER_NAME + path;
	}

	private boolean isAsset(String originPath) {
		if (!NullInfo.isNull(originPath) && originPath.contains("asset")) {
			return true;
		} else {
			return false;
		}
	}
}
