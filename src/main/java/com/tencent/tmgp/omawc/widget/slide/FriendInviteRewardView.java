/*
 * Shows one milestone tile of the friend-invite reward track. update(step) picks the invite
 * target, the background drawables and the prize for that step, then compares the user's invite
 * count with the target and renders the tile. initReward and showReward share state through the
 * reward, targetAmount, drawable id and isRewardGet fields, so initReward has to run first, as
 * update does.
 */
package com.tencent.tmgp.omawc.widget.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.OutlineTextView;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.dto.PackageItem;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.PackageInfo;

import java.util.Locale;

public class FriendInviteRewardView extends BasicFrameLayout {

    /**
     * Created once in initVariables and reused across update calls; initReward sets its money or
     * package item for steps 1 to 4.
     */
    private Reward reward;

    private LoadImageView loadImageViewBg;
    private OutlineTextView outlineTextViewTitle;
    private ResizeTextView resizeTextViewAmount;

    /**
     * Step last passed to update. Only 1 to 4 select a reward; any other value leaves target,
     * drawables and reward as the previous call set them, and targetAmount is 0 before any valid
     * step.
     */
    private int rewardStep;
    private int targetAmount;
    /**
     * Drawable ids for the tile background and the amount label background, filled by initReward
     * and applied in showReward.
     */
    private int rewardBgId;
    private int rewardAmountBgId;

    /**
     * True once the invite count reaches targetAmount; it swaps the label background and blanks
     * the label text.
     */
    private boolean isRewardGet;

    public FriendInviteRewardView(Context context) {
        this(context, null);
    }

    public FriendInviteRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_friend_invite_reward;
    }

    @Override
    public void initVariables() {
        super.initVariables();

        reward = new Reward();
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();

        loadImageViewBg = findViewById(R.id.friend_invite_reward_loadimageview_bg);
        outlineTextViewTitle = findViewById(R.id.friend_invite_reward_outlinetextview_title);
        resizeTextViewAmount = findViewById(R.id.friend_invite_reward_resizetextview_amount);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        DisplayManager.getInstance().changeSameRatioLayoutParam(loadImageViewBg, 120, 132);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewAmount, 66, 23);

        DisplayManager.getInstance().changeSameRatioMargin(outlineTextViewTitle, 0, 8, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewAmount, 0, 0, 0, 26);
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

    /**
     * Stores the step, then initReward fills the fields that showReward reads, so these two calls
     * must keep this order.
     */
    public void update(int step) {
        this.rewardStep = step;

        initReward();
        showReward();
    }

    /**
     * Step 1 needs 5 invites for 3 jewels, step 2 needs 10 for 5, and step 3 needs 20 for 10. Step
     * 4 needs 40 for a color package and uses the second label background.
     */
    private void initReward() {
        switch (rewardStep) {
            case 1:
                targetAmount = 5;
                rewardBgId = R.drawable.friend_invite_reward_bg_01;
                rewardAmountBgId = R.drawable.friend_invite_reward_amount_bg_01;

                Money money1 = new Money();
                money1.setMoneyType(MoneyInfo.MoneyType.JEWEL);
                money1.setAmount(3);
                reward.setMoney(money1);
                break;
            case 2:
                targetAmount = 10;
                rewardBgId = R.drawable.friend_invite_reward_bg_02;
                rewardAmountBgId = R.drawable.friend_invite_reward_amount_bg_01;

                Money money2 = new Money();
                money2.setMoneyType(MoneyInfo.MoneyType.JEWEL);
                money2.setAmount(5);
                reward.setMoney(money2);
                break;
            case 3:
                targetAmount = 20;
                rewardBgId = R.drawable.friend_invite_reward_bg_03;
                rewardAmountBgId = R.drawable.friend_invite_reward_amount_bg_01;

                Money money3 = new Money();
                money3.setMoneyType(MoneyInfo.MoneyType.JEWEL);
                money3.setAmount(10);
                reward.setMoney(money3);
                break;
            case 4:
                targetAmount = 40;
                rewardBgId = R.drawable.friend_invite_reward_bg_04;
                rewardAmountBgId = R.drawable.friend_invite_reward_amount_bg_02;

                PackageItem packageItem = new PackageItem();
                packageItem.setPackageType(PackageInfo.PackageType.COLOR);
                reward.setPackageItem(packageItem);
                break;
            default:
        }

        // Example: step 2 with 12 invites gives 12 >= 10, so the label gets the got background and
        // no text. With 7 invites the flag stays false and the label shows +5.
        isRewardGet = MyUser.getInstance().getInviteCount() >= targetAmount;

        if (isRewardGet) {
            rewardAmountBgId = R.drawable.friend_invite_reward_get_bg;
        }
    }

    /**
     * When getSingleReward returns a value NullInfo treats as null, text, background and title are
     * all left unchanged.
     */
    private void showReward() {
        Object object = reward.getSingleReward();

        if (!NullInfo.isNull(object)) {
            if (object instanceof Money) {
                Money money = (Money) object;

                if (!isRewardGet) {
                    resizeTextViewAmount.setText("+" + money.getAmount());
                } else {
                    resizeTextViewAmount.setText(null);
                }
            } else if (object instanceof PackageItem) {
                PackageItem packageItem = (PackageItem) object;

                if (!isRewardGet) {
                    resizeTextViewAmount.setText(R.string.color_pass);
                } else {
                    resizeTextViewAmount.setText(null);
                }
            }

            loadImageViewBg
                    .load(rewardBgId)
                    .show();

            // The target count is formatted into the localized string with Locale.KOREA, giving 20
            // for step 3.
            outlineTextViewTitle.setText(String.format(Locale.KOREA, getContext().getString(R.string.friend_invite_reward_target_amount_format), targetAmount));

            resizeTextViewAmount.setBackgroundResource(rewardAmountBgId);
        }
    }

}
