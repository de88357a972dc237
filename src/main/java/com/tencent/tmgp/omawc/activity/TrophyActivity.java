/*
 * Shows the trophy level panel: it refreshes TrophyLevelView during init, sizes the navigation bar
 * through DisplayManager, and finishes when the close icon is tapped.
 */
package com.tencent.tmgp.omawc.activity;

import android.os.Bundle;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.widget.trophy.TrophyLevelView;

public class TrophyActivity
        extends BasicActivity
        implements View.OnClickListener {

    private IconView iconViewClose;
    private TrophyLevelView trophyLevelView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_trophy);

        this.init();
    }

    @Override
    public void init() {
        super.init();

        // update dereferences the view that initUI finds, so that lookup must already have run.
        this.trophyLevelView.update();
    }

    @Override
    public void initUI() {
        super.initUI();

        this.iconViewClose = (IconView) this.findViewById(R.id.trophy_iconview_close);

        this.trophyLevelView = (TrophyLevelView) this.findViewById(R.id.trophy_trophylevelview);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        DisplayManager.getInstance().changeSameRatioLayoutParam(
                this.findViewById(R.id.trophy_framelayout_navi_panel), -1, 116);

        // The close icon's width reuses the 116 given to the navigation bar height.
        DisplayManager.getInstance().changeSameRatioLayoutParam(
                this.iconViewClose, 116, -1);

        DisplayManager.getInstance().changeSameRatioMargin(
                this.findViewById(R.id.trophy_resizetextview_navi_title), 50, 0, 50, 0);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();

        this.iconViewClose.setOnClickListener(this);
    }

    /**
     * error and clear only forward to BasicActivity.
     */
    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onClick(View v) {
        // Only the close icon has this listener, so other ids never arrive here.
        switch (v.getId()) {
            case R.id.trophy_iconview_close:
                this.finish();
                break;
        }
    }
}
