/*
 * Fills the shared purchase dialog for a canvas the user already has, turning its buttons into
 * start-new, continue and close actions. The widgets arrive as parameters, and each override fills
 * one of them from the Canvas. A nonzero work sequence from getMyWork decides the button layout.
 * With saved work, the money button continues it and a visible AD button starts over. Without it,
 * the AD button is hidden and the money button starts fresh. Every click plays the tap sound and
 * then calls the listener, but only if one has been set.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeTextView;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.dto.loadimage.CanvasLoadImage;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseLoadImageView;

import java.util.HashMap;

public class CanvasPurchasedFragment extends PurchaseManageFragment<Canvas> {

    /**
     * Callbacks raised by the buttons. onFirst comes from either start-new button, onContinue from
     * the money button when saved work exists, and onClose from the close icon.
     */
    public interface OnCanvasPurchasedListener {
        void onFirst();
        void onContinue();
        void onClose();
    }

    /**
     * Optional. While it is null, every button only plays the tap sound.
     */
    private OnCanvasPurchasedListener canvasPurchasedListener;

    @Override
    protected void setAD(RoundedCornerFrameLayout roundedCornerFrameLayoutAD, IconView iconViewAD, ResizeTextView resizeTextViewAD, Canvas purchaseData) {
        // A nonzero work sequence counts as saved work. For example, sequence 12 shows this button
        // as start-new, while sequence 0 hides it because the money button then does start-new.
        if (purchaseData.getMyWork().getMyWorkSeq() != 0) {
            roundedCornerFrameLayoutAD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.getInstance().playButtonTap();
                    if (!NullInfo.isNull(canvasPurchasedListener))
                        canvasPurchasedListener.onFirst();
                }
            });
            resizeTextViewAD.setText(R.string.purchased_canvas_start_a_new);
            roundedCornerFrameLayoutAD.setVisibility(View.VISIBLE);
        } else {
            // Drops any listener left by an earlier call with saved work, so the hidden button
            // carries no action.
            roundedCornerFrameLayoutAD.setOnClickListener(null);
            roundedCornerFrameLayoutAD.setVisibility(View.GONE);
        }

        // The icon is hidden in both branches, so the button is labelled by text alone.
        iconViewAD.setVisibility(View.GONE);
    }

    @Override
    protected int getAdColor(Canvas purchaseData) {
        return ContextCompat.getColor(getContext(), R.color.ad_n);
    }

    /**
     * Returns false without touching the icon or text, unlike the set and contest screens, which
     * fill both with a negative price and return true.
     */
    @Override
    protected boolean useDecreaseAnim(IconView iconViewMoney, ResizeTextView resizeTextViewMoney, Canvas purchaseData) {
        return false;
    }

    @Override
    protected int getMoneyColor(Canvas purchaseData) {
        return ContextCompat.getColor(getContext(), R.color.noti_n);
    }

    @Override
    protected void setTitle(ResizeTextView resizeTextViewTitle, Canvas purchaseData) {
        resizeTextViewTitle.setText(R.string.purchased_canvas_title);
    }

    @Override
    protected int getTitleColor(Canvas purchaseData) {
        return ContextCompat.getColor(getContext(), R.color.noti_n);
    }

    @Override
    protected void setSubTitle(StrokeTextView strokeTextViewSubTitle, Canvas purchaseData) {
        strokeTextViewSubTitle.setText(purchaseData.getPrintCanvasName());
    }

    @Override
    protected void setDescription(LoadImageView loadImageViewIcon, ResizeTextView resizeTextViewNoticeMsg, ResizeTextView resizeTextViewNoticeSubMsg, Canvas purchaseData) {
        resizeTextViewNoticeMsg.setText(R.string.purchased_canvas_description);
    }

    /**
     * Left empty: this screen adds nothing to the recommend area.
     */
    @Override
    protected void setRecommend(FrameLayout frameLayoutRecommand, Canvas purchaseData) {

    }

    @Override
    protected void openAnimEnd() {

    }

    /**
     * Unlike the set and contest screens, which leave this empty, this screen wires the close icon
     * to onClose.
     */
    @Override
    protected void setClose(IconView iconViewClose) {
        iconViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap();
                if (!NullInfo.isNull(canvasPurchasedListener))
                    canvasPurchasedListener.onClose();
            }
        });
    }

    @Override
    protected void setImg(FrameLayout frameLayoutPreviewImgLayout, Canvas purchaseData) {
        PurchaseLoadImageView purchaseLoadImageView = new PurchaseLoadImageView(getContext());
        CanvasLoadImage loadImage = new CanvasLoadImage(purchaseData);
        // Uses the same circle, stroke and 310 by 310 sizing as the other purchase previews, and
        // passes the saved work's update value as the signature.
        purchaseLoadImageView.load(loadImage.getPath(), loadImage.getLoadImageType())
                .stroke(ContextCompat.getColor(getContext(), R.color.purchase_img_bg), DisplayManager.getInstance().getSameRatioResizeInt(15))
                .signature(purchaseData.getMyWork().getUpDate())
                .circle()
                .sameRatioSize(310, 310)
                .useAnim()
                .show()
        ;

        frameLayoutPreviewImgLayout.addView(purchaseLoadImageView);
    }

    /**
     * Intentionally a no-op here: unlike the canvas-set screen, no analytics event or database
     * update happens.
     */
    @Override
    protected void purchased(Canvas purchaseData, HashMap<String, Object> hashMapOther) {

    }

    @Override
    protected void setMoney(RoundedCornerFrameLayout roundedCornerFrameLayoutMoney, IconView iconViewMoney, ResizeTextView resizeTextViewMoney, FrameLayout frameLayoutSubMoney, ResizeTextView resizeTextViewSubMoney, Canvas purchaseData) {
        // Uses the same saved-work test as setAD, so the two buttons always offer matching
        // choices: either continue plus start-new, or start-new alone.
        if (purchaseData.getMyWork().getMyWorkSeq() != 0) {
            roundedCornerFrameLayoutMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.getInstance().playButtonTap();
                    if (!NullInfo.isNull(canvasPurchasedListener))
                        canvasPurchasedListener.onContinue();
                }
            });

            resizeTextViewMoney.setText(R.string.purchased_canvas_continue);

        } else {
            // Without saved work this button takes over the start-new action that setAD hid.
            roundedCornerFrameLayoutMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.getInstance().playButtonTap();
                    if (!NullInfo.isNull(canvasPurchasedListener))
                        canvasPurchasedListener.onFirst();
                }
            });

            resizeTextViewMoney.setText(R.string.purchased_canvas_start_a_new);
        }

        // The money icon is hidden in both cases, so the button shows text only.
        iconViewMoney.setVisibility(View.GONE);
    }


    /**
     * Must be called for any button to reach the caller. A later call replaces the earlier
     * listener.
     */
    public void setOnCanvasPurchasedListener(OnCanvasPurchasedListener listener) {
        this.canvasPurchasedListener = listener;
    }
}
