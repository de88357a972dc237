package com.tencent.tmgp.omawc.dto;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.dto.palette.Palette;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class WorkColor
 * 
 * 유저의 색상 하나를 표현하는 데이터 셋.
 * 
 */
public class WorkColor {
	
	/**
	 * 색상 인덱스
	 */
	private int colorSeq;
	/**
	 * 팔레트 인덱스
	 */
	private int paletteSeq;
	/**
	 * 팔레트 타입
	 * @see Palette.PaletteColorType
	 */
	private Palette.PaletteColorType paletteColorType;
	/**
	 * 색상(HEX 코드)
	 */
	private String colorCode;
	
	/**
	 * 패턴이미지 전용
	 * 	이미지 패턴의 파일이름
	 */
	private String imagePath;
	/**
	 * -1 marks a value not yet computed. The first call to any of the three getters fills all
	 * three at once from getColor().
	 */
	private int hue = -1;
	private int saturation = -1;
	private int brightness = -1;
	
	private boolean isMagicWand;
	
	private String paletteTitle; 
	
	/**
	 * 생성자
	 */
	public WorkColor() {
		super();
	}
	
	/**
	 * 생성자
	 * @param nPaletteSeq 팔레트 인덱스
	 */
	public WorkColor(int nPaletteSeq) {
		super();
		
		paletteSeq = nPaletteSeq;
	}
	
	/**
	 * Keys that are missing or null keep their defaults (0 or null). paletteColorType is never
	 * read from JSON, so it must be set with setPaletteColorType before toString is called.
	 */
	public WorkColor(JSONObject nJsonObject) throws JSONException {
		super();
		
		//--------------------------------------------------
		// Json 데이터를 클래스화 >>
		//--------------------------------------------------
		
		Log.e("workcolor data : " + nJsonObject);
		
		if(!nJsonObject.isNull("color_seq")) {
			colorSeq = nJsonObject.getInt("color_seq");
		}
		
		if(!nJsonObject.isNull("palette_seq")) {
			paletteSeq = nJsonObject.getInt("palette_seq");
		}
		
		if(!nJsonObject.isNull("color_code")) {
			colorCode = nJsonObject.getString("color_code");
		}
		
		if(!nJsonObject.isNull("image_path")) {
			imagePath = nJsonObject.getString("image_path");
		}
		
		
		//--------------------------------------------------
		// << Json 데이터를 클래스화 
		//--------------------------------------------------
	}
	
	@Override
	public String toString() {
		// 형식 : n) [색상 코드 또는 이미지 경로]
		String lReturn;
		
		// A switch on a null enum throws NullPointerException, so paletteColorType must be set
		// first.
		switch (paletteColorType) {
		case COLOR:
			lReturn = colorSeq + ") " + colorCode;
			break;

		case IMAGE_PATTERN:
			lReturn = colorSeq + ") " + imagePath;
			break;
			
		default:
			lReturn = colorSeq + ") NONE TYPE [ERROR]";
			break;
		}
		
		return lReturn;
	}
	
	public int getColorSeq() {
		return colorSeq;
	}
	public void setColorSeq(int colorSeq) {
		this.colorSeq = colorSeq;
	}
	public int getPaletteSeq() {
		return paletteSeq;
	}
	public void setPaletteSeq(int paletteSeq) {
		this.paletteSeq = paletteSeq;
	}
	public Palette.PaletteColorType getPaletteColorType() {
		return paletteColorType;
	}
	public void setPaletteColorType(Palette.PaletteColorType paletteColorType) {
		this.paletteColorType = paletteColorType;
	}
	public String getColorCode() {
		return colorCode;
	}
	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	public int getBrightness() {
		if(brightness == -1)
			colorToHSV(getColor());
		return brightness;
	}
	
	public int getHue() {
		if(hue == -1)
			colorToHSV(getColor());
		return hue;
	}
	
	public int getSaturation() {
		if(saturation == -1)
			colorToHSV(getColor());
		return saturation;
	}

	public boolean isMagicWand() {
		return isMagicWand;
	}

	public void setMagicWand(boolean isMagicWand) {
		this.isMagicWand = isMagicWand;
	}

	public String getPaletteTitle() {
		return paletteTitle;
	}

	public void setPaletteTitle(String nPaletteTitle) {
		paletteTitle = nPaletteTitle;
	}
	
	public int getColor() {
		return AppInfo.getHexToColor(colorCode);
	}
	
	
	
	//--------------------------------------------------
	// Utils >>
	//--------------------------------------------------
	
	/** 패턴 이미지 경로 접두사 */
	private static final String IMAGE_PATTERN_IMAGE_FORDER_NAME = "imagepattern/";
	/** 패턴 이미지 확장자 */
	private static final String IMAGE_PATTERN_IMAGE_EXT_NAME = ".png";
	
	/**
	 * 패턴 이미지를 Bitmap으로 변환
	 * @param nContext 현재 {@link Context}
	 * @return 패턴 이미지
	 */
	public Bitmap getImagePattern(Context nContext) {
		Bitmap lReturn = null;
		
		// A path containing "asset" is loaded from the APK assets without the ".png" suffix. Any
		// other path is decoded from internal storage. The result is null when nothing can be
		// decoded.
		if(isPatternImageInAsset()) {
			lReturn = getBitmapFromAsset(nContext, getAssetName(false));
		} else {
			lReturn = BitmapFactory.decodeFile(patternImageFilePath());
		}
		
		return lReturn;
	}

	/**
	 * 패턴 이미지 파일명 추출
	 * @param nIsIncludeAssetsPath asset 경로 접두사를 붙일 지 여부 
	 * @return 파일명
	 */
	public String getAssetName(boolean nIsIncludeAssetsPath) {
		String lReturn = null;
		
		if(!NullInfo.isNull(imagePath)) {
			lReturn = 
					(nIsIncludeAssetsPath ? "file:///android_asset/" : "")
					+ IMAGE_PATTERN_IMAGE_FORDER_NAME + "ip" + paletteSeq + "/" + imagePath;	
		}
		
		return lReturn;
	}
	
	/**
	 * 내부 저장소에 있는 이미지 패턴의 실제 파일 경로 추출
	 * @return filePath 파일경로
	 */
	public String patternImageFilePath() {
		//--------------------------------------------------
		// 이미지 패턴이고 asset 폴더에 없는 경우에만 내부 저장소 경로를 반환
		//--------------------------------------------------
		if(paletteColorType == Palette.PaletteColorType.IMAGE_PATTERN && !isPatternImageInAsset()) {
			// Any failure while resolving the file is only logged, and the method then returns
			// null.
			String lFilePath = null;
			try {
				File lFile = FileManager.getInternalFile(getImageLocalPath());
				lFilePath = lFile.getAbsolutePath();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			return lFilePath;
		}
		
		return null;
	}
	
	/**
	 * 패턴 이미지 파일명 추출
	 * @return 파일명
	 */
	public String getImageLocalPath() {
		String lReturn = null;
		
		if(!NullInfo.isNull(imagePath)) {
			// For example, imagePath "p1" gives "imagepattern/p1.png". Unlike getAssetName, this
			// path has no palette folder and does have the extension.
			lReturn = 
					IMAGE_PATTERN_IMAGE_FORDER_NAME + imagePath + IMAGE_PATTERN_IMAGE_EXT_NAME;	
		}
		
		return lReturn;
	}
	
	/**
	 * 선명한 색인지 체크 (채도, 명도 모두 50 이상)
	 * @return 선명한 색인지 여부
	 */
	public boolean isIntenseColor() {
		// Both thresholds use the 0–100 scale produced by colorToHSV.
		if(getSaturation() >= 50 &&
				getBrightness() >= 50) {
			return true;
		} else {
			return false;
		}
	}
	
	
	private Bitmap getBitmapFromAsset(Context nContext, String nFileName) {
 
	    AssetManager assetManager = nContext.getAssets();
	 
	    InputStream lInputStream = null;
	    try {
	        lInputStream = assetManager.open(nFileName);
	    } catch (IOException e) {
			e.printStackTrace();
	    }
	    Bitmap bitmap = BitmapFactory.decodeStream(lInputStream);
	    if(lInputStream != null) {
	        try {
	            lInputStream.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	 
	    return bitmap;
	}
	
	
	/**
	 * asset 폴더에 있는 이미지 패턴인지 체크
	 * @return asset 폴더에 있는 이미지 패턴인지 여부
	 */
	private boolean isPatternImageInAsset() {
		// The check matches "asset" anywhere in the name, not only as a prefix.
		return NullInfo.isNull(imagePath) ? false : imagePath.contains("asset");
	}
	
	/**
	 * 색상을 HSV로 변환해 hue(0~360), saturation, brightness(0~100)에 반올림해 저장
	 * @param color 변환할 색상
	 */
	private void colorToHSV(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);

		float hue = hsv[0];

		this.hue = (int)Math.floor(hue + 0.5f);
		// Saturation and value arrive as 0..1. Adding 0.5 and then flooring rounds to the nearest
		// percent, for example 0.736 → 74.1 → 74 and 0.734 → 73.9 → 73.
		saturation = (int)Math.floor(hsv[1] * 100 + 0.5f);
		brightness = (int)Math.floor(hsv[2] * 100 + 0.5f);
	}
	//--------------------------------------------------
	// << Utils
	//--------------------------------------------------
	
}
