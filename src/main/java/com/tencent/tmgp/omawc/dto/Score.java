/*
 * Immutable-by-convention value pairing a score type and display title with a numeric score. Every
 * field is set in the constructor and can be changed through the setters.
 */
package com.tencent.tmgp.omawc.dto;

import com.tencent.tmgp.omawc.info.ScoreInfo;

public class Score {

    private ScoreInfo.ScoreType scoreType;

    private String title;

    private int score;

    /**
     * No checks are made, so a null type or title is stored as given.
     */
    public Score(ScoreInfo.ScoreType scoreType, String title, int score) {
        this.scoreType = scoreType;
        this.title = title;
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public ScoreInfo.ScoreType getScoreType() {
        return scoreType;
    }

    public void setScoreType(ScoreInfo.ScoreType scoreType) {
        this.scoreType = scoreType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
