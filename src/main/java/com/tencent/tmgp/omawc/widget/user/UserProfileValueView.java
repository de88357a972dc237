/*
 * Shows a number above a caption, stacked vertically and centred, inflated from
 * view_user_profile_value. update sets both: the count is formatted through
 * StringTokenizerManager.changeSI, and any failure there shows 0 instead.
 */
package com.tencent.tmgp.omawc.widget.user;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;

public class UserProfileValueView extends BasicLinearLayout {

    private ResizeTextView resizeTextViewCount;
    private ResizeTextView resizeTextViewName;

    public UserProfileValueView(Context context) {
        this(context,null);
    }

    public UserProfileValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_user_profile_value;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        // Gravity and orientation are set after the base init, so they apply to the inflated
        // children.
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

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

        // findViewById returns null if the layout lacks these ids, which would make the update
        // methods throw.
        resizeTextViewCount = (ResizeTextView) findViewById(R.id.user_profile_value_resizetextview_count);
        resizeTextViewName = (ResizeTextView) findViewById(R.id.user_profile_value_resizetextview_name);

    }

    @Override
    public void initUISize() {
        super.initUISize();

        // Puts a base gap of 6 above the name through the same-ratio margin call.
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewName, 0, 6, 0, 0);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }


    // [S]onDraw//
    @Override
    public void drawSet(int tick, int screenWidth) {
        super.drawSet(tick, screenWidth);
    }

    @Override
    public void drawCanvas(Canvas canvas, int tick, int screenWidth) {
        super.drawCanvas(canvas, tick, screenWidth);
    }
    // [E]onDraw//

    // [S]Overrided Method//
    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    // [E]Overrided Method//


    // [S]Dynamic Method//
    public void update(int valueCount, String valueName) {
        updateCount(valueCount);
        updateName(valueName);
    }

    /**
     * Any Throwable from formatting or from setting the text is caught and printed, and the count
     * then reads 0; a second failure inside the catch block is not caught.
     */
    public void updateCount(int valueCount) {
        try {
            resizeTextViewCount.setText(StringTokenizerManager.changeSI(valueCount));
        } catch (Throwable e) {
            e.printStackTrace();
            resizeTextViewCount.setText(String.valueOf(0));
        }
    }

    /**
     * The caption is set as given, with no formatting.
     */
    public void updateName(String valueName) {
        resizeTextViewName.setText(valueName);
    }

    // [E]Dynamic Method//

}
