/*
 * Lays out a horizontal row with one SlideActionButton per SlideActionButtonType, separated by
 * flexible spacers and drawn with a divider stroke, and opens the matching dialog when a button is
 * tapped. init calls create, which fills the row and records each button in a SparseArray keyed by
 * its position. updateNew later uses that array to show or hide each button's "new" badge from
 * NotiInfo. Each button carries its type as its view tag, which onClick reads after the press
 * animation finishes.
 */
package com.tencent.tmgp.omawc.widget.slide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeLinearLayout;
import com.tencent.tmgp.omawc.info.NotiInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.List;

public class SlideActionView extends StrokeLinearLayout implements View.OnClickListener {

    /**
     * Keyed by the index in values(), which equals the type's ordinal, so lookups by ordinal in
     * updateNew find the right button.
     */
    private SparseArray<SlideActionButton> slideActionButtons;
    private ScaleAnimListener scaleAnimListener;

    public SlideActionView(Context context) {
        this(context, null);
    }

    public SlideActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_slide_action;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        setClipToPadding(false);
        setOrientation(HORIZONTAL);
        // Divider colour, with the two size arguments scaled on the same-ratio scale before use.
        setStroke(ContextCompat.getColor(getContext(), R.color.slide_divider),
                DisplayManager.getInstance().getSameRatioResizeInt(2),
                DisplayManager.getInstance().getSameRatioResizeInt(30), 8);
        // create relies on slideActionButtons already existing; initVariables assigns it, so
        // initVariables must have run by this point.
        create();
    }

    @Override
    public void initVariables() {
        super.initVariables();

        slideActionButtons = new SparseArray<>();
        scaleAnimListener = new ScaleAnimListener.Builder().build();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void initUISize() {
        super.initUISize();

        DisplayManager.getInstance().changeSameRatioPadding(this, 30, 24, 30, 24);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void drawSet(int width, int height) {
        super.drawSet(width, height);
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);
    }

    @Override
    public void error(int errorType) {
        super.error(errorType);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onClick(final View view) {
        // The tap sound plays at once, while the dialog waits for the click animation to end; if
        // the animation listener is null, nothing opens.
        SoundManager.getInstance().playButtonTap();

        if (!NullInfo.isNull(scaleAnimListener)) {
            scaleAnimListener.startClickAnim(view, new ScaleAnimListener.OnSimpleScaleAnimListener() {
                @Override
                public void onEnd(View view) {
                    SlideActionButton.SlideActionButtonType type = (SlideActionButton.SlideActionButtonType) view.getTag();
                    // Assumes the view is hosted in a BasicActivity; any other context makes this
                    // cast throw.
                    FragmentManager manager = ((BasicActivity) SlideActionView.this.getContext()).getSupportFragmentManager();

                    // Each tap creates a new dialog instance and shows it under a fixed tag.
                    switch (type) {
                        case NOTI:
                            new NotiDialog().show(manager, "noti");
                            break;
                        case ACHIEVEMENT:
                            new AchievementDialog().show(manager, "achievement");
                            break;
                        case SETTING:
                            new SettingDialog().show(manager, "setting");
                            break;
                        case GIFT:
                            new GiftDialog().show(manager, "gift");
                            break;
                    }
                }
            });
        }
    }

    /**
     * Logs the number of entries, then the label and package name of each entry that
     * getInstalledApplications returns with GET_UNINSTALLED_PACKAGES.
     */
    public void testGetAppInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packageInfoList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        Log.d("testGetAppInfo groupApps Count : " + packageInfoList.size());

        for (ApplicationInfo packageInfo : packageInfoList) {
            Log.d("testGetAppInfo appId = " + packageInfo.loadLabel(pm).toString() + " / " + packageInfo.packageName);
        }
    }

    /**
     * Only GIFT, NOTI and ACHIEVEMENT get a badge update, so SETTING's badge is left as it is.
     * Each get needs create to have stored a button at that ordinal; otherwise it returns null.
     */
    public void updateNew() {
        slideActionButtons.get(SlideActionButton.SlideActionButtonType.GIFT.ordinal()).showNew(NotiInfo.isNewGift());
        slideActionButtons.get(SlideActionButton.SlideActionButtonType.NOTI.ordinal()).showNew(NotiInfo.isNewNoti());
        slideActionButtons.get(SlideActionButton.SlideActionButtonType.ACHIEVEMENT.ordinal()).showNew(NotiInfo.isNewAchievement());
    }

    private void create() {
        // Clearing first means a repeat call rebuilds the row instead of adding a second set of
        // buttons.
        removeAllViews();

        SlideActionButton.SlideActionButtonType[] types = SlideActionButton.SlideActionButtonType.values();

        for (int i = 0; i < types.length; i++) {
            // Spacers go only between buttons, so with four types the row holds seven children:
            // button, spacer, button, spacer and so on.
            if (i > 0) {
                addMargin();
            }

            addActionButton(types[i], i);
        }
    }

    private void addActionButton(SlideActionButton.SlideActionButtonType type, int position) {
        SlideActionButton actionButton = new SlideActionButton(getContext());
        actionButton.show(type);
        actionButton.setTag(type);
        actionButton.setOnClickListener(this);
        addView(actionButton);

        // append is SparseArray's fast path for keys given in rising order, which the loop in
        // create supplies.
        slideActionButtons.append(position, actionButton);
    }

    private void addMargin() {
        // A spacer of zero size with weight 1, so the spacers share the leftover width equally and
        // spread the buttons evenly.
        addView(new View(getContext()), new LinearLayout.LayoutParams(0, 0, 1));
    }
}
