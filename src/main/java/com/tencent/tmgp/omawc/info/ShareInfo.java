/*
 * Builds the list of share targets to show and starts a share through MsdkManager for the chosen
 * one. getShares walks ShareAppType in declaration order and fills each Share from the private
 * lookup switches. A new constant needs a case in each switch, or it gets 0, an empty package name
 * or an empty app name.
 */
package com.tencent.tmgp.omawc.info;

import android.app.Activity;
import android.content.Context;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.dto.Share;
import com.tencent.tmgp.omawc.msdk.MsdkManager;

import java.util.ArrayList;

public class ShareInfo {

	public static final String SHARE_FOLDER = "share/";
	public static final String SHARE_FILE_NAME = "share.jpg";

	public static enum ShareAppType {
		WECHAT,
		QZONE,
		QQ,
		ETC,
	}

	public static ArrayList<Share> getShares() {
		ArrayList<Share> shares = new ArrayList<>();
		for (int i = 0; i < ShareAppType.values().length; i++) {
			ShareAppType shareAppType = ShareAppType.values()[i];
			Share share = new Share();
			share.setShareAppType(shareAppType);
			share.setResId(getResId(shareAppType));
			share.setPackageName(getPackageName(shareAppType));
			share.setAppName(getAppName(shareAppType));
			// The installed flag is computed at this call, so an app installed later shows up only
			// after getShares runs again.
			share.setInstalled(isInstalled(shareAppType));
			share.setSendLibary(isSendLibary(shareAppType));

			shares.add(share);
		}

		return shares;
	}

	public static void clearShareFile() {
	}

	private static int getResId(ShareAppType shareAppType) {
		int resId = 0;
		switch (shareAppType) {
			case WECHAT:
				resId = R.drawable.test_publish_sns_icon_01;
				break;
			case QZONE:
				resId = R.drawable.test_publish_sns_icon_03;
				break;
			case QQ:
				resId = R.drawable.test_publish_sns_icon_04;
				break;
			case ETC:
				resId = R.drawable.share_etc_icon;
				break;
		}

		return resId;
	}

	private static String getPackageName(ShareAppType shareAppType) {
		String packageName = "";
		switch (shareAppType) {
			case WECHAT:
				packageName = "com.tencent.mm";
				break;
			case QZONE:
				packageName = "com.tencent.mobileqq";
				break;
			case QQ:
				// QZONE and QQ map to the same package, so both are checked against the same
				// install state.
				packageName = "com.tencent.mobileqq";
				break;
		}

		return packageName;
	}

	private static String getAppName(ShareAppType shareAppType) {
		String appName = "";
		switch (shareAppType) {
			case WECHAT:
				appName = "wechat";
				break;
			case QZONE:
				appName = "qzone";
				break;
			case QQ:
				appName = "qq";
				break;
			case ETC:
				appName = "etc";
				break;
		}

		return appName;
	}

	private static boolean isInstalled(ShareAppType shareAppType) {
		// 기타공유일때
		if (shareAppType == ShareAppType.ETC) {
			// ETC has no package name to check, so it counts as available without a lookup.
			return true;
		}

		// 설치되었는지 체크

		boolean isInstalled = AppInfo.isInstalled(getPackageName(shareAppType));
		return isInstalled;
	}

	/**
	 * True only for QZONE and QQ; every other constant keeps the false default.
	 */
	public static boolean isSendLibary(ShareAppType shareAppType) {
		boolean isSendLibary = false;
		switch (shareAppType) {
			case QZONE:
				isSendLibary = true;
				break;
			case QQ:
				isSendLibary = true;
				break;
		}
		return isSendLibary;
	}

	/**
	 * mContext must be an Activity or the cast throws ClassCastException; ETC has no case, so
	 * nothing happens for it here.
	 */
	public static void startShare(Context mContext, ShareAppType shareAppType, String shareImgPath) {
		String appNameStr = AppInfo.getString(R.string.app_name);
		String shareContent = AppInfo.getString(R.string.kakaostory_share_content);
		switch (shareAppType) {
			case WECHAT:
				// This target receives only the image path; the other two also get the app name
				// and share text read above.
				MsdkManager.getInstance().shareWeChatMoments((Activity) mContext, shareImgPath);
				break;
			case QZONE:
				MsdkManager.getInstance().uploadQZone((Activity) mContext, shareImgPath, appNameStr,
						shareContent);
				break;
			case QQ:
				MsdkManager.getInstance().shareQQ((Activity) mContext, shareImgPath, appNameStr,
						shareContent);
				break;
		}
	}

}
