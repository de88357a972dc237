/*
 * A gallery entry built from a server JSON record on top of Work, adding its sequence key and its
 * 4x-size, best and block flags. A like toggle changes the local like state and count at once.
 * requestLikeToServer then reconciles that state with the server's like_status, resending while
 * the two disagree and falling back to the last confirmed state on error. Score details are
 * fetched once by requestDetailInfoToServer, parsed into four category lists by the create*Score
 * helpers through addScore, and served from those lists afterwards. Only Work's state plus
 * isLastLike and firstLikeCount cross a Parcel.
 */
package com.tencent.tmgp.omawc.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.BroadcastInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.ScoreInfo;
import com.tencent.tmgp.omawc.manager.ColorManager;
import com.tencent.tmgp.omawc.manager.QuestManager;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * Description : 갤러리 데이터
 * </pre>
 *
 */
public class Gallery extends Work {

    /**
     * Receives the file sequence of the gallery whose like request finished, on success and on
     * failure alike.
     */
    public interface OnGalleryLikeListener {
        void onComplete(int fileSeq);
    }

    /**
     * Receives the score entries of the requested category, whether cached or freshly parsed.
     */
    public interface OnGalleryDetailInfoListener {
        void onComplete(ArrayList<ScoreItem> scoreItems);
    }

    /**
     * Read from the JSON field named by the constructor's workKey; GalleryWrapper copies the last
     * batch item's value into lastGallerySeq.
     */
    private int seq;
    /**
     * Index of this item in GalleryWrapper's accumulated list, assigned by GalleryWrapper.wrap.
     */
    private int position;
    /**
     * Like state last confirmed by the server; the local isLike() may differ from it while a
     * request is pending.
     */
    private boolean isLastLike;
    /**
     * Like count without this user's own like, so the shown count can be rebuilt for either like
     * state; for example, liked with 10 likes gives 9.
     */
    private int firstLikeCount;
    /**
     * True when file_4x is 1; GalleryWrapper gives such items a QUADRUPLE slot.
     */
    private boolean isQuadruple;
    private boolean isBest;
    private boolean isBlock;

    /**
     * Set after the first successful detail fetch; later calls answer from the stored lists
     * without a request.
     */
    private boolean isDetailInfo;
    /**
     * Blocks a second detail request while one is in flight; cleared on success and on error.
     */
    private boolean isDetailInfoAdding;
	/**
	 * Blocks overlapping like requests; only the reconciling resend bypasses it.
	 */
	private boolean isLikeRequesting;

    /**
     * Score entries for each detail category, filled by requestDetailInfoToServer and returned as
     * they are by getScoreItems.
     */
    private ArrayList<ScoreItem> basicPointItem = new ArrayList<>();
    private ArrayList<ScoreItem> filterPointItem = new ArrayList<>();
    private ArrayList<ScoreItem> colorPointItem = new ArrayList<>();
    private ArrayList<ScoreItem> favoritePointItem = new ArrayList<>();

    public static final Parcelable.Creator<Gallery> CREATOR = new Parcelable.Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel source) {
            return new Gallery(source);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };

    /**
     * Reads exactly what writeToParcel writes, which is Work's state plus isLastLike and
     * firstLikeCount; seq, position, the other flags and the score lists keep their defaults.
     */
    public Gallery(Parcel in) {
        // Must read in the same order writeToParcel writes: Work's fields first, then the like
        // byte, then the count.
        super(in);
        isLastLike = in.readByte() != 0;
        firstLikeCount = in.readInt();
    }

    /**
     * seq stays 0 when NullInfo rejects workKey or the named field is absent or null.
     */
    public Gallery(JSONObject jsonObject, String workKey) throws JSONException {
        super(jsonObject);

        if (!NullInfo.isNull(workKey) && !jsonObject.isNull(workKey)) {
            seq = jsonObject.getInt(workKey);
        }

        if (!jsonObject.isNull("file_4x")) {
            isQuadruple = jsonObject.getInt("file_4x") == 1;
        }

        // Runs after super(jsonObject) has filled Work's like state. The current like is taken as
        // server-confirmed, and the user's own like is subtracted so firstLikeCount counts only
        // other users.
        isLastLike = isLike();
        firstLikeCount = isLastLike() ? getLikeCount() - 1 : getLikeCount();

        if (!jsonObject.isNull("best_status")) {
            isBest = jsonObject.getInt("best_status") == 1;
        }

        // Any value other than "Y", and a missing field, leave the item unblocked.
        if (!jsonObject.isNull("block_yn")) {
            isBlock = "Y".equals(jsonObject.getString("block_yn"));
        } else {
            isBlock = false;
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent state is written first to match the reading order in Gallery(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isLastLike ? 1 : 0));
        dest.writeInt(firstLikeCount);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void updateWork(Work wantedWork) {
        // Gallery-specific fields such as seq, position and the like bookkeeping are not updated
        // here.
        super.updateWork(wantedWork);

        Gallery gallery = (Gallery) wantedWork;

    }

    public boolean isQuadruple() {
        return isQuadruple;
    }

    public void setQuadruple(boolean quadruple) {
        isQuadruple = quadruple;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLastLike() {
        return isLastLike;
    }

    public void setLastLike(boolean lastLike) {
        isLastLike = lastLike;
    }

    public int getFirstLikeCount() {
        return firstLikeCount;
    }

    public void setFirstLikeCount(int firstLikeCount) {
        this.firstLikeCount = firstLikeCount;
    }

    public boolean isBest() {
        return isBest;
    }

    public void setBest(boolean best) {
        isBest = best;
    }

    public boolean isBlock() {
        return isBlock;
    }

    public void setBlock(boolean block) {
        isBlock = block;
    }

	/**
	 * 갤러리 좋아요를 서버에 요청한다.
	 * @param onGalleryLikeListener 좋아요 결과가 왔을 때 불러질 listener
	 */
	public void requestLikeToServer(final OnGalleryLikeListener onGalleryLikeListener) {
		// Optimistic update before the server answers: it flips the local like and rebuilds the
		// count from firstLikeCount. With firstLikeCount 9, toggling to liked shows 10 and
		// toggling back shows 9.
		this.setLike(!isLike());
        this.setLikeCount(this.isLike() ? firstLikeCount + 1 : firstLikeCount);

		// isLoop false means a tap made while a request is pending only changes local state; the
		// pending response notices the mismatch and resends.
		requestLikeToServer(false, onGalleryLikeListener);
	}

	/**
	 * 갤러리 좋아요를 서버에 요청한다.
	 * @param isLoop 서버 상태와 로컬 상태가 다를 때 재요청하는 경우 true. 그 외에는 false로 넣으면 된다.
	 * @param onGalleryLikeListener 좋아요 결과가 왔을 때 불러질 listener
	 */
	private void requestLikeToServer(final boolean isLoop, OnGalleryLikeListener onGalleryLikeListener) {
		// The resend from onResponse passes isLoop true, so the flag that is still set from the
		// request it follows does not block it.
		if (isLoop || !isLikeRequesting) {
			isLikeRequesting = true;
			// The listener travels as a request parameter and is read back from result, so each
			// resend hands on the same listener.
			new Server().post(NetInfo.RequestAPI.USER_LIKE_COLORCURE).listener(new Server.OnServerListener() {
				@Override
				public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
					try {
						JSONObject json = result.getData();

						// A missing like_status or a JSONException leaves isLastLike at its
						// previous value, and the comparison below still uses that value.
						if (!json.isNull("like_status")) {
							isLastLike = json.getInt("like_status") == 1;

							GA.event(GA.GACategory.GALLERY, GA.GAAction.LIKE, isLastLike ? "on" : "off");
						}

						if (!json.isNull("goal_info")) {
							QuestManager.getInstance().updateGoalInfo(json);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					OnGalleryLikeListener listener = (OnGalleryLikeListener) result.getValue("listener");

					// Example: starting unliked, two quick taps make the local state true and then
					// false, but only the first request goes out. If the server answers
					// like_status 1, that differs from local false, so the request is sent again.
					// This repeats for as long as the two states differ.
					if (isLastLike != isLike()) {
						requestLikeToServer(true, listener);
					} else {
						// Reached only once server and local agree, so the broadcast carries the
						// settled like state and count.
						BroadcastInfo.sendBroadcastLike(getFileSeq(), getLikeCount(), isLike());

						if (!NullInfo.isNull(listener)) {
							listener.onComplete(getFileSeq());
						}

						// A mismatch keeps the flag set through the resend; it is cleared only
						// here and on error.
						isLikeRequesting = false;
					}
				}

				@Override
				public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
					// Rolls back to the last server-confirmed like and rebuilds its count,
					// dropping any local taps the server has not accepted.
					setLike(isLastLike);
					setLikeCount(isLastLike ? firstLikeCount + 1 : firstLikeCount);

					OnGalleryLikeListener listener = (OnGalleryLikeListener) result.getValue("listener");

					if (!NullInfo.isNull(listener)) {
						// The listener is called on failure too, so callers get completion either
						// way and see the restored state.
						listener.onComplete(getFileSeq());
					}

					isLikeRequesting = false;
				}
			}).param("login_token", MyUser.getInstance().getLoginToken())
					.param("file_seq", getFileSeq()).param("listener", onGalleryLikeListener).request();
		}
	}

    /**
     * 갤러리 아이템의 상세 정보(점수 정보 등)를 가져온다.
     * @param scoreType 요청할 정보의 타입(기본점수 등)
     * @param colorManager 색상에 대한 모든 정보를 가지고 있는 매니저
     * @param onGalleryDetailInfoListener 상세 정보가 왔을 때 불러질 listener
     */
    public void requestDetailInfoToServer(final ScoreInfo.ScoreType scoreType, final ColorManager colorManager, final OnGalleryDetailInfoListener onGalleryDetailInfoListener) {
        // Cached path: after one successful fetch, each score type is answered from memory with no
        // network call.
        if (isDetailInfo) {
            if (!NullInfo.isNull(onGalleryDetailInfoListener)) {
                onGalleryDetailInfoListener.onComplete(getScoreItems(scoreType));
            }
        } else if (!isDetailInfoAdding) {
            isDetailInfoAdding = true;

            new Server().get(NetInfo.RequestAPI.USER_GET_POINTINFO).listener(new Server.OnServerListener() {
                @Override
                public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                    GA.event(GA.GACategory.GALLERY, GA.GAAction.SEE_SCORE_DETAIL_INFO);

                    // scoreType, colorManager and listener are read back from the request's params
                    // rather than from the enclosing method.
                    JSONObject json = result.getData();

                    // Each category is parsed in its own try, so a JSONException in one leaves
                    // that list unchanged while the others still fill.
                    if (!json.isNull("point_info_0")) {
                        try {
                            basicPointItem = createBasicScore(json.getJSONObject("point_info_0"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!json.isNull("point_info_1")) {
                        try {
                            filterPointItem = createFilterScore(json.getJSONObject("point_info_1"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!json.isNull("point_info_2")) {
                        try {
                            colorPointItem = createColorScore(json.getJSONObject("point_info_2"));
                            // The color list joins the fixed category entries with one entry per
                            // color combination, resolved through the ColorManager passed as a
                            // request parameter.
                            ColorManager colorManager = (ColorManager) result.getValue("color_manager");
                            colorPointItem.addAll(createColorListScore(json.getJSONObject("point_info_2"), colorManager));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!json.isNull("point_info_3")) {
                        try {
                            favoritePointItem = createFavoriteScore(json.getJSONObject("point_info_3"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    ScoreInfo.ScoreType scoreType = (ScoreInfo.ScoreType) result.getValue("score_type");
                    OnGalleryDetailInfoListener listener = (OnGalleryDetailInfoListener) result.getValue("listener");

                    if (!NullInfo.isNull(listener)) {
                        // The listener receives the stored list for the requested type itself, not
                        // a copy.
                        listener.onComplete(getScoreItems(scoreType));
                    }

                    isDetailInfoAdding = false;
                    isDetailInfo = true;
                }

                @Override
                public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                    // Clearing both flags lets the next call request again; the listener is not
                    // called on error.
                    isDetailInfoAdding = false;
                    isDetailInfo = false;
                }
            }).param("file_seq", getFileSeq())
                    .param("score_type", scoreType)
                    .param("color_manager", colorManager)
                    .param("listener", onGalleryDetailInfoListener).request();
        }
    }

    /**
     * 점수 정보를 타입에 따라 가져온다.
     * @param scoreType 요청할 정보의 타입(기본점수 등)
     * @return 해당 정보
     */
    private ArrayList<ScoreItem> getScoreItems(ScoreInfo.ScoreType scoreType) {
        ArrayList<ScoreItem> scoreItems;

        // Returns the stored list itself; any type outside the four cases yields a fresh empty
        // list.
        switch (scoreType) {
            case BASIC:
                scoreItems = basicPointItem;
                break;
            case FILTER:
                scoreItems = filterPointItem;
                break;
            case COLOR:
                scoreItems = colorPointItem;
                break;
            case FAVORITE:
                scoreItems = favoritePointItem;
                break;
            default:
                scoreItems = new ArrayList<>();
        }

        return scoreItems;
    }

    /**
     * Builds the basic category from base points, a difficulty entry, and entries for hearts and
     * jewels spent; addScore drops point keys that are missing or zero.
     */
    private ArrayList<ScoreItem> createBasicScore(JSONObject jsonObject) throws JSONException {
        ArrayList<ScoreItem> result;

        if (NullInfo.isNull(jsonObject)) {
            result = new ArrayList<>();
        } else {
            result = new ArrayList<>();

            addScore(jsonObject, result, "basic_pnt", AppInfo.getString(R.string.score_basic_point));

            if (!jsonObject.isNull("difficulty")) {
                String difficulty;

                // Maps difficulty 5 to S, 4 to A, 3 to B and 2 to C; every other value, including
                // 1 and 0, becomes D. The grade appears only in the label, and the entry is added
                // only when difficulty_pnt is nonzero.
                switch (jsonObject.getInt("difficulty")) {
                    case 5:
                        difficulty = "S";
                        break;
                    case 4:
                        difficulty = "A";
                        break;
                    case 3:
                        difficulty = "B";
                        break;
                    case 2:
                        difficulty = "C";
                        break;
                    default:
                        difficulty = "D";
                        break;
                }

                addScore(jsonObject, result, "difficulty_pnt", AppInfo.getString(R.string.score_difficulty_level) + " " + difficulty);
            }

            if (!jsonObject.isNull("heart_cnt") && !jsonObject.isNull("heart_pnt")) {
                int heartCount = jsonObject.getInt("heart_cnt");
                int heartScore = jsonObject.getInt("heart_pnt");

                // Spent-currency entries depend on the count, not the score: a count of 2 with 0
                // points still adds an entry labelled with the formatted count followed by " +0".
                if (heartCount > 0) {
                    // Locale.KOREA fixes the number formatting of the label whatever the device
                    // locale is.
                    result.add(new ScoreItem(String.format(Locale.KOREA, AppInfo.getString(R.string.score_used_count_format),
                            MoneyInfo.getMultipleMoneyName(MoneyInfo.MoneyType.HEART), heartCount) + " +" + heartScore
                            , heartScore));
                }
            }

            if (!jsonObject.isNull("jewel_cnt") && !jsonObject.isNull("jewel_pnt")) {
                int jewelCount = jsonObject.getInt("jewel_cnt");
                int jewelScore = jsonObject.getInt("jewel_pnt");

                if (jewelCount > 0) {
                    result.add(new ScoreItem(String.format(Locale.KOREA, AppInfo.getString(R.string.score_used_count_format),
                            MoneyInfo.getMultipleMoneyName(MoneyInfo.MoneyType.JEWEL), jewelCount) + " +" + jewelScore
                            , jewelScore));
                }
            }
        }

        return result;
    }

    /**
     * Two filter entries, each added only when its key is present and nonzero.
     */
    private ArrayList<ScoreItem> createFilterScore(JSONObject jsonObject) throws JSONException {
        ArrayList<ScoreItem> result;

        if (NullInfo.isNull(jsonObject)) {
            result = new ArrayList<>();
        } else {
            result = new ArrayList<>();

            addScore(jsonObject, result, "filter_pnt", AppInfo.getString(R.string.score_filter_use));
            addScore(jsonObject, result, "filter_pay_pnt", AppInfo.getString(R.string.score_filter_pay_use));
        }

        return result;
    }

    /**
     * Eight fixed color categories in display order; absent or zero values are skipped.
     */
    private ArrayList<ScoreItem> createColorScore(JSONObject jsonObject) throws JSONException {
        ArrayList<ScoreItem> result;

        if (NullInfo.isNull(jsonObject)) {
            result = new ArrayList<>();
        } else {
            result = new ArrayList<>();

            addScore(jsonObject, result, "normal_pnt", AppInfo.getString(R.string.score_basic_color_use));
            addScore(jsonObject, result, "pattern_pnt", AppInfo.getString(R.string.score_pattern_color_use));
            addScore(jsonObject, result, "abstruse_pnt", AppInfo.getString(R.string.score_abstruse));
            addScore(jsonObject, result, "creative_pnt", AppInfo.getString(R.string.score_creative));
            addScore(jsonObject, result, "resected_pnt", AppInfo.getString(R.string.score_resected));
            addScore(jsonObject, result, "simple_pnt", AppInfo.getString(R.string.score_simple));
            addScore(jsonObject, result, "harmony_pnt", AppInfo.getString(R.string.score_harmony));
            addScore(jsonObject, result, "strong_pnt", AppInfo.getString(R.string.score_intense));
        }

        return result;
    }

    /**
     * Turns each color_pnt_list element into one entry whose WorkColor list comes from the
     * "|"-separated color_seq_set; the result is empty when NullInfo rejects either argument.
     */
    private ArrayList<ScoreItem> createColorListScore(JSONObject jsonObject, ColorManager colorManager) throws JSONException {
        ArrayList<ScoreItem> result;

        if (NullInfo.isNull(jsonObject) || NullInfo.isNull(colorManager)) {
            result = new ArrayList<>();
        } else {
            result = new ArrayList<>();

            if (!jsonObject.isNull("color_pnt_list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("color_pnt_list");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    int score;
                    String colorSeqSet;
                    ArrayList<WorkColor> workColors = new ArrayList<>();

                    // A missing color_pnt counts as 0 but still produces an entry.
                    if (!json.isNull("color_pnt")) {
                        score = json.getInt("color_pnt");
                    } else {
                        score = 0;
                    }

                    if (!json.isNull("color_seq_set")) {
                        colorSeqSet = json.getString("color_seq_set");
                    } else {
                        colorSeqSet = null;
                    }

                    // Any failure while splitting or parsing is caught and keeps the colors
                    // resolved before it; for example, "3|x|12" keeps only the first color.
                    try {
                        String[] colorSeqs = StringTokenizerManager.split(colorSeqSet, "|");

                        for (String colorSeq : colorSeqs) {
                            WorkColor workColor = colorManager.getWorkColor(Integer.parseInt(colorSeq));
                            workColors.add(workColor);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    // The label ends with the number of resolved colors, for example "-3" for a
                    // set "3|7|12" that parsed fully.
                    result.add(new ScoreItem(AppInfo.getString(R.string.score_combination)
                            + "-" + workColors.size(), score, workColors));
                }
            }
        }

        return result;
    }

    /**
     * Best-rank and favorite entries, skipping values that are missing or zero.
     */
    private ArrayList<ScoreItem> createFavoriteScore(JSONObject jsonObject) throws JSONException {
        ArrayList<ScoreItem> result;

        if (NullInfo.isNull(jsonObject)) {
            result = new ArrayList<>();
        } else {
            result = new ArrayList<>();

            addScore(jsonObject, result, "best_pnt", AppInfo.getString(R.string.score_best));
            addScore(jsonObject, result, "best1_pnt", AppInfo.getString(R.string.score_best_01));
            addScore(jsonObject, result, "best2_pnt", AppInfo.getString(R.string.score_best_02));
            addScore(jsonObject, result, "best3_pnt", AppInfo.getString(R.string.score_best_03));
            addScore(jsonObject, result, "best4_pnt", AppInfo.getString(R.string.score_best_04));
            addScore(jsonObject, result, "like_pnt", AppInfo.getString(R.string.score_favorite));
        }

        return result;
    }

    /**
     * Adds one entry labelled with category when the key exists and its value is nonzero. A value
     * that is not an int throws JSONException to the caller, which abandons the rest of that
     * category.
     */
    private void addScore(JSONObject jsonObject, ArrayList<ScoreItem> result, String key, String category) throws JSONException {
        if (!jsonObject.isNull(key)) {
            int score = jsonObject.getInt(key);

            if (score != 0) {
                result.add(new ScoreItem(category, score));
            }
        }
    }

}
