/*
 * Describes one library, a group of canvases, built from a server JSON object or by setters, and
 * derives display values from it. Colors come from stored code strings parsed on demand. Progress
 * is bucketed into one of five LibraryStep values from the total and cleared canvas counts. A
 * random set of decoration indices is chosen once and then kept. Some fields, such as
 * nextGradationCode and isComingSoon, are never read from JSON and only change through setters.
 */
package com.tencent.tmgp.omawc.dto;

import android.graphics.Color;

import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.info.MoneyInfo.MoneyType;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Library {

	public enum LibraryType {
		DEFAULT, NAVER_WEBTOON
	}

	public static final String LIBRARY_FORDER_NAME = "library";

	private int librarySeq;
	private LibraryType libraryType;
	private int libraryOrder;
	private boolean isNewLib;
	private String title;
	private String libraryPath;
	private String colorCode;
	private String gradationCode;
	private String nextGradationCode;
	private int cloud;
	private int margin;
	private int rewardVersion;
	private boolean isReward;

	private int totalCanvasCount;
	private int clearCanvasCount;

	private boolean isComingSoon;

	private MoneyType clearRewardMoneyType;
	private int clearRewardIncrease;

	/**
	 * Cached decoration indices; null until getDecos fills it.
	 */
	private ArrayList<Integer> decos;

	/**
	 * libraryType starts as DEFAULT, so isNaverWebtoon is false until another type is set.
	 */
	public Library() {
		this.libraryType = LibraryType.DEFAULT;
	}

	public Library(JSONObject data) throws JSONException {
		this.libraryType = LibraryType.DEFAULT;
		// Logs the whole raw JSON object at error level on every construction.
		Log.e("library : " + data);
		if (!data.isNull("library_seq")) {
			librarySeq = data.getInt("library_seq");
		}

		if (!data.isNull("library_type")) {
			int libraryTypeSeq = data.getInt("library_type");
			// The type number is an ordinal into LibraryType; values at or above the constant
			// count are ignored and DEFAULT is kept. For example, 1 gives NAVER_WEBTOON and 5
			// stays DEFAULT.
			if (libraryTypeSeq < LibraryType.values().length) {
				libraryType = LibraryType.values()[libraryTypeSeq];
			}
		}

		if (!data.isNull("title")) {
			title = data.getString("title");
		}

		if (!data.isNull("image_path")) {
			libraryPath = data.getString("image_path");
		}

		if (!data.isNull("color_code")) {
			colorCode = data.getString("color_code");
		}

		if (!data.isNull("gradation_code")) {
			gradationCode = data.getString("gradation_code");
		}

		if (!data.isNull("cloud")) {
			cloud = data.getInt("cloud");
		}

		if (!data.isNull("margin")) {
			margin = data.getInt("margin");
		}

		if (!data.isNull("reward_version")) {
			rewardVersion = data.getInt("reward_version");
		}

		if (!data.isNull("reward_yn")) {
			// Only the exact string "Y" sets the reward flag; "y", "N" or anything else gives
			// false.
			isReward = "Y".equals(data.getString("reward_yn"));
		}

		if (!data.isNull("total_cnt")) {
			totalCanvasCount = data.getInt("total_cnt");
		}

		if (!data.isNull("clear_cnt")) {
			clearCanvasCount = data.getInt("clear_cnt");
		}

		if (!data.isNull("lib_order")) {
			libraryOrder = data.getInt("lib_order");
		}

		if (!data.isNull("is_new")) {
			// Only 1 marks the library new; any other number leaves it false.
			isNewLib = data.getInt("is_new") == 1;
		}

		if (!data.isNull("money_type")) {
			// money_type is taken as an index into MoneyType's declaration order, so it must be
			// below the constant count.
			clearRewardMoneyType = MoneyType.values()[data.getInt("money_type")];
		}

		if (!data.isNull("increase")) {
			clearRewardIncrease = data.getInt("increase");
		}
	}

	public int getLibrarySeq() {
		return librarySeq;
	}

	public void setLibrarySeq(int librarySeq) {
		this.librarySeq = librarySeq;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLibraryPath() {
		return libraryPath;
	}

	public void setLibraryPath(String libraryPath) {
		this.libraryPath = libraryPath;
	}

	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public String getGradationCode() {
		return gradationCode;
	}

	public void setGradationCode(String gradationCode) {
		this.gradationCode = gradationCode;
	}

	public void setNextGradationCode(String nextGradationCode) {
		this.nextGradationCode = nextGradationCode;
	}

	public String getNextGradationCode() {
		return nextGradationCode;
	}

	public int getCloud() {
		return cloud;
	}

	public void setCloud(int cloud) {
		this.cloud = cloud;
	}

	public int getMargin() {
		return margin;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public int getRewardVersion() {
		return rewardVersion;
	}

	public void setRewardVersion(int rewardVersion) {
		this.rewardVersion = rewardVersion;
	}

	public boolean isReward() {
		return isReward;
	}

	public void setReward(boolean isReward) {
		this.isReward = isReward;
	}

	public int getTotalCanvasCount() {
		return totalCanvasCount;
	}

	public void setTotalCanvasCount(int totalCanvasCount) {
		this.totalCanvasCount = totalCanvasCount;
	}

	public int getClearCanvasCount() {
		return clearCanvasCount;
	}

	public void setClearCanvasCount(int clearCanvasCount) {
		this.clearCanvasCount = clearCanvasCount;
	}

	public int getLibraryOrder() {
		return libraryOrder;
	}

	public void setLibraryOrder(int libraryOrder) {
		this.libraryOrder = libraryOrder;
	}

	public boolean isNewLib() {
		return isNewLib;
	}

	public void setNewLib(boolean isNewLib) {
		this.isNewLib = isNewLib;
	}

	public LibraryType getLibraryType() {
		return libraryType;
	}

	public void setLibraryType(LibraryType libraryType) {
		this.libraryType = libraryType;
	}

	public int getClearRewardIncrease() {
		return clearRewardIncrease;
	}

	public void setClearRewardIncrease(int clearRewardIncrease) {
		this.clearRewardIncrease = clearRewardIncrease;
	}

	public MoneyType getClearRewardMoneyType() {
		return clearRewardMoneyType;
	}

	public void setClearRewardMoneyType(MoneyType clearRewardMoneyType) {
		this.clearRewardMoneyType = clearRewardMoneyType;
	}

	public boolean isComingSoon() {
		return isComingSoon;
	}

	public void setComingSoon(boolean isComingSoon) {
		this.isComingSoon = isComingSoon;
	}

	/**
	 * colorCode must hold a string Color.parseColor accepts, such as "#RRGGBB"; it is parsed again
	 * on each call rather than cached.
	 */
	public int getColor() {
		return Color.parseColor(colorCode);
	}

	public int getGradationColor() { return Color.parseColor(gradationCode); }

	/**
	 * nextGradationCode is only set through its setter, so it must be assigned before this is
	 * called.
	 */
	public int getNextGradationColor() { return Color.parseColor(nextGradationCode); }

	public enum LibraryStep {
		FIRST,
		SECOND,
		THIRD,
		FOURTH,
		FIFTH
	}

	/**
	 * Splits the counts below a full clear into four equal bands of width (total - 1) / 4, and
	 * returns FIFTH only when every canvas is cleared. With 9 canvases the width is 2.0, so 0 to 2
	 * cleared gives FIRST, 3 to 4 SECOND, 5 to 6 THIRD, 7 to 8 FOURTH and 9 FIFTH.
	 */
	public LibraryStep getLibraryStep() {
	    LibraryStep resultStep;
		// An empty library is FIRST. Testing this first keeps it from being reported as FIFTH by
		// the equality test below when both counts are zero.
		if (totalCanvasCount == 0) {
			resultStep = LibraryStep.FIRST;
		} else if (clearCanvasCount == totalCanvasCount) {
			resultStep = LibraryStep.FIFTH;
		} else {
			// Subtracts one from the enum size because the top step is reserved for the fully
			// cleared case.
			float stepSize = (float) ((float) (totalCanvasCount - 1) / ((float) LibraryStep.values().length - 1));
			if (clearCanvasCount <= stepSize) {
				resultStep = LibraryStep.FIRST;
			} else if (clearCanvasCount <= stepSize * 2.0f) {
				resultStep = LibraryStep.SECOND;
			} else if (clearCanvasCount <= stepSize * 3.0f) {
				resultStep = LibraryStep.THIRD;
			} else {
				resultStep = LibraryStep.FOURTH;
			}
		}

		return resultStep;
	}

    public String getPrintTitle() {
        return AppInfo.getStringResourceNameToString(title);
    }

	/**
	 * On the first call, picks between one and three distinct values from 0 to 5 in random order,
	 * then returns that same list on later calls. Because at least one value is always added, the
	 * list is not redrawn unless a caller empties it. Example: count 2; the first draw of index 4
	 * gives 4 and leaves [0,1,2,3,5]; the second draw of index 4 gives 5, so the result is [4, 5].
	 */
	public ArrayList<Integer> getDecos() {
		if (NullInfo.isNull(decos) || decos.size() <= 0) {
			decos = new ArrayList<>();
			Random random = new Random();
			int count = random.nextInt(3) + 1;
			ArrayList<Integer> origin = new ArrayList<>();
			for ( int i = 0; i < 6; i++ ) {
				origin.add(i);
			}
			for ( int i = 0; i < count; i++ ) {
				int target = random.nextInt(origin.size());
				decos.add(origin.get(target));
				// Removing the drawn value keeps later draws from repeating it.
				origin.remove(target);
			}
		}
		return decos;
	}

	public boolean isNaverWebtoon() {
		// libraryType can become null only through setLibraryType, hence the null check.
		return !NullInfo.isNull(libraryType) && this.libraryType == LibraryType.NAVER_WEBTOON;
	}

}
