/*
 * Common contract for image sources: how to load, and from which path.
 */
package com.tencent.tmgp.omawc.dto.loadimage;

import com.tencent.tmgp.omawc.common.info.ImageInfo;

public abstract class LoadImage {

	public abstract ImageInfo.LoadImageType getLoadImageType();

	public abstract String getPath();

}
