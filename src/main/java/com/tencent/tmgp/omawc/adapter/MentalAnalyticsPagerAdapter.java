/*
 * Pages the mental analytics result: page 0 shows the stress rate with its keywords, and each
 * following page shows one category with its keywords and message. The page count is fixed when
 * the adapter is built.
 */
package com.tencent.tmgp.omawc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.fragment.mentalanalytics.MentalAnalyticsMessageFragment;
import com.tencent.tmgp.omawc.fragment.mentalanalytics.MentalAnalyticsStressFragment;

public class MentalAnalyticsPagerAdapter extends FragmentStatePagerAdapter{
    private int stressRate;
    private String[] stressKeywords;
    private String[] categorys;
    private String[] categoryKeywords;
    private String[] categoryMessages;
    private int count;
    public MentalAnalyticsPagerAdapter(FragmentManager fm, int stressRate, String[] stressKeywords, String[] categorys, String[] categoryKeywords, String[] categoryMessages) {
        super(fm);
        this.stressRate = stressRate;
        this.stressKeywords = stressKeywords;
        this.categorys = categorys;
        this.categoryKeywords = categoryKeywords;
        this.categoryMessages = categoryMessages;
        // One page per category plus the stress page; categoryKeywords and categoryMessages must
        // be at least as long as categorys, because they are read by the same index.
        this.count = categorys.length  + 1;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        BasicFragment fragment = null;
        if (position == 0){
            fragment = MentalAnalyticsStressFragment.newInstance(stressKeywords, stressRate);
        }else {
            // Skips the stress page, so for example position 3 shows category index 2.
            int index = position - 1;
            fragment = MentalAnalyticsMessageFragment.newInstance(categorys[index], categoryKeywords[index], categoryMessages[index]);
        }
        return fragment;
    }

}
