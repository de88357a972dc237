/*
 * Binds one gift notification row from the Gift at a position: a tap that reports the gift to
 * simpleListener, a circular profile image, a message, the time left before expiry, and a reward
 * icon with its amount. setItem only fills the holder's existing views. Failures in message
 * formatting, expiry formatting and icon loading are caught and printed, so one bad gift still
 * gets a bound row.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.dto.Gift;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NotiInfo;
import com.tencent.tmgp.omawc.info.RealDateInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;
import java.util.Locale;

public class GiftAdapter extends NotiAdapter<Gift> {

    public GiftAdapter(ArrayList<Gift> arrayList) {
        super(arrayList);
    }

    @Override
    public void setItem(Context context, Object holderItem, View view, final int position) {
        ViewHolderItem convertView = (ViewHolderItem) holderItem;

        Gift gift = getItem(position);

        // The listener reads the item again with getItem(position) when clicked, and does nothing
        // beyond the tap sound when no simpleListener is set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap();
                if (!NullInfo.isNull(simpleListener))
                    simpleListener.onItemClick(getItem(position), position);
            }
        });

        // 프로필
        String profileThumb = gift.getProfileThumb();
        // A null or empty thumbnail URL falls back to the bundled default icon; both branches
        // apply the same silver 1-unit stroke, circle crop and 60x60 size, so rows look alike
        // either way.
        if (!NullInfo.isNull(profileThumb) && !profileThumb.equals("")) {
            convertView.circleStrokeLoadImageView.load(profileThumb, ImageInfo.LoadImageType.FULL_URL)
                    .stroke(ContextCompat.getColor(context, R.color.common_silver),
                            DisplayManager.getInstance().getSameRatioResizeInt(1))
                    .circle()
                    .sameRatioSize(60, 60)
                    .show();
        } else {
            convertView.circleStrokeLoadImageView.load(R.drawable.default_profile_icon)
                    .stroke(ContextCompat.getColor(context, R.color.common_silver),
                            DisplayManager.getInstance().getSameRatioResizeInt(1))
                    .circle()
                    .sameRatioSize(60, 60)
                    .show();
        }

        String userName = gift.getPrintUserName();
        MoneyInfo.MoneyType moneyType = gift.getMoneyType();
        NotiInfo.GiftType giftType = gift.getGiftType();

        CharSequence message;
        // Only HEART gifts get a built message; a null type and every other type show the gift's
        // own title.
        if (NullInfo.isNull(giftType)) {
            message = gift.getTitle();
        } else {
            switch (giftType) {
                case HEART:
                    try {
                        // The two placeholders are filled with the sender name and the money name,
                        // each wrapped in bold HTML in the link color.
                        message = StringTokenizerManager.htmlFormat(AppInfo.getString(R.string.noti_gift_friend_message), new String[]{"<b><font color='" + AppInfo.getColorIdToHex(R.color.noti_link) + "'>" + userName + "</font></b>", "<b><font color='" + AppInfo.getColorIdToHex(R.color.noti_link) + "'>" + MoneyInfo.getMultipleMoneyName(moneyType) + "</font></b>"});
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // If the HTML formatting throws, the same string is formatted as plain
                        // text with both placeholders empty, so the row still shows the message's
                        // fixed wording.
                        message = String.format(Locale.KOREA, AppInfo.getString(R.string.noti_gift_friend_message), "", "");
                    }
                    break;
                default:
                    message = gift.getTitle();
                    break;
            }
        }

        convertView.resizeTextViewMessage.setText(message);

        // 선물 만료기간
        try {
            // The seconds between the current real date and the expiry are clamped at 0, so a
            // difference of -30 shows 0 remaining instead of a negative time; if this throws, the
            // date view is left unchanged.
            long time = Math.max(DateInfo.getDifferenceToLong(RealDateInfo.getDate(), gift.getExpiredDate(), DateInfo.TimeType.SEC), 0);
            convertView.resizeTextViewDate.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.remain_time_format), DateInfo.convertTime2ToFormat(time)));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The icon stays 0 unless the item is a color pass or the money type is JEWEL, GOLD or
        // HEART; the outline color stays 0 only when the item is not a color pass and the money
        // type is null.
        int moneyIcon = 0;
        int moneyOutlineColor = 0;
        ItemInfo.ItemType itemType = gift.getItemType();
        // 색상 전용 쿠폰
        if (itemType == ItemInfo.ItemType.COLOR_PASS) {
            moneyOutlineColor = AppInfo.getColor(R.color.color_pass_coupon);
            moneyIcon = R.drawable.amount_color_pass_coupon_on;
        } else {
            // 재화
            if (!NullInfo.isNull(moneyType)) {
                switch (moneyType) {
                    case JEWEL:
                        moneyIcon = R.drawable.amount_jewel_on;
                        break;
                    case GOLD:
                        moneyIcon = R.drawable.amount_gold_on;
                        break;
                    case HEART:
                        moneyIcon = R.drawable.amount_heart_on;
                        break;
                }
                moneyOutlineColor = MoneyInfo.getMoneyColor(moneyType);
            }
        }

        // 재화 아이콘
        try {
            convertView.iconViewReward.load(moneyIcon)
                    .sameRatioSize(ImageManager.getResourceWidth(moneyIcon), ImageManager.getResourceHeight(moneyIcon))
                    .show();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 재화 개수
        convertView.titanOneTextViewGiftAmount.setText(String.valueOf(gift.getIncrease()));
        convertView.titanOneTextViewGiftAmount.setOutline(moneyOutlineColor, DisplayManager.getInstance().getSameRatioResizeInt(3));
    }
}
