/*
 * Shows a reward-received dialog whose body is a GetFragment built from the stored reward and
 * optional top message. When the fragment reports an item through onGet, the dialog swaps its
 * header image, title text and title tint to match a Money type or a PackageItem type. The
 * fragment's onDismiss and the dialog's own close both end in close, and the isClose flag keeps
 * that from running twice. Closing hands the reward's money types to GlobalTimer so those values
 * get refreshed.
 */
package com.tencent.tmgp.omawc.widget;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.dto.PackageItem;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.fragment.GetFragment;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.PackageInfo;
import com.tencent.tmgp.omawc.util.GlobalTimer;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 획득 다이얼로그
 */
public class GetDialog extends LargeTitleDialog {

    /**
     * Passed to the fragment in create and read again in close; close dereferences it, so it must
     * be set through newInstance before the dialog closes.
     */
    private Reward reward;

    // TOP 메시지
    private String frontMessage;

    /**
     * Set once close has run, so a later onDismiss from the fragment does not call close again and
     * repeat the GlobalTimer increase.
     */
    private boolean isClose;

    public GetDialog() {
    }

    /**
     * Leaves frontMessage null, and that null is passed through to the fragment unchanged.
     */
    public static GetDialog newInstance(Reward reward) {
        GetDialog getDialog = new GetDialog();
        getDialog.setReward(reward);
        return getDialog;
    }

    public static GetDialog newInstance(Reward reward, String frontMessage) {
        GetDialog getDialog = new GetDialog();
        getDialog.setReward(reward);
        getDialog.setFrontMessage(frontMessage);
        return getDialog;
    }

    @Override
    public void init(View view) {
        super.init(view);
    }

    @Override
    protected boolean isContentFullScreen() {
        return false;
    }

    @Override
    protected int getTitleImgResId() {
        return R.drawable.jewel_shop_05;
    }

    @Override
    protected int getTitleColorId() {
        return R.color.transparent;
    }

    @Override
    protected int getCloseColorId() {
        return R.color.transparent;
    }

    /**
     * No text title at creation; onGet later writes the title text into resizeTextViewTitle.
     */
    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected BasicFragment create() {
        // The reward and message are handed over at creation time, so setters called after create
        // do not reach this fragment.
        GetFragment getFragment = new GetFragment();
        getFragment.setReward(reward);
        getFragment.setFrontMessage(frontMessage);
        getFragment.setOnGetListener(new GetFragment.OnGetListener() {
            @Override
            public void onGet(Object data) {
                // Default image; a Money type not matched below (and the HEART case) keeps this
                // one.
                int stickerResId = R.drawable.jewel_shop_05;
                if (data instanceof Money) {
                    Money money = (Money) data;
                    MoneyInfo.MoneyType moneyType = money.getMoneyType();

                    switch (moneyType) {
                        case HEART:
                            stickerResId = R.drawable.jewel_shop_05;
                            break;
                        case GOLD:
                            stickerResId = R.drawable.jewel_shop_01;
                            break;
                        case JEWEL:
                            stickerResId = R.drawable.cash_shop_01;
                            break;
                        default:
                            break;
                    }

                    // The header image is drawn at a same-ratio 310x310 with a stroke whose width
                    // is 15 scaled by DisplayManager.
                    circleStrokeLoadImageViewTitleImg.load(stickerResId)
                            .stroke(ContextCompat.getColor(getContext(), R.color.large_title_img_bg), DisplayManager.getInstance().getSameRatioResizeInt(15))
                            .sameRatioSize(310, 310)
                            .show();

                    // Fills the get_format pattern with the plural money name, then tints the
                    // title with that money's color.
                    resizeTextViewTitle.setText(String.format(Locale.KOREA, getString(R.string.get_format), MoneyInfo.getMultipleMoneyName(moneyType)));
                    resizeTextViewTitle.setColorFilter(MoneyInfo.getMoneyColor(moneyType));

                } else if (data instanceof PackageItem) {
                    PackageItem packageItem = (PackageItem) data;
                    PackageInfo.PackageType packageType = packageItem.getPackageType();

                    // Only COLOR sets text and color; any other package type leaves an empty title
                    // and passes the value -1 to setColorFilter.
                    int textColor = -1;
                    String titleText = "";
                    switch (packageType) {
                        case COLOR:
                            titleText = String.format(Locale.KOREA, getString(R.string.get_format), getString(R.string.color_pass));
                            textColor = ContextCompat.getColor(getContext(), R.color.color_pass);
                            break;
                        default:
                            break;
                    }

                    // The coupon icon is used for every package type, not only COLOR.
                    circleStrokeLoadImageViewTitleImg.load(R.drawable.color_pass_coupon_title_icon)
                            .stroke(ContextCompat.getColor(getContext(), R.color.large_title_img_bg), DisplayManager.getInstance().getSameRatioResizeInt(15))
                            .sameRatioSize(310, 310)
                            .show();

                    resizeTextViewTitle.setText(titleText);
                    resizeTextViewTitle.setColorFilter(textColor);
                }
            }

            @Override
            public void onDismiss() {
                // Dismissal from the fragment closes the dialog only if close has not already run.
                if(!isClose) {
                    close();
                }
            }
        });
        return getFragment;
    }

    @Override
    protected boolean useFragmentPadding() {
        return true;
    }

    @Override
    protected boolean addCloseButton() {
        return false;
    }

    @Override
    protected boolean addDivider() {
        return false;
    }

    @Override
    protected void addOpenAnim() {
        // Nothing
    }

    @Override
    protected void addCloseAnim() {
        // Nothing
    }

    @Override
    protected void close() {
        // The flag is set after the parent close so that a dismissal triggered during it still
        // sees isClose as false.
        super.close();
        isClose = true;

        // Timer에 갱신해야할 타입 먼저 추가
        ArrayList<Money> moneys = reward.getMoneys();
        // A null or empty money list skips the timer. Each Money adds its type, so duplicates
        // stay; two GOLD entries give [GOLD, GOLD].
        if (!NullInfo.isNull(moneys) && moneys.size() > 0) {
            ArrayList<MoneyInfo.MoneyType> moneyTypes = new ArrayList<>();
            for (Money money : moneys) {
                moneyTypes.add(money.getMoneyType());
            }

            GlobalTimer.getInstance().increase(moneyTypes);
        }
    }

    private void setReward(Reward reward) {
        this.reward = reward;
    }

    private void setFrontMessage(String frontMessage) {
        this.frontMessage = frontMessage;
    }
}
