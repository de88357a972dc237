/*
 * Decides once, at construction, whether a library image loads from bundled assets or from a URL,
 * and builds its path. One library type always maps to the "nlibrary/" asset folder. Other entries
 * count as assets only when the path contains "asset", and are then placed under "library/";
 * otherwise the raw path is used as a URL.
 */
package com.tencent.tmgp.omawc.dto.loadimage;

import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Library;

public class LibraryLoadImage extends LoadImage {

	public static final String LIBRARY_FORDER_NAME = "library/";

	private ImageInfo.LoadImageType loadImageType;
	private String path;

	/**
	 * A null library leaves the type NONE and the path null. A null path with an ordinary type
	 * fails the asset test, so it ends as URL with a null path.
	 */
	public LibraryLoadImage(Library library) {
		this.loadImageType = ImageInfo.LoadImageType.NONE;
		if (!NullInfo.isNull(library)) {
			Library.LibraryType libraryType = library.getLibraryType();
			String libraryPath = library.getLibraryPath();

			if (!NullInfo.isNull(libraryType) && libraryType == Library.LibraryType.NAVER_WEBTOON) {
				this.loadImageType = ImageInfo.LoadImageType.ASSET;
				this.path = getNaverWebtoonPath(libraryPath);
			} else {
				if (isAsset(libraryPath)) {
					this.loadImageType = ImageInfo.LoadImageType.ASSET;
					this.path = getAssetPath(libraryPath);
				} else {
					this.loadImageType = ImageInfo.LoadImageType.URL;
					this.path = libraryPath;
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

	private String getAssetPath(String path) {
		return LIBRARY_FORDER_NAME + path;
	}

	private boolean isAsset(String path) {
		if (!NullInfo.isNull(path) && path.contains("asset")) {
			return true;
		} else {
			return false;
		}
	}

	private String getNaverWebtoonPath(String naverWebtoonKey) {
		return "nlibrary/" + naverWebtoonKey;
	}
}
