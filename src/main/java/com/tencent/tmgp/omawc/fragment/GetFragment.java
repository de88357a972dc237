/*
 * Shows the items of a Reward one at a time and steps through them each time the confirm button is
 * pressed. init calls pagingGet for the item at position, which fills the message, the amount and
 * the button color by the item's type and passes the item to the OnGetListener through onGet. Once
 * position has passed the last item, onDismiss is called instead. A Money item first plays a
 * one-second rising, fading, swaying animation of the amount panel, and only then does confirm
 * advance. The reward, front message and listener must be set before init, because pagingGet reads
 * them there.
 */
package com.tencent.tmgp.omawc.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerTextView;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.dto.PackageItem;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.info.MoneyInfo;

import java.util.Locale;

public class GetFragment extends BasicFragment implements View.OnClickListener {

    /**
     * Holds the money icon and amount. Only getAnim moves and fades it, and its end listener hides
     * it again.
     */
    private LinearLayout linearLayoutGetMoneyPanel;

    private IconView iconViewGetMoney;

    private ResizeTextView resizeTextViewMessage, resizeTextViewGetMoney;

    private RoundedCornerTextView roundedCornerTextViewConfirm;

    private OnGetListener getListener;

    private Reward reward;
    /**
     * Index of the reward item being shown. It starts at 0 and only grows, by one for each
     * confirm.
     */
    private int position;
    /**
     * True while the shown item is Money, so the next click plays getAnim before advancing instead
     * of advancing at once.
     */
    private boolean isGetAnim;

    /**
     * Optional text put in front of every item's message; null adds nothing.
     */
    private String frontMessage;

    /**
     * Callbacks for the caller. onGet receives each item as soon as it is displayed, and onDismiss
     * is called whenever a step finds no item left.
     */
    public interface OnGetListener {
        void onGet(Object target);
        void onDismiss();
    }

    //===========================================================================================================
    // View Method
    //===========================================================================================================

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_get;
    }

    @Override
    public void init(View view) {
        // pagingGet runs right after super.init, so the first item is shown as soon as the view is
        // set up. A null or empty reward displays nothing and fires no callback.
        super.init(view);
        pagingGet();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        iconViewGetMoney = (IconView) view.findViewById(R.id.get_iconview_get_money);
        linearLayoutGetMoneyPanel = (LinearLayout) view.findViewById(R.id.get_linearlayout_get_money_panel);
        resizeTextViewMessage = (ResizeTextView) view.findViewById(R.id.get_resizetextview_message);
        resizeTextViewGetMoney = (ResizeTextView) view.findViewById(R.id.get_resizetextview_get_money);
        roundedCornerTextViewConfirm = (RoundedCornerTextView) view.findViewById(R.id.get_roundedcornertextview_confirm);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        DisplayManager.getInstance().changeSameRatioLayoutParam(roundedCornerTextViewConfirm, -1, 100);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewGetMoney, 10, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(roundedCornerTextViewConfirm, 0, 48, 0, 48);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
        roundedCornerTextViewConfirm.setOnClickListener(this);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    //===========================================================================================================
    // Event Method
    //===========================================================================================================

    @Override
    public void onClick(View view) {
        // Clicks are ignored while isWorking is true. A Money item animates first and its end
        // listener calls confirm; any other item advances at once.
        if(!isWorking()) {
            if(isGetAnim) getAnim();
            else confirm();
        }
    }

    //===========================================================================================================
    // Etc Method
    //===========================================================================================================

    public void setOnGetListener(OnGetListener getListener) {
        this.getListener = getListener;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public void setFrontMessage(String frontMessage) {
        this.frontMessage = frontMessage;
    }

    private void pagingGet() {
        // A null or empty reward leaves the screen untouched and calls neither onGet nor
        // onDismiss.
        if(!NullInfo.isNull(reward) && reward.getCount() > 0) {
            if(position < reward.getCount()) {
                Object item = reward.getReward(position);
                StringBuilder message = new StringBuilder();
                if(!NullInfo.isNull(frontMessage)) message.append(frontMessage);

                // Reset before the type check so that an item following a Money item does not
                // inherit its animation.
                isGetAnim = false;
                if(item instanceof Money) {
                    isGetAnim = true;

                    Money money = reward.getMoney(position);
                    MoneyInfo.MoneyType moneyType = money.getMoneyType();

                    int moneyIcon = MoneyInfo.getPurchaseMoneyIcon(moneyType);
                    // Icon loading is wrapped so that a failure only loses the icon; the amount
                    // text, message and button color are still set below.
                    try {
                        iconViewGetMoney.load(moneyIcon).sameRatioSize(ImageManager.getResourceWidth(moneyIcon), ImageManager.getResourceHeight(moneyIcon)).show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Shown in the floating panel; for example, an amount of 50 becomes "+50".
                    resizeTextViewGetMoney.setText("+"+money.getAmount());

                    // Locale.KOREA fixes the number formatting whatever the device locale is. The
                    // format receives the plural money name and the amount.
                    message.append(String.format(Locale.KOREA, getString(R.string.get_message_amount_format), MoneyInfo.getMultipleMoneyName(moneyType), money.getAmount()));
                    roundedCornerTextViewConfirm.setRoundedCorner(MoneyInfo.getMoneyColor(moneyType), DisplayManager.getInstance().getSameRatioResizeInt(10), true);
                } else if(item instanceof PackageItem) {
                    PackageItem packageItem = (PackageItem) item;

                    // The pass length is formatted on its own first, then inserted into the
                    // generic get message.
                    String colorFreeDayItem = String.format(Locale.KOREA, AppInfo.getString(R.string.day_color_pass_format), packageItem.getColorFreeDay());

                    message.append(String.format(Locale.KOREA, getString(R.string.get_message_format), colorFreeDayItem));
                    roundedCornerTextViewConfirm.setRoundedCorner(ContextCompat.getColor(getContext(), R.color.color_pass), DisplayManager.getInstance().getSameRatioResizeInt(10), true);
                }
                else {
                    // Any other item type gets only the default button color, and its message is
                    // just frontMessage, or empty.
                    roundedCornerTextViewConfirm.setRoundedCorner(AppInfo.getColor(R.color.get_confirm_bg), DisplayManager.getInstance().getSameRatioResizeInt(10), true);
                }

                resizeTextViewMessage.setText(message);

                // The listener hears about every item when it appears, not when it is confirmed.
                if(!NullInfo.isNull(getListener)) getListener.onGet(item);
            } else {
                // Reached when confirm has moved position to reward.getCount(), one past the last
                // item.
                if(!NullInfo.isNull(getListener)) getListener.onDismiss();
            }
        }
    }

    private void confirm() {
        // Advancing from the last item still goes through pagingGet. With 2 items, position goes
        // 0, 1, 2, and at 2 pagingGet calls onDismiss. The else branch handles any click after
        // that.
        if(position < reward.getCount()) {
            position++;
            pagingGet();
        } else {
            if(!NullInfo.isNull(getListener)) getListener.onDismiss();
        }
    }

    private void getAnim() {
        if(!isWorking()) {
            // stats stays WORKING for the whole animation and returns to NONE only in the end
            // listener, so onClick cannot start a second run or skip ahead meanwhile.
            stats = ViewStats.Stats.WORKING;

            final int margin = DisplayManager.getInstance().getSameRatioResizeInt(100);
            // Lines the panel up with the vertical center of the confirm button. With the button
            // at top 800 and height 100 and a panel 60 high, startY is 800 + (100 - 60) / 2 = 820.
            int startY = roundedCornerTextViewConfirm.getTop() + ((roundedCornerTextViewConfirm.getHeight() - linearLayoutGetMoneyPanel.getHeight()) / 2);
            int moveX = DisplayManager.getInstance().getSameRatioResizeInt(50);

            ViewHelper.setTranslationY(linearLayoutGetMoneyPanel, startY);
            ViewHelper.setAlpha(linearLayoutGetMoneyPanel, 1);
            linearLayoutGetMoneyPanel.setVisibility(View.VISIBLE);

            // The panel rises by margin from startY, for example from 820 to 720 at a scale of 1,
            // while the alpha animator fades it from 1 to 0.
            ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(linearLayoutGetMoneyPanel, "translationY", (startY- margin));
            animatorTranslationY.setInterpolator(new LinearInterpolator());

            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(linearLayoutGetMoneyPanel, "alpha", 0);
            animatorAlpha.setInterpolator(new LinearInterpolator());

            ObjectAnimator animatorTranslationX = ObjectAnimator.ofFloat(linearLayoutGetMoneyPanel, "translationX", moveX);
            // CycleInterpolator(1.5f) maps progress t to sin(3πt). The panel therefore sways to
            // both sides of its starting X, by up to moveX, and ends back there because sin(3π) is
            // 0.
            animatorTranslationX.setInterpolator(new CycleInterpolator(1.5f));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorTranslationY, animatorTranslationX, animatorAlpha);
            animatorSet.addListener(new OnSimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Skipped once the fragment is finishing, so a closing screen does not
                    // advance. For Money items, this is the only place where confirm is called.
                    if(!isFinishing()) {
                        confirm();
                        linearLayoutGetMoneyPanel.setVisibility(View.INVISIBLE);

                        stats = ViewStats.Stats.NONE;
                    }
                }
            });
            // setDuration on the set applies to each child, so all three animators run together
            // for 1000 ms.
            animatorSet.setDuration(1000).start();
        }
    }
}
