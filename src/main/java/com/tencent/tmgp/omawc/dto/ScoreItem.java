/*
 * One score line to display: a title and score, optionally with the matching WorkColor entries.
 * The constructor chosen sets scoreItemType to DEFAULT or COLORS.
 */
package com.tencent.tmgp.omawc.dto;

import java.util.ArrayList;

public class ScoreItem {

    /**
     * COLORS is set only by the constructor that takes a color list. DEFAULT items keep an empty
     * list.
     */
    public enum ScoreItemType {
        DEFAULT,
        COLORS
    }

    // 스코어 표시할 때 쓸 텍스트 제목
    private String title;

    // 점수
    private int score;

    private ScoreItemType scoreItemType;

    // 컬러를 가지고 있는 스코어인 경우 표시할 컬러와 맞는 스코어들
    private ArrayList<WorkColor> colors = new ArrayList<>();

    public ScoreItem(String title, int score) {
        this.title = title;
        this.score = score;

        scoreItemType = ScoreItemType.DEFAULT;
    }

    public ScoreItem(String title, int score, ArrayList<WorkColor> colors) {
        this.title = title;
        this.score = score;
        // Keeps the caller's list itself rather than a copy, so later changes to it show through
        // getColors.
        this.colors = colors;

        scoreItemType = ScoreItemType.COLORS;
    }

    public ArrayList<WorkColor> getColors() {
        return colors;
    }

    public int getScore() {
        return score;
    }

    public ScoreItemType getScoreItemType() {
        return scoreItemType;
    }

    public String getTitle() {
        return title;
    }
}
