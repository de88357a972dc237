/*
 * Holds one canvas's data, filled from a server JSON object or through setters, and passed between
 * Android components as a Parcelable. The JSON constructor reads only the keys it knows, so
 * filePath, subFilePath, librarySeq, isHave, canvasSetOrder, libraryTitle and myWork stay at their
 * defaults (0, false, null) until a setter or the Parcel constructor fills them. The Parcel
 * constructor and writeToParcel must read and write the fields in the same order. init resets the
 * attached MyWork for a new start. isFirst and getPrintCanvasName derive display and state values
 * from these fields.
 */
package com.tencent.tmgp.omawc.dto.canvas;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.MyWork;
import com.tencent.tmgp.omawc.info.PaletteInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 캔버스 통합 클래스
 * @class Canvas
 * 
 */
public class Canvas implements Parcelable {
	/** 캔버스 인덱스 */
	private int canvasSeq;
	/** 캔버스 셋트 이덱스 */
	private int canvasSetSeq;
	/** 캔버스 이름 */
	private String canvasName;
	/** 원본 이미지 경로 */
	private String originPath;
	/** 썸네일 이미지 */
	private String thumbPath;
	/** 캔버스 파일 경로 */
	private String filePath;
	/** 보조 파일 경로 */ 
	private String subFilePath;
	/** 보조 이미지 경로 */ 
	private String subImagePath;
	/** 내 작품 */
	private MyWork myWork;
	/** 라이브러리 인덱스 */
	private int librarySeq;
	/** 난이도 */
	private int difficulty;
	/** 캔버스를 가지고 있는지 여부 */
	private boolean isHave;
	/** 퍼블리싱 작품 썸네일 */
	private String publishThumbPath;
	/** 퍼블리싱 작품 원본 */
	private String publishOriginPath;
	/** 퍼블리싱 등록된 시간 */
	private String publishRegDate;
	/** 캔버스 셋트의 순번 */
	private int canvasSetOrder;
	/** 캔버스의 순번 */
	private int canvasOrder;
	/** 캔버스의 라이브러리 타이틀 */
	private String libraryTitle;
	
	/**
	 * 생성자
	 */
	public Canvas() {
		super();
	}
	
	/**
	 * Each key is read only when present and not JSON null, so a missing key leaves the field at 0
	 * or null instead of throwing; a present key of the wrong type still throws JSONException from
	 * getInt or getString.
	 */
	public Canvas(JSONObject nJsonObject) throws JSONException {
		super();
		
		if(!nJsonObject.isNull("canvas_seq")) {
			canvasSeq = nJsonObject.getInt("canvas_seq");
		}
		
		if(!nJsonObject.isNull("canvas_set_seq")) {
			canvasSetSeq = nJsonObject.getInt("canvas_set_seq");
		}

		if(!nJsonObject.isNull("canvas_name")) {
			canvasName = nJsonObject.getString("canvas_name");
		}
		
		// The server key "image_path" fills originPath, and "image_thumb" fills thumbPath.
		if(!nJsonObject.isNull("image_path")) {
			originPath = nJsonObject.getString("image_path");
		}
		
		if(!nJsonObject.isNull("image_thumb")) {
			thumbPath = nJsonObject.getString("image_thumb");
		}
		
		if(!nJsonObject.isNull("difficulty")) {
			difficulty = nJsonObject.getInt("difficulty");
		}

		// "thumb_path" and "file_path" fill the publish fields, not thumbPath or filePath, which
		// have no JSON key here.
		if(!nJsonObject.isNull("thumb_path")) {
			publishThumbPath = nJsonObject.getString("thumb_path");
		}
		
		if(!nJsonObject.isNull("file_path")) {
			publishOriginPath = nJsonObject.getString("file_path");
		}
		
		if(!nJsonObject.isNull("reg_date")) {
			publishRegDate = nJsonObject.getString("reg_date");
		}
		
		// Only canvasOrder comes from JSON; canvasSetOrder stays 0 unless set later, which makes
		// getPrintCanvasName fall back to canvasName.
		if(!nJsonObject.isNull("can_order")) {
			canvasOrder = nJsonObject.getInt("can_order");
		}
		
		if(!nJsonObject.isNull("sub_img_path")) {
			subImagePath = nJsonObject.getString("sub_img_path");
		}
	}

	/**
	 * Reads in exactly the order writeToParcel writes: myWork first, with MyWork's class loader,
	 * then the scalar fields. Adding, removing or reordering a field on only one side shifts every
	 * later read onto the wrong value.
	 */
	protected Canvas(Parcel in) {
		myWork = in.readParcelable(MyWork.class.getClassLoader());
		canvasSeq = in.readInt();
		canvasSetSeq = in.readInt();
		canvasName = in.readString();
		originPath = in.readString();
		thumbPath = in.readString();
		subImagePath = in.readString();
		filePath = in.readString();
		subFilePath = in.readString();
		librarySeq = in.readInt();
		difficulty = in.readInt();
		// isHave travels as one byte; any nonzero byte reads back as true.
		isHave = in.readByte() != 0;
		publishThumbPath = in.readString();
		publishOriginPath = in.readString();
		publishRegDate = in.readString();
		canvasSetOrder = in.readInt();
		canvasOrder = in.readInt();
		libraryTitle = in.readString();
	}


	
	public int getCanvasSeq() {
		return canvasSeq;
	}

	public void setCanvasSeq(int canvasSeq) {
		this.canvasSeq = canvasSeq;
	}

	public int getCanvasSetSeq() {
		return canvasSetSeq;
	}

	public void setCanvasSetSeq(int canvasSetSeq) {
		this.canvasSetSeq = canvasSetSeq;
	}

	public String getCanvasName() {
		return canvasName;
	}

	public void setCanvasName(String canvasName) {
		this.canvasName = canvasName;
	}
	
	public String getOriginPath() {
		return originPath;
	}

	public void setOriginPath(String originPath) {
		this.originPath = originPath;
	}

	public int getLibrarySeq() {
		return librarySeq;
	}

	public void setLibrarySeq(int librarySeq) {
		this.librarySeq = librarySeq;
	}

	public MyWork getMyWork() {
		return myWork;
	}

	public void setMyWork(MyWork myWork) {
		this.myWork = myWork;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int nDifficulty) {
		difficulty = nDifficulty;
	}

	public boolean isHave() {
		return isHave;
	}

	public void setHave(boolean isHave) {
		this.isHave = isHave;
	}

	public String getPublishThumbPath() {
		return publishThumbPath;
	}

	public void setPublishThumbPath(String publishThumbPath) {
		this.publishThumbPath = publishThumbPath;
	}

	public String getPublishOriginPath() {
		return publishOriginPath;
	}

	public void setPublishOriginPath(String publishOriginPath) {
		this.publishOriginPath = publishOriginPath;
	}

	public String getPublishRegDate() {
		return publishRegDate;
	}

	public void setPublishRegDate(String publishRegDate) {
		this.publishRegDate = publishRegDate;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	
	public String getSubImagePath() {
		return subImagePath;
	}

	public void setSubImagePath(String nSubImagePath) {
		this.subImagePath = nSubImagePath;
	}

	public String getSubFilePath() {
		return subFilePath;
	}

	public void setSubFilePath(String nSubFilePath) {
		this.subFilePath = nSubFilePath;
	}

	public int getCanvasOrder() {
		return canvasOrder;
	}

	public void setCanvasOrder(int canvasOrder) {
		this.canvasOrder = canvasOrder;
	}

	public int getCanvasSetOrder() {
		return canvasSetOrder;
	}

	public void setCanvasSetOrder(int canvasSetOrder) {
		this.canvasSetOrder = canvasSetOrder;
	}

	public String getLibraryTitle() {
		return libraryTitle;
	}

	public void setLibraryTitle(String libraryTitle) {
		this.libraryTitle = libraryTitle;
	}






	/**
	 * 기존 데이터를 삭제
	 */
	public void init() {
		// myWork가 없으면 새로 만든 뒤 초기화한다.
		if(NullInfo.isNull(myWork)) {
			myWork = new MyWork();
		}
		// Resets the same MyWork object in place, so any other holder of that reference sees the
		// reset too. The line number and the selected color number go back to 1, the palette page
		// goes back to BASIC, the counters go back to 0, and the file name, image key and recent
		// lists are cleared to null.
		myWork.setPixelFileName(null);
		myWork.setImageKey(null);
		
		myWork.setLineSeq(1);
		
		myWork.setFirstPosition(MyWork.MyWorkFirstPosition.NONE);
		
		myWork.setSelectColorSeq(1);
		
		myWork.setSelectPalettePage(PaletteInfo.PalettePage.BASIC);
		
		myWork.setTouchCount(0);
		myWork.setRecentColors(null);
		myWork.setRecentPalettes(null);
		myWork.setUseHeartCount(0);
		myWork.setUseJewelCount(0);
	}
	
	/**
	 * 최초로 등록된 작품인지 여부
	 * @return 최초로 등록된 작품인지 여부
	 */
	public boolean isFirst() {
		// True only when there is no saved work (no MyWork, or its seq is 0) and nothing has been
		// published. For example, MyWork seq 0 with publishThumbPath "a.png" gives false.
		return (NullInfo.isNull(myWork) || myWork.getMyWorkSeq() == 0) 
				&& NullInfo.isNull(publishThumbPath);
	}
	
	/**
	 * 출력용 캔버스 이름 
	 * @return 출력용 캔버스 이름
	 */
	public String getPrintCanvasName() {
		// All three values are needed for the long form: with libraryTitle resolving to "Spring",
		// canvasSetOrder 2 and canvasOrder 3, the result is "Spring Vol.2-3". Otherwise canvasName
		// is returned, and it may be null.
		if(canvasOrder > 0 
				&& canvasSetOrder > 0 
				&& !NullInfo.isNull(libraryTitle)) {
			// libraryTitle is handed to AppInfo.getStringResourceNameToString, which turns the
			// resource name into display text, instead of being printed as it stands.
			String lTitle = AppInfo.getStringResourceNameToString(libraryTitle);
				return lTitle + " Vol." + canvasSetOrder + "-" + canvasOrder; 
		} else {
			return canvasName;
		}
	}

	/** create(Parcelable) **/
	public static final Parcelable.Creator<Canvas> CREATOR = new Parcelable.Creator<Canvas>() {
		// Android calls this to rebuild a Canvas from a parcel through the protected Parcel
		// constructor.
		public Canvas createFromParcel(Parcel in) {
			return new Canvas(in);
		}
		public Canvas[] newArray(int size) {
			return new Canvas[size];
		}
	};
	@Override
	public int describeContents() {
		// 0 marks that the parcel carries no special objects such as file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the read order in the Parcel constructor, with myWork written as
		// a nested Parcelable using the same flags.
		dest.writeParcelable(myWork, flags);
		dest.writeInt(canvasSeq);
		dest.writeInt(canvasSetSeq);
		dest.writeString(canvasName);
		dest.writeString(originPath);
		dest.writeString(thumbPath);
		dest.writeString(subImagePath);
		dest.writeString(filePath);
		dest.writeString(subFilePath);
		dest.writeInt(librarySeq);
		dest.writeInt(difficulty);
		dest.writeByte((byte) (isHave ? 1 : 0));
		dest.writeString(publishThumbPath);
		dest.writeString(publishOriginPath);
		dest.writeString(publishRegDate);
		dest.writeInt(canvasSetOrder);
		dest.writeInt(canvasOrder);
		dest.writeString(libraryTitle);
	}
	
	
	
}
