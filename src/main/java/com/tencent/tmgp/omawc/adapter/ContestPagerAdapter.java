/*
 * Supplies the contest screen's pages to a view pager, one page per ContestType constant, so page
 * count and order follow the enum's declaration order.
 */
package com.tencent.tmgp.omawc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tencent.tmgp.omawc.fragment.MainManageFragment;
import com.tencent.tmgp.omawc.fragment.contest.ContestParticipateFragment;
import com.tencent.tmgp.omawc.fragment.contest.ContestRankingFragment;
import com.tencent.tmgp.omawc.fragment.contest.ContestWinnerFragment;
import com.tencent.tmgp.omawc.info.ContestInfo;

/***
 * contest 화면의 fragment들을 제공하는 Adapter
 */

public class ContestPagerAdapter extends FragmentStatePagerAdapter {

    public ContestPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position is used as the enum ordinal. It stays in range because getCount returns the
        // length of the same enum.
        ContestInfo.ContestType contestInfoType = ContestInfo.ContestType.values()[position];

        MainManageFragment fragment;

        switch (contestInfoType) {
            case RANKING:
                fragment = ContestRankingFragment.newInstance();
                break;
            case WINNER:
                fragment = ContestWinnerFragment.newInstance();
                break;
            // Every type other than RANKING and WINNER, including any constant not named here,
            // gets the participate page.
            default:
                fragment = ContestParticipateFragment.newInstance();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return ContestInfo.ContestType.values().length;
    }
}
