/*
 * Holds one user's profile, trophy, medal, follow and device data, filled either from a server
 * JSON object or by copying another User. The JSON constructor reads each key only when it is
 * present and not JSON null, so any missing key leaves that field at its Java default (0, false or
 * null). After construction, callers read the fields through getters and change most of them
 * through setters. Two derived values are computed on demand: the total medal count, and a display
 * name that falls back to a localized placeholder.
 */
package com.tencent.tmgp.omawc.dto.user;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class User
{
	/** Attribute */
	private int userSeq;
	/**
	 * Kept as a long although the server sends it as a string; see the parsing in the JSON
	 * constructor.
	 */
	private long userId;
	private String userName;
	private String profilePath;
	private String profileThumb;
	private int likeCount;
	private int bestCount;
	private int totalScore;
	
	/** Property */
	private boolean isPrivateProfile;
	private int trophyCrown;
	private int trophyEdge;
	private int trophyStar;
	private String profileMessage;
	private String profileBGPath;
	
	/** Medal */
	private int goldMedalCount;
	private int silverMedalCount;
	private int bronzeMedalCount;
	
	/** Follow */
	private int followerCount;
	private int followingCount;
	/**
	 * Set from target_follow_status, while isFollowing below comes from follow_status.
	 */
	private boolean isFollower;
	private boolean isFollowing;
	
	/** Std */
	private String deviceType;
	/**
	 * deviceType and appVersion have getters but no setters, so only the two constructors assign
	 * them.
	 */
	private String appVersion;
	
	
	/**
	 * Leaves every count at 0, every flag false and every string null until setters fill them in.
	 */
	public User() {}
	
	/**
	 * Each field is guarded by isNull, so an absent key or a JSON null value keeps the default
	 * rather than throwing. A present value that cannot be converted still makes getInt or
	 * getString throw JSONException, which leaves this constructor unfinished.
	 */
	public User(JSONObject jObjectUser) throws JSONException
	{
		/** Attribute */
		if(!jObjectUser.isNull("user_seq")) userSeq = jObjectUser.getInt("user_seq");
		
		if(!jObjectUser.isNull("id"))
		{
			// The id is read as a string and parsed, e.g. "12345" becomes 12345L. A non-numeric
			// string such as "abc" is caught and stored as 0 instead of failing the whole parse.
			try
			{
				userId = Long.parseLong(jObjectUser.getString("id"));
			}
			catch(NumberFormatException e)
			{
				userId = 0L;
			}
		}

		if(!jObjectUser.isNull("user_name")) userName = jObjectUser.getString("user_name");
		
		if(!jObjectUser.isNull("profile_path")) profilePath = jObjectUser.getString("profile_path");
		
		if(!jObjectUser.isNull("profile_thumb")) profileThumb = jObjectUser.getString("profile_thumb");
		
		if(!jObjectUser.isNull("like_sum")) likeCount = jObjectUser.getInt("like_sum");

		if(!jObjectUser.isNull("best_sum")) bestCount = jObjectUser.getInt("best_sum");
		
		if(!jObjectUser.isNull("pnt_sum")) totalScore = jObjectUser.getInt("pnt_sum");
		
		/** Property */
		if(!jObjectUser.isNull("private_profile")) isPrivateProfile = (jObjectUser.getInt("private_profile") == 1);
		
		if(!jObjectUser.isNull("crown")) trophyCrown = jObjectUser.getInt("crown");
		
		if(!jObjectUser.isNull("edge")) trophyEdge = jObjectUser.getInt("edge");
		
		if(!jObjectUser.isNull("star")) trophyStar = jObjectUser.getInt("star");
		
		if(!jObjectUser.isNull("user_intro")) profileMessage = jObjectUser.getString("user_intro");
		
		if(!jObjectUser.isNull("profile_bg_path")) profileBGPath = jObjectUser.getString("profile_bg_path");
		
		/** Medal */
		if(!jObjectUser.isNull("gold_medal")) goldMedalCount = jObjectUser.getInt("gold_medal");
		
		if(!jObjectUser.isNull("silver_medal")) silverMedalCount = jObjectUser.getInt("silver_medal");
		
		if(!jObjectUser.isNull("bronze_medal")) bronzeMedalCount = jObjectUser.getInt("bronze_medal");
		
		/** Follow */
		if(!jObjectUser.isNull("follower_cnt")) followerCount = jObjectUser.getInt("follower_cnt");
		
		if(!jObjectUser.isNull("following_cnt")) followingCount = jObjectUser.getInt("following_cnt");
		
		// Server flags are integers where exactly 1 means true; 0, 2 or any other number gives
		// false. private_profile and follow_status above and below use the same rule.
		if(!jObjectUser.isNull("target_follow_status")) isFollower = (jObjectUser.getInt("target_follow_status") == 1);
		
		if(!jObjectUser.isNull("follow_status")) isFollowing = (jObjectUser.getInt("follow_status") == 1);
		
		/** Std */
		if(!jObjectUser.isNull("device_kind")) deviceType = jObjectUser.getString("device_kind");
		
		if(!jObjectUser.isNull("app_version")) appVersion = jObjectUser.getString("app_version");
	}
	
	/**
	 * Copies every field through the source's getters, so the new object is independent for
	 * primitives, and the strings are shared references, which String immutability makes harmless.
	 * A null argument throws NullPointerException on the first getter.
	 */
	public User(User user)
	{
		/** Attribute */
		userSeq = user.getUserSeq();
		userId = user.getUserId();
		userName = user.getUserName();
		profilePath = user.getProfilePath();
		profileThumb = user.getProfileThumb();
		likeCount = user.getLikeCount();
		bestCount = user.getBestCount();
		totalScore = user.getTotalScore();
		
		/** Property */
		isPrivateProfile = user.isPrivateProfile();
		trophyCrown = user.getTrophyCrown();
		trophyEdge = user.getTrophyEdge();
		trophyStar = user.getTrophyStar();
		profileMessage = user.getProfileMessage();
		profileBGPath = user.getProfileBGPath();
		
		/** Medal */
		goldMedalCount = user.getGoldMedalCount();
		silverMedalCount = user.getSilverMedalCount();
		bronzeMedalCount = user.getBronzeMedalCount();
		
		/** Follow */
		followerCount = user.getFollowerCount();
		followingCount = user.getFollowingCount();
		isFollower = user.isFollower();
		isFollowing = user.isFollowing();
		
		/** Std */
		deviceType = user.getDeviceType();
		appVersion = user.getAppVersion();
	}
	
	public int getUserSeq() { return userSeq; }
	public void setUserSeq(int userSeq) { this.userSeq = userSeq; }
	
	public long getUserId() { return userId; }
	public void setUserId(long userId) { this.userId = userId; }
	
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	
	public String getProfilePath() { return profilePath; }
	public void setProfilePath(String profilePath) { this.profilePath = profilePath; }
	
	public String getProfileThumb() { return profileThumb; }
	public void setProfileThumb(String profileThumb) { this.profileThumb = profileThumb; }
	
	public int getLikeCount() { return likeCount; }
	public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
	
	public int getBestCount() { return bestCount; }
	public void setBestCount(int bestCount) { this.bestCount = bestCount; }
	
	public int getTotalScore() { return totalScore; }
	public void setTotalScore(int totalScore) { this.totalScore = totalScore; }
	
	public boolean isPrivateProfile() { return isPrivateProfile; }
	public void setIsPrivateProfile(boolean isPrivateProfile) { this.isPrivateProfile = isPrivateProfile; }

	public int getTrophyCrown() { return trophyCrown; }
	public void setTrophyCrown(int trophyCrown) { this.trophyCrown = trophyCrown; }
	
	public int getTrophyEdge() { return trophyEdge; }
	public void setTrophyEdge(int trophyEdge) { this.trophyEdge = trophyEdge; }
	
	public int getTrophyStar() { return trophyStar; }
	public void setTrophyStar(int trophyStar) { this.trophyStar = trophyStar; }
	
	public void setProfileMessage(String profileMessage) { this.profileMessage = profileMessage; }
	public String getProfileMessage() { return profileMessage; }
	
	public void setProfileBGPath(String profileBGPath) { this.profileBGPath = profileBGPath; }
	public String getProfileBGPath() { return profileBGPath; }
	
	public void setGoldMedalCount(int goldMedalCount) { this.goldMedalCount = goldMedalCount; }
	public void setSilverMedalCount(int silverMedalCount) { this.silverMedalCount = silverMedalCount; }
	public void setBronzeMedalCount(int bronzeMedalCount) { this.bronzeMedalCount = bronzeMedalCount; }
	
	public int getGoldMedalCount() { return goldMedalCount; }
	public int getSilverMedalCount() { return silverMedalCount; }
	public int getBronzeMedalCount() { return bronzeMedalCount; }
	
	public void setFollowerCount(int followerCount) { this.followerCount = followerCount; }
	public void setFollowingCount(int followingCount) { this.followingCount = followingCount; } 
	
	public int getFollowerCount() { return followerCount; }
	public int getFollowingCount() { return followingCount; }
	
	/**
	 * Summed on each call rather than stored, e.g. 2 gold + 1 silver + 3 bronze gives 6.
	 */
	public int getTotalMedalCount() { return getGoldMedalCount() + getSilverMedalCount() + getBronzeMedalCount(); }
	
	public void setFollowing(boolean isFollowing) { this.isFollowing = isFollowing; }
	public boolean isFollowing() { return isFollowing; }
	
	public boolean isFollower() { return isFollower; }
	public void setFollower(boolean isFollower) { this.isFollower = isFollower; }
		
	public String getAppVersion() { return appVersion; }
	public String getDeviceType() { return deviceType; }
	
	
	/**
	 * Returns the R.string.unknown_user_name text when NullInfo.isNull flags the name or the name
	 * is the empty string; otherwise returns the stored name unchanged.
	 */
	public String getPrintUserName() { return ((NullInfo.isNull(userName) || userName.equals("")) ? AppInfo.getString(R.string.unknown_user_name) : userName); }
}
