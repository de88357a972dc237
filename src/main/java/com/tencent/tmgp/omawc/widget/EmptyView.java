/*
 * A vertical, centred placeholder layout inflated from view_empty that shows an image, a
 * description and an optional action button. update fills in the image and the text.
 * setOnEmptyListener decides whether the button appears, showing it with the given text only when
 * a listener is supplied. Tapping the button plays the tap sound and forwards the tap to the
 * listener's onAction. Sizes, margins and padding are all scaled through DisplayManager.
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
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedTextView;
import com.tencent.tmgp.omawc.manager.SoundManager;

/**
 * 화면에 표시할 데이터가 없을 경우 사용한다.
 */

public class EmptyView extends BasicLinearLayout implements View.OnClickListener  {

    //region Variables - View
    private LoadImageView loadImageViewImg;
    private ResizeTextView resizeTextViewDescription;
    private RoundedTextView roundedTextViewAction;
    //endregion

    //region Variables - Listener
    private OnEmptyListener emptyListener;
    //endregion

    //region Initialize
    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_empty;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        // Set during init, so the image, text and button are stacked vertically and centred within
        // the view.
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

        loadImageViewImg = (LoadImageView) findViewById(R.id.empty_loadimageview_img);
        resizeTextViewDescription = (ResizeTextView) findViewById(R.id.empty_resizetextview_description);
        roundedTextViewAction = (RoundedTextView) findViewById(R.id.empty_roundedtextview_action);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        // A width of -2, the value of LayoutParams.WRAP_CONTENT, lets the button grow with its
        // label; the height is 80 same-ratio units.
        DisplayManager.getInstance().changeSameRatioLayoutParam(roundedTextViewAction, -2, 80);

        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewDescription, 0, 60, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(roundedTextViewAction, 0, 84, 0, 0);
        // 80 units of horizontal padding on each side are added around the label inside the
        // wrapped width.
        DisplayManager.getInstance().changeSameRatioPadding(roundedTextViewAction, 80, 0, 80, 0);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();

        // The action button is the only view wired to onClick.
        roundedTextViewAction.setOnClickListener(this);
    }

    @Override
    public void drawSet(int width, int height) {
        super.drawSet(width, height);

    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);

    }
    //endregion

    //region Error
    @Override
    public void error(int position) {
        super.error(position);

    }
    //endregion

    //region Clear
    @Override
    public void clear() {
        super.clear();

    }
    //endregion

    //region Event - Interface
    @Override
    public void onClick(View view) {
        SoundManager.getInstance().playButtonTap();

        switch (view.getId()) {
            case R.id.empty_roundedtextview_action: {
                // A null listener is tolerated; the click then only plays the sound.
                if (!NullInfo.isNull(emptyListener))
                    emptyListener.onAction();
                break;
            }
            default:
        }
    }
    //endregion

    //region Event - Listener
    public void setOnEmptyListener(String buttonText, OnEmptyListener onEmptyListener) {
        // The listener is stored before the visibility is chosen. Passing null hides the button
        // with GONE, so it takes no space, and buttonText is then ignored.
        emptyListener = onEmptyListener;

        if (NullInfo.isNull(emptyListener))
            roundedTextViewAction.setVisibility(GONE);
        else {
            // The text is set before the button becomes visible.
            roundedTextViewAction.setText(buttonText);
            roundedTextViewAction.setVisibility(VISIBLE);
        }
    }
    //endregion

    //region Unit
    public void update(int imgResId, String description) {
        // Any Throwable from loading the image or formatting the text is printed and swallowed. If
        // the image step throws, the description is not updated either, because both steps share
        // one try block.
        try {
            // The image is shown at the width and height that ImageManager reports for the
            // resource, passed as same-ratio units.
            loadImageViewImg.load(imgResId).sameRatioSize(ImageManager.getResourceWidth(imgResId), ImageManager.getResourceHeight(imgResId)).show();
            // The description passes through StringTokenizerManager.htmlFormat before it is
            // displayed.
            resizeTextViewDescription.setText(StringTokenizerManager.htmlFormat(description));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    //endregion

    //region Interface
    public interface OnEmptyListener {
        /**
         * Invoked when the action button is tapped while a listener is set.
         */
        void onAction();
    }
    //endregion
}
