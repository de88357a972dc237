/*
 * An empty-state panel: a vertically centered column holding an icon, a description and an
 * optional hexagon action button, inflated from view_transparent_empty. Callers fill the icon and
 * text with update. Passing a listener to setOnTransparentEmptyListener decides whether the button
 * shows. A tap on the button plays the tap sound and forwards to that listener. Both public
 * methods use views looked up in initUI, so they must run after it.
 */
package com.tencent.tmgp.omawc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.manager.SoundManager;

public class TransparentEmptyView extends BasicLinearLayout implements View.OnClickListener {

    /**
     * Callback fired when the action button is tapped; it is stored in transparentEmptyListener.
     */
    public interface OnTransparentEmptyListener {
        void onAction();
    }

    private IconView iconViewImg;
    private ResizeTextView resizeTextViewDescription;
    private HexagonTextView hexagonTextViewAction;

    private OnTransparentEmptyListener transparentEmptyListener;

    public TransparentEmptyView(Context context)
    {
        this(context, null);
    }

    public TransparentEmptyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId()
    {
        return R.layout.view_transparent_empty;
    }

    @Override
    public void init(AttributeSet attrs)
    {
        super.init(attrs);
        // Centers the icon, text and button as one vertical stack inside the panel.
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void initVariables()
    {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attrs)
    {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI()
    {
        super.initUI();
        // These casts need the inflated layout's views to be of these types; a mismatch throws
        // ClassCastException here.
        hexagonTextViewAction = (HexagonTextView) findViewById(R.id.transparent_empty_hexagontextview_action);
        iconViewImg = (IconView) findViewById(R.id.transparent_empty_iconview_img);
        resizeTextViewDescription = (ResizeTextView) findViewById(R.id.transparent_empty_resizetextview_description);
    }

    @Override
    public void initUISize()
    {
        super.initUISize();
        // The button's 285 by 97 size and the 60 and 84 top margins are design values passed
        // through DisplayManager's same-ratio helpers rather than set as pixels directly.
        DisplayManager.getInstance().changeSameRatioLayoutParam(hexagonTextViewAction, 285, 97);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewDescription, 0, 60, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(hexagonTextViewAction, 0, 84, 0, 0);
    }

    @Override
    public void setEventListener()
    {
        super.setEventListener();
        hexagonTextViewAction.setOnClickListener(this);
    }

    @Override
    public void drawSet(int dx, int dy)
    {
        super.drawSet(dx, dy);
    }

    @Override
    public void drawCanvas(Canvas canvas, int dx, int dy)
    {
        super.drawCanvas(canvas, dx, dy);
    }

    @Override
    public void error(int what)
    {
        super.error(what);
    }

    @Override
    public void clear()
    {
        super.clear();
    }

    @Override
    public void onClick(View v)
    {
        // The tap sound plays for any click routed here, before the view id is checked.
        SoundManager.getInstance().playButtonTap();
        switch (v.getId()) {
            case R.id.transparent_empty_hexagontextview_action:
            {
                // With no listener set, the tap only makes the sound.
                if (!NullInfo.isNull(transparentEmptyListener)) {
                    transparentEmptyListener.onAction();
                }
            }
            break;
        }
    }

    /**
     * A null listener hides the button with GONE, so it takes no space and buttonText is ignored.
     * Otherwise the text is applied and the button is shown. A later call replaces the earlier
     * listener.
     */
    public void setOnTransparentEmptyListener(String buttonText, OnTransparentEmptyListener listener) {
        transparentEmptyListener = listener;
        if (NullInfo.isNull(transparentEmptyListener)) {
            hexagonTextViewAction.setVisibility(GONE);
        }
        else {
            hexagonTextViewAction.setText(buttonText);
            hexagonTextViewAction.setVisibility(VISIBLE);
        }
    }

    public void update(int iconResourceId, String text) {
        try {
            // The icon is sized from the drawable resource's own width and height, and the text is
            // run through htmlFormat before display.
            iconViewImg.load(iconResourceId)
                .sameRatioSize(ImageManager.getResourceWidth(iconResourceId), ImageManager.getResourceHeight(iconResourceId))
                .show();
            resizeTextViewDescription.setText(StringTokenizerManager.htmlFormat(text));
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
