/*
 * Binds feedback notifications into rows. Each row gets a round profile or work thumbnail, a
 * message chosen by feedback type, and a registration date shown as year.month.day. LIKE and
 * FOLLOW messages embed the user's display name as bold text in the notification link colour
 * through an HTML format; if that fails, they fall back to plain formatting with an empty name. A
 * tap plays the tap sound and reports the item and its position to the simple listener.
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
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.dto.Feedback;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;
import java.util.Locale;

/***
 * 피드백 adapter
 */

public class FeedbackAdapter extends NotiAdapter<Feedback> {

    public FeedbackAdapter(ArrayList<Feedback> list) {
        super(list);
    }

    @Override
    public void setItem(final Context context, Object holder, final View position, final int moreLoadPosition) {
        final ViewHolderItem viewHolder = (ViewHolderItem) holder;

        final View itemView = position;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap();

                if (!NullInfo.isNull(simpleListener)) {
                    simpleListener.onItemClick(getItem(moreLoadPosition), moreLoadPosition);
                }
            }
        });

        // Feedback rows never use the gift panel, so it is hidden on every bind.
        viewHolder.frameLayoutGiftPanel.setVisibility(View.GONE);

        Feedback feedback = getItem(moreLoadPosition);

        String imagePath = null;
        String userName = feedback.getPrintUserName();

        // Types other than the three handled leave imagePath null and the message text unchanged,
        // which leads to the default profile icon below.
        switch (feedback.getFeedType()) {
            case LIKE:
                imagePath = feedback.getThumbPath();

                try {
                    String underLineText = "<b><font color='" + AppInfo.getColorIdToHex(R.color.noti_link) + "'>"
                            + userName + "</font></b>";

                    viewHolder.resizeTextViewMessage.setText(
                            StringTokenizerManager.htmlFormat(AppInfo.getString(R.string.noti_feedback_favorite_message), new String[]{underLineText}));
                } catch (Throwable e) {
                    e.printStackTrace();

                    // On failure the message is formatted with an empty name, so the sentence
                    // still appears without the user.
                    String tokens = "";
                    viewHolder.resizeTextViewMessage.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.noti_feedback_favorite_message), tokens));
                }
                break;
            // BAST shows a fixed message with no user name and uses the work thumbnail, as LIKE
            // does.
            case BAST:
                imagePath = feedback.getThumbPath();

                viewHolder.resizeTextViewMessage.setText(AppInfo.getString(R.string.noti_feedback_best_message));
                break;
            case FOLLOW:
                // FOLLOW shows the user's profile thumbnail rather than a work thumbnail.
                imagePath = feedback.getProfileThumb();

                try {
                    String underLineText = "<b><font color='" + AppInfo.getColorIdToHex(R.color.noti_link) + "'>"
                            + userName + "</font></b>";

                    viewHolder.resizeTextViewMessage.setText(
                            StringTokenizerManager.htmlFormat(AppInfo.getString(R.string.sns_follow_message), new String[]{underLineText}));
                } catch (Throwable e) {
                    e.printStackTrace();

                    String tokens = "";
                    viewHolder.resizeTextViewMessage.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.sns_follow_message), tokens));
                }
                break;
        }

        // A null or empty path both fall back to the bundled default profile icon. Either way the
        // image is cut to a circle with a one-unit silver stroke at 60 by 60 scaled.
        if (!NullInfo.isNull(imagePath) && !imagePath.equals("")) {
            viewHolder.circleStrokeLoadImageView
                    .load(imagePath, ImageInfo.LoadImageType.URL)
                    .stroke(ContextCompat.getColor(context, R.color.common_silver), DisplayManager.getInstance().getSameRatioResizeInt(1))
                    .circle()
                    .sameRatioSize(60, 60)
                    .show();
        } else {
            viewHolder.circleStrokeLoadImageView
                    .load(R.drawable.default_profile_icon)
                    .stroke(ContextCompat.getColor(context, R.color.common_silver), DisplayManager.getInstance().getSameRatioResizeInt(1))
                    .circle()
                    .sameRatioSize(60, 60)
                    .show();
        }

        // If the date cannot be reformatted, the date text is left as it was.
        try {
            String date = DateInfo.changeFormatOfString(feedback.getRegDate(), "yyyy.MM.dd");
            viewHolder.resizeTextViewDate.setText(date);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
