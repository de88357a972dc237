/*
 * Builds one button of the slide action row: a vertically centred icon with a name label beneath
 * it, plus a separate "new" badge icon. The layout comes from button_slide_action, and initUI
 * looks up the child views. A caller then passes a SlideActionButtonType to show, which picks the
 * icon drawable and name string, and toggles the badge with showNew.
 */
package com.tencent.tmgp.omawc.widget.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;

public class SlideActionButton extends BasicLinearLayout {

    private IconView iconViewIcon;
    private IconView iconViewNew;

    private ResizeTextView resizeTextViewName;

    public SlideActionButton(Context context) {
        this(context, null);
    }

    public SlideActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.button_slide_action;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();

        iconViewIcon = (IconView) findViewById(R.id.slide_action_iconview_icon);
        iconViewNew = (IconView) findViewById(R.id.slide_action_iconview_new);

        resizeTextViewName = (ResizeTextView) findViewById(R.id.slide_action_resizetextview_name);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        // Adds a top margin of 10 on the same-ratio scale so the label sits below the icon.
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewName, 0, 10, 0, 0);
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

    /**
     * Declaration order matters: SlideActionView builds its buttons from values() and keys them by
     * ordinal.
     */
    public enum SlideActionButtonType {
        GIFT, NOTI, ACHIEVEMENT, SETTING
    }

    /**
     * Starts from the gift icon and overrides it for the other three types, so GIFT, which has no
     * case of its own, returns the starting value; for example NOTI returns
     * slide_action_noti_icon.
     */
    private int getIconId(SlideActionButtonType type) {
        int id = R.drawable.slide_action_gift_icon;

        switch (type) {
            case ACHIEVEMENT:
                id = R.drawable.slide_action_achievement_icon;
                break;
            case NOTI:
                id = R.drawable.slide_action_noti_icon;
                break;
            case SETTING:
                id = R.drawable.slide_action_setting_icon;
                break;
        }

        return id;
    }

    /**
     * Uses the same default-then-override scheme as getIconId but reads localised strings, so GIFT
     * keeps the initial slide_action_gift text.
     */
    private String getName(SlideActionButtonType type) {
        String name = getResources().getString(R.string.slide_action_gift);

        switch (type) {
            case ACHIEVEMENT:
                name = getResources().getString(R.string.slide_action_achievement);
                break;
            case NOTI:
                name = getResources().getString(R.string.slide_action_noti);
                break;
            case SETTING:
                name = getResources().getString(R.string.slide_action_setting);
                break;
        }

        return name;
    }

    /**
     * Requires initUI to have found the child views first. The icon is sized 97 by 96 on the
     * same-ratio scale before it is shown.
     */
    public void show(SlideActionButtonType type) {
        iconViewIcon.load(getIconId(type))
                .sameRatioSize(97, 96)
                .show();
        resizeTextViewName.setText(getName(type));
    }

    public void showNew(boolean show) {
        // Uses GONE rather than INVISIBLE, so a hidden badge takes no layout space.
        iconViewNew.setVisibility(show ? VISIBLE : GONE);
    }
}
