/*
 * Fills the shared purchase screen for a wallpaper set and offers two purchases: one wallpaper,
 * which unlocks once any canvas of the set is cleared, and the whole set, which unlocks only when
 * every canvas is cleared. The base class calls the set* and get*Color hooks to fill its views. A
 * tap on an unlocked button stores the choice under "wallpaper_type" with setOther and calls
 * requestPurchaseToServer. After the server replies, purchased keeps the returned "set_type" in
 * wallpaperType. useDecreaseAnim and decreaseAnim read it to show the matching price, animate it
 * off the tapped button and then notify purchaseListener.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeTextView;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.SystemInfo;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseLoadImageView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.HashMap;
import java.util.Locale;

public class WallpaperPurchaseFragment extends PurchaseManageFragment<CanvasSet> {
    private Library library;
    /**
     * Set only in purchased. The value 1 selects the single-wallpaper price and the ad button; any
     * other value selects the whole-set price and the money button.
     */
    private int wallpaperType;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public WallpaperPurchaseFragment() {

    }

    /**
     * Uses the same threshold as the click listener in setAD, so the button looks active exactly
     * when it is tappable. For example, 1 of 5 cleared gives wallpaper_single, and 0 of 5 gives
     * ad_disable.
     */
    @Override
    protected int getAdColor(CanvasSet canvasSet) {
        Log.d("getAdColor : " + canvasSet.clearCanvasCount());
        if (canvasSet.clearCanvasCount() > 0) {
            return ContextCompat.getColor(getContext(), R.color.wallpaper_single);
        }else{
            return ContextCompat.getColor(getContext(), R.color.ad_disable);
        }
    }

    /**
     * Uses the same test as setMoney: the whole-set button stays in the disabled color until
     * cleared equals total. For example, 4 of 5 cleared gives wallpaper_disable, and 5 of 5 gives
     * wallpaper_n.
     */
    @Override
    protected int getMoneyColor(CanvasSet canvasSet) {
        if (canvasSet.clearCanvasCount() < canvasSet.totalCanvasCount()) {
            return ContextCompat.getColor(getContext(), R.color.wallpaper_disable);
        }else{
            return ContextCompat.getColor(getContext(), R.color.wallpaper_n);
        }
    }

    @Override
    protected int getTitleColor(CanvasSet canvasSet) {
        return ContextCompat.getColor(getContext(), R.color.wallpaper_n);
    }

    @Override
    protected void openAnimEnd() {

    }

    /**
     * Layers a stroked icon and a centered progress label in the given frame. The label is added
     * second, so it is drawn above the icon; with 3 of 5 cleared it reads "3/5".
     */
    @Override
    protected void setImg(FrameLayout frameLayout, CanvasSet canvasSet) {
        PurchaseLoadImageView image = new PurchaseLoadImageView(getContext());
        image.load(R.drawable.purchase_wallpaper_title_icon)
                .stroke(ContextCompat.getColor(getContext(), R.color.purchase_img_bg), DisplayManager.getInstance().getSameRatioResizeInt(15))
                .sameRatioSize(310, 310)
                .useAnim()
                .show();
        frameLayout.addView(image);

        ResizeTextView infoTextView = new ResizeTextView(getContext());
        infoTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.purchase_count));
        infoTextView.setTextSize(80);
        infoTextView.setTextScaleX(0.9f);
        infoTextView.setText(canvasSet.clearCanvasCount()+"/"+canvasSet.totalCanvasCount());
        infoTextView.setBold();
        infoTextView.setShadowLayer(DisplayManager.getInstance().getSameRatioResizeInt(1), DisplayManager.getInstance().getSameRatioResizeInt(1), DisplayManager.getInstance().getSameRatioResizeInt(2), ContextCompat.getColor(getContext(), R.color.shadow));
        frameLayout.addView(infoTextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void setTitle(ResizeTextView textView, CanvasSet canvasSet) {
        textView.setText(R.string.purchase_wallpaper_title);
    }

    @Override
    protected void setSubTitle(StrokeTextView textView, CanvasSet canvasSet) {
        textView.setText(R.string.purchase_wallpaper_sub_title);
    }

    @Override
    protected void setDescription(LoadImageView bnfImage, ResizeTextView nameText, ResizeTextView valueText, CanvasSet canvasSet) {
        nameText.setText(R.string.purchase_wallpaper_description);
    }

    @Override
    protected void setRecommend(FrameLayout frameLayout, CanvasSet canvasSet) {

    }

    /**
     * Both views are made visible every time, but the listener is attached only when at least one
     * canvas is cleared. Otherwise it is set to null, so a listener attached by an earlier call on
     * the same view does not survive.
     */
    @Override
    protected void setAD(RoundedCornerFrameLayout roundedCornerFrameLayout, IconView moneyIcon, ResizeTextView textView, CanvasSet canvasSet) {
        roundedCornerFrameLayout.setVisibility(View.VISIBLE);
        moneyIcon.setVisibility(View.VISIBLE);
        if (canvasSet.clearCanvasCount() > 0) {
            roundedCornerFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 1: single wallpaper purchase
                    setOther("wallpaper_type", 1);
                    requestPurchaseToServer();
                }
            });
        } else {
            roundedCornerFrameLayout.setOnClickListener(null);
        }
        int moneyImage = MoneyInfo.getPurchaseMoneyIcon(SystemInfo.wallpaperMoneyType);
        moneyIcon
                .load(moneyImage)
                .sameRatioSize(ImageManager.getResourceWidth(moneyImage), ImageManager.getResourceHeight(moneyImage))
                .show();
        DisplayManager.getInstance().changeSameRatioMargin(moneyIcon, 24, 0, 0, 0);
        // The fixed Korean locale keeps number formatting the same whatever the device locale. The
        // arguments are the single price, the money name and 1, while setMoney fills the same
        // string with wallpaperPrice and 5.
        textView.setText(String.format(Locale.KOREA, getString(R.string.wallpaper_start), SystemInfo.wallpaperSinglePrice, MoneyInfo.getMultipleMoneyName(SystemInfo.wallpaperMoneyType),1));
    }

    @Override
    protected void setClose(IconView closeIconView) {

    }

    /**
     * Mirrors setAD for the whole-set button: the listener exists only when every canvas is
     * cleared. Unlike setAD, it changes neither visibility nor the icon margin.
     */
    @Override
    protected void setMoney(RoundedCornerFrameLayout roundedCornerFrameLayout, IconView moneyIcon, ResizeTextView textView, FrameLayout frameLayoutMoneyInfo, ResizeTextView textViewMoneyInfo, CanvasSet canvasSet) {
        if(canvasSet.clearCanvasCount() < canvasSet.totalCanvasCount()){
            roundedCornerFrameLayout.setOnClickListener(null);
        }else{
            roundedCornerFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 0: whole set purchase
                    setOther("wallpaper_type", 0);
                    requestPurchaseToServer();
                }
            });
        }
        int moneyImage = MoneyInfo.getPurchaseMoneyIcon(SystemInfo.wallpaperMoneyType);
        moneyIcon
                .load(moneyImage)
                .sameRatioSize(ImageManager.getResourceWidth(moneyImage), ImageManager.getResourceHeight(moneyImage))
                .show();
        textView.setText(String.format(Locale.KOREA, getString(R.string.wallpaper_start), SystemInfo.wallpaperPrice, MoneyInfo.getMultipleMoneyName(SystemInfo.wallpaperMoneyType),5));
    }

    @Override
    protected void purchased(CanvasSet canvasSet, HashMap<String, Object> result) {
        // The result must hold an Integer under "set_type". A missing entry unboxes null and
        // throws NullPointerException.
        wallpaperType = (Integer) result.get("set_type");
    }

    @Override
    protected boolean useDecreaseAnim(IconView moneyIcon, ResizeTextView infoTextView, CanvasSet canvasSet) {
        int moneyImage = MoneyInfo.getPurchaseMoneyIcon(SystemInfo.wallpaperMoneyType);
        moneyIcon
                .load(moneyImage)
                .sameRatioSize(ImageManager.getResourceWidth(moneyImage), ImageManager.getResourceHeight(moneyImage))
                .show();
        // Shows the amount spent as a negative number, chosen by the type the server returned. A
        // type of 1 shows "-" plus wallpaperSinglePrice; any other type shows "-" plus
        // wallpaperPrice.
        if(wallpaperType == 1){
            infoTextView.setText("-" + SystemInfo.wallpaperSinglePrice);
        }else{
            infoTextView.setText("-" + SystemInfo.wallpaperPrice);
        }
        return true;
    }

    @Override
    protected void decreaseAnim() {
        // Checking isWorking and then setting stats to WORKING keeps a second call from starting
        // another animation while this state is held.
        if (!isWorking()) {
            stats = ViewStats.Stats.WORKING;

            Rect frame = new Rect();
            int y = DisplayManager.getInstance().getSameRatioResizeInt(100);
            int finalTranslationY = 0;
            // Centers the panel vertically on the button that was bought with. The target is
            // frame.top + (buttonHeight - panelHeight) / 2; for example, top 800, button 120 and
            // panel 60 give 830.
            if (wallpaperType == 1) {
                roundedCornerFrameLayoutAd.getGlobalVisibleRect(frame);
                finalTranslationY = frame.top + (roundedCornerFrameLayoutAd.getHeight() - linearLayoutDecreaseMoneyPanel.getHeight()) / 2;
            }else{
                roundedCornerFrameLayoutMoney.getGlobalVisibleRect(frame);
                finalTranslationY = frame.top + (roundedCornerFrameLayoutMoney.getHeight() - linearLayoutDecreaseMoneyPanel.getHeight()) / 2;
            }
            int move = DisplayManager.getInstance().getSameRatioResizeInt(50);

            // The panel starts y pixels (100 after same-ratio scaling) above its target and fully
            // opaque. With the numbers above and y at 100, it slides from 730 down to 830 while
            // fading out.
            ViewHelper.setTranslationY(linearLayoutDecreaseMoneyPanel, finalTranslationY - y);
            ViewHelper.setAlpha(linearLayoutDecreaseMoneyPanel, 1f);
            linearLayoutDecreaseMoneyPanel.setVisibility(View.VISIBLE);

            // A single-value ofFloat animates from the property's current value, which is why the
            // start position and alpha are set just before.
            ObjectAnimator yOAC = ObjectAnimator.ofFloat(linearLayoutDecreaseMoneyPanel, "translationY", new float[]{finalTranslationY});
            yOAC.setInterpolator(new LinearInterpolator());

            ObjectAnimator alphaOAC = ObjectAnimator.ofFloat(linearLayoutDecreaseMoneyPanel, "alpha", new float[]{0f});
            alphaOAC.setInterpolator(new LinearInterpolator());

            ObjectAnimator xOAC = ObjectAnimator.ofFloat(linearLayoutDecreaseMoneyPanel, "translationX", new float[]{move});
            // CycleInterpolator(1.5f) maps progress t to sin(3πt), so translationX shakes through
            // one and a half waves of size move. Because sin(3π) is 0, it ends back where it
            // started.
            xOAC.setInterpolator(new CycleInterpolator(1.5f));

            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(yOAC, xOAC, alphaOAC);
            animSet.addListener(new OnSimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs only after the whole 1000 ms set has finished. Nothing is notified when
                    // no purchaseListener is registered.
                    if (!NullInfo.isNull(purchaseListener)) {
                        purchaseListener.onPurchased();
                    }
                }
            });

            animSet.setDuration(1000L).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 203: crop image request, 204: crop image error result
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // Request codes other than 203 are ignored. On RESULT_OK the progress dialog closes
            // after the result call; on 204 it closes before it. Any other result code leaves
            // LoadProgress open.
            if (resultCode == Activity.RESULT_OK) {
                result.b();
                LoadProgress.close();
            } else if (resultCode == 204) {
                LoadProgress.close();
                result.c();
            }
        }
    }

    public Library getLibrary() {
        return library;
    }

    public void setLibrary(Library library) {
        this.library = library;
    }
}
