/*
 * Holds contest constants and enums for contest views, join state and contest phase, plus a
 * mapping from final rank to winner icon.
 */
package com.tencent.tmgp.omawc.info;

import com.tencent.tmgp.omawc.R;

public class ContestInfo {
    public static final int VOTE_MISSION_COMPLETE_COUNT = 10;

    public enum ContestType {
        PARTICIPATE, RANKING, WINNER
    }

    public enum ContestJoinStatus {
        WAIT, JOIN, PUBLISHED
    }

    public enum ContestStatus {
        END, PROGRESS, VOTE, READY
    }

    /**
     * Ranks 1 to 3 each map to their own winner drawable; any other rank, such as 4 or 0, returns
     * 0, meaning no icon.
     */
    public static int getResultWinnerIcon(int rank) {
        int img = 0;

        switch (rank) {
            case 1 : img = R.drawable.contest_result_winner_icon_01; break;
            case 2 : img = R.drawable.contest_result_winner_icon_02; break;
            case 3 : img = R.drawable.contest_result_winner_icon_03; break;
        }

        return img;
    }
}
