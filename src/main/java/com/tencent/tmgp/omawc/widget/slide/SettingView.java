/*
 * Renders one row of the settings list: a white horizontal bar holding a title, an optional
 * sub-title, a new badge, an on/off icon and a switch. Its height is forced to the scaled value of
 * 88 units. Callers configure the row after inflation through the setters. useSwitch, setSubTitle
 * and setOnOff make their parts visible, while setNew shows or removes the badge. The switch
 * reports changes only after useSwitch has attached a listener.
 */
package com.tencent.tmgp.omawc.widget.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeLinearLayout;

public class SettingView extends StrokeLinearLayout {

    private IconView iconViewNew;
    private IconView iconViewOnOff;
    private ResizeTextView resizeTextViewTitle;
    private ResizeTextView resizeTextViewSubTitle;
    private SwitchCompat switchCompat;

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_setting;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        // The bar is styled in code rather than from attributes: white background, children
        // centered vertically in a row.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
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

        iconViewNew = findViewById(R.id.setting_iconview_new);
        iconViewOnOff = findViewById(R.id.setting_iconview_on_off);
        resizeTextViewTitle = findViewById(R.id.setting_resizetextview_title);
        resizeTextViewSubTitle = findViewById(R.id.setting_resizetextview_sub_title);
        switchCompat = findViewById(R.id.setting_switchcompat);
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
    public void drawSet(int w, int h) {
        super.drawSet(w, h);
    }

    @Override
    public void drawCanvas(Canvas canvas, int w, int h) {
        super.drawCanvas(canvas, w, h);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, but the height is always exactly 88 units scaled by
        // DisplayManager, whatever the content needs.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DisplayManager.getInstance().getSameRatioResizeInt(88), MeasureSpec.EXACTLY));
    }

    /**
     * Attaches the listener and shows the switch; from then on, checked-state changes, including
     * those made by setSwitch, reach this listener.
     */
    public void useSwitch(CompoundButton.OnCheckedChangeListener listener) {
        switchCompat.setOnCheckedChangeListener(listener);
        switchCompat.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        resizeTextViewTitle.setText(title);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden badge takes no space in the row.
     */
    public void setNew(boolean isNew) {
        iconViewNew.setVisibility(isNew ? View.VISIBLE : View.GONE);
    }

    public void setSubTitle(String subTitle) {
        // Falls back to the setting_sub_title color.
        setSubTitle(subTitle, ContextCompat.getColor(getContext(), R.color.setting_sub_title));
    }

    public void setSubTitle(String subTitle, int color) {
        resizeTextViewSubTitle.setText(subTitle);
        resizeTextViewSubTitle.setTextColor(color);
        resizeTextViewSubTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the on or off drawable at a 64 by 39 same-ratio size and makes the icon visible.
     */
    public void setOnOff(boolean isOn) {
        iconViewOnOff
                .load(isOn ? R.drawable.setting_on : R.drawable.setting_off)
                .sameRatioSize(64, 39)
                .show();
        iconViewOnOff.setVisibility(View.VISIBLE);
    }

    /**
     * CompoundButton calls the listener from useSwitch whenever this changes the checked state, so
     * setting the state from code fires the same handler as a user toggle.
     */
    public void setSwitch(boolean isChecked) {
        switchCompat.setChecked(isChecked);
    }

}
