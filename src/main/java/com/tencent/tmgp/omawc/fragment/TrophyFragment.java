/*
 * Shows the trophy level screen. initUI finds the TrophyLevelView, and init then asks it to
 * update, so initUI must run before init, or update is called on null.
 */
package com.tencent.tmgp.omawc.fragment;

import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.widget.trophy.TrophyLevelView;

public class TrophyFragment extends BasicFragment {

    private TrophyLevelView trophyLevelView;


    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_trophy;
    }

    @Override
    public void init(View view) {
        super.init(view);

        // The view fetches or draws its own content through update; this fragment passes it no
        // data.
        trophyLevelView.update();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        trophyLevelView = (TrophyLevelView) view.findViewById(R.id.trophy_trophylevelview);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }

    @Override
    public void error(int numberExceptionCode) {
        super.error(numberExceptionCode);
    }

    @Override
    public void clear() {
        super.clear();
    }
}
