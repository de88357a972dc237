/*
 * Supplies the "my work" ViewPager with one fragment page per MyWorkType value, using each type's
 * ordinal as the page position. WORKING gets a working fragment and every other type gets a
 * published fragment. The refresh and update methods reach page fragments through instantiateItem,
 * cast them to MyWorkManageFragment and forward the call, so every page fragment must be of that
 * type.
 */
package com.tencent.tmgp.omawc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.fragment.mywork.MyWorkFragment;
import com.tencent.tmgp.omawc.fragment.mywork.MyWorkManageFragment;
import com.tencent.tmgp.omawc.fragment.mywork.MyWorkPublishedFragment;
import com.tencent.tmgp.omawc.fragment.mywork.MyWorkWorkingFragment;

public class MyWorkPagerAdapter extends FragmentStatePagerAdapter {

    public MyWorkPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return MyWorkFragment.MyWorkType.values().length;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is taken as an enum ordinal, so a position at or beyond the number of types
        // throws ArrayIndexOutOfBoundsException.
        final MyWorkFragment.MyWorkType type = MyWorkFragment.MyWorkType.values()[position];

        switch (type) {
            case WORKING:
                return MyWorkWorkingFragment.newInstance();
            default:
                return MyWorkPublishedFragment.newInstance();
        }
    }

    public void refresh(ViewPager viewPager, int keyboardHeight) {
        for(int i = 0; i < getCount(); ++i) {
            // instantiateItem returns the fragment the adapter already holds for this position, or
            // creates one through getItem, so every page receives the new keyboard height.
            final MyWorkManageFragment myWorkFragment = (MyWorkManageFragment) instantiateItem(viewPager, i);
            myWorkFragment.onRefresh(keyboardHeight);
        }
    }

    public void updateLike(ViewPager viewPager, int id, int likeCount, boolean like) {
        // Like changes go only to the page at the PUBLISHED ordinal; the working page is never
        // told.
        final MyWorkManageFragment myWorkFragment = (MyWorkManageFragment) instantiateItem(viewPager, MyWorkFragment.MyWorkType.PUBLISHED.ordinal());
        myWorkFragment.onLike(id, likeCount, like);
    }

    public void updateWork(ViewPager viewPager, Work work) {
        final MyWorkManageFragment myWorkFragment = (MyWorkManageFragment) instantiateItem(viewPager, MyWorkFragment.MyWorkType.PUBLISHED.ordinal());
        myWorkFragment.onUpdateWork(work);
    }
}
