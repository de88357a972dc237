/*
 * Image view for a publish result that lays a tappable quadruple toggle icon over the top-right
 * corner of the loaded image. onMeasure fits the image into a square, then resize() places the
 * icon from the image's current bounds, and taps on the icon go to an OnSimpleListener.
 */
package com.tencent.tmgp.omawc.widget.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.manager.SoundManager;

/**
 * 4배 아이콘이 있는 발행 이미지 View
 */
public class PublishLoadImageView extends LoadImageView {

    private IconView iconView;

    private OnSimpleListener simpleListener;

    public PublishLoadImageView(Context context) {
        this(context, null);
    }

    public PublishLoadImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void create() {
        super.create();

        // The icon starts in the off state; a tap plays the button sound and notifies the listener
        // only when one is set.
        if(!NullInfo.isNull(getContext())) {
            iconView = new IconView(getContext());
            iconView.load(R.drawable.publish_quadruple_off).sameRatioSize(77, 51).show();

            addView(iconView);

            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NullInfo.isNull(simpleListener)) {
                        SoundManager.getInstance().playButtonTap();
                        simpleListener.onClick();
                    }
                }
            });
        }
    }

    @Override
    public void resize() {
        super.resize();

        int top = basicImageView.getTop();
        int right = basicImageView.getRight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The offsets are measured from the image view's last laid-out top and right edges; the
        // icon is 77 scaled units wide and sits 97 in from the right edge, which leaves a gap of
        // 20 at both the top and the right.
        layoutParams.topMargin = top + DisplayManager.getInstance().getSameRatioResizeInt(20);
        layoutParams.leftMargin = right - DisplayManager.getInstance().getSameRatioResizeInt(97);

        iconView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The image becomes a square whose side is the smaller of the height and the width minus a
        // scaled 76; if scaling left values unchanged, a width of 1000 and a height of 800 give a
        // size of 924, so the square is 800.
        int size = width - DisplayManager.getInstance().getSameRatioResizeInt(76);
        if(height > size)
            options.size(size, size);
        else
            options.size(height, height);
        // Called before super.onMeasure so the icon's layout params are set within the same
        // measure pass.
        resize();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnSimpleListener(OnSimpleListener simpleListener) {
        this.simpleListener = simpleListener;
    }

    public void setQuadruple(boolean isQuadruple) {
        // Swaps the icon drawable and sets the scaled size again, so both states use the same 77
        // by 51 box.
        iconView.load(isQuadruple ? R.drawable.publish_quadruple_on : R.drawable.publish_quadruple_off).sameRatioSize(77, 51).show();
    }

    public void hideQuadruple() {
        iconView.setVisibility(GONE);
    }

}
