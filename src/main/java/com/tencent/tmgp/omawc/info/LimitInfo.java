/*
 * Collects fixed integer limits as public static constants, each named by what it caps. For
 * example, GALLERY_LIMIT and PUBLISHED_LIMIT are both 30, and the share and boast reward caps are
 * both 5.
 */
package com.tencent.tmgp.omawc.info;

public class LimitInfo {
    public static final int USER_LIMIT = 12;

    //오늘 화면 베스트 작품 수
    public static final int TODAY_BEST_LIMIT = 10;

    public static final int GALLERY_LIMIT = 30;

    public static final int PUBLISHED_LIMIT = 30;

    public static final int BOAST_LIMIT = 1;

    public static final int CONTEST_WINNER_LIMIT = 10;

    //댓글 개수 제한
    public static final int REPLY_LIMIT = 20;
    public static final int SHARE_REWARD_COUNT_LIMIT = 5;
    public static final int BOAST_REWARD_COUNT_LIMIT = 5;
    public static final int NOTI_LIMIT = 10;
}
