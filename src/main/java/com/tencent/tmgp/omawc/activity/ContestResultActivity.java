/*
 * Shows one ContestResultFragment built from the contest and reward Parcelable extras of the
 * launching intent. Back presses are ignored until the fragment reports onShowEnd through its
 * listener. After that, back behaves normally, and the fragment's onClose finishes the activity.
 */
package com.tencent.tmgp.omawc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.dto.Contest;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.fragment.contest.ContestResultFragment;

public class ContestResultActivity extends MusicManageActivity {
    /**
     * Starts false, so back presses are swallowed until onShowEnd sets it.
     */
    private boolean isCloseable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_result);

        // 초기화
        init();
    }

    @Override
    public void init() {
        super.init();

        // Missing extras come back as null and are passed to the fragment unchecked.
        Contest contest = getIntent().getParcelableExtra("contest");
        Reward reward = getIntent().getParcelableExtra("reward");

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        ContestResultFragment contestResultFragment = new ContestResultFragment();
        contestResultFragment.setContest(contest);
        contestResultFragment.setReward(reward);
        contestResultFragment.setOnContestResultListener(new ContestResultFragment.OnContestResultListener() {
            @Override
            public void onShowEnd() {
                isCloseable = true;
            }

            @Override
            public void onClose() {
                finish();
            }
        });

        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved. executePendingTransactions then runs it at once, so the fragment is attached
        // before init returns.
        fragmentTransaction.add(R.id.contest_result_framelayout_fragment_panel, contestResultFragment, "contest_result")
            .commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void initUISize() {
        super.initUISize();
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void error(int WHAT) {
        super.error(WHAT);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onBackPressed() {
        // While isCloseable is false the press is dropped without calling super. onClose stays the
        // only way out until onShowEnd fires.
        if(isCloseable == true) {
            super.onBackPressed();
        }
    }
}
