/*
 * Lists friends a heart can be sent to, one row per Friend, from the content_heart_send layout.
 * initUI finds the row's views and stores them in a ViewHolderItem, and initUISize scales their
 * sizes and margins. setItem then fills in the name, the comma-grouped total score and the profile
 * image, and puts the send button into one of three states based on the friend's flags. The
 * constructor builds one ScaleAnimListener that every row shares, and tapping a sendable button
 * reports the friend to simpleListener only after its press animation ends.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerTextView;
import com.tencent.tmgp.omawc.dto.user.Friend;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.user.UserLoadImageView;

import java.util.ArrayList;
import java.util.Locale;

public class HeartSendAdapter extends BasicAdapter<Friend> {

    private ScaleAnimListener scaleAnimListener;

    public HeartSendAdapter(ArrayList<Friend> arrayList) {
        super(arrayList);

        scaleAnimListener = new ScaleAnimListener.Builder().build();
    }

    @Override
    public int getLayoutId(int position) {
        // Every row uses the same layout, whatever the position.
        return R.layout.content_heart_send;
    }

    @Override
    public ViewHolderItem createHolder(int viewType) {
        return new ViewHolderItem();
    }

    @Override
    public Class getHolderClass(int viewType) {
        return ViewHolderItem.class;
    }

    @Override
    public void init(Context context, Object holderItem, View view) {
        super.init(context, holderItem, view);
    }

    /**
     * The holder fields set here are what initUISize and setItem read, so this lookup has to
     * happen before either runs on that holder.
     */
    @Override
    public void initUI(Context context, Object holderItem, View view) {
        ViewHolderItem convertView = (ViewHolderItem) holderItem;

        convertView.resizeTextViewMessage = (ResizeTextView) view.findViewById(R.id.content_heart_send_resizetextview_message);
        convertView.resizeTextViewScore = (ResizeTextView) view.findViewById(R.id.content_heart_send_resizetextview_score);
        convertView.roundedCornerTextViewSend = (RoundedCornerTextView) view.findViewById(R.id.content_heart_send_roundedcornertextview_send);
        convertView.userLoadImageView = (UserLoadImageView) view.findViewById(R.id.content_heart_send_userloadimageview);
    }

    @Override
    public void initUISize(Context context, Object holderItem, View view) {
        ViewHolderItem convertView = (ViewHolderItem) holderItem;

        // The send button is sized at 92x46 in same-ratio units, scaled by DisplayManager for the
        // screen.
        DisplayManager.getInstance().changeSameRatioLayoutParam(convertView.roundedCornerTextViewSend, 92, 46);

        // 간격
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.content_heart_send_like_panel), 0, 10, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(convertView.roundedCornerTextViewSend, 18, 0, 0, 0);

        // 테두리
        int border = 18;
        DisplayManager.getInstance().changeSameRatioMargin(convertView.userLoadImageView, 0, border, border, border);
    }

    /**
     * Clicks are wired in setItem instead, because whether the button is clickable depends on each
     * friend's state.
     */
    @Override
    public void setEventListener(Context context, Object holderItem, View view) {
        ViewHolderItem convertView = (ViewHolderItem) holderItem;
    }

    @Override
    public void setItem(Context context, Object holderItem, View view, final int position) {
        ViewHolderItem convertView = (ViewHolderItem) holderItem;

        Friend friend = getItem(position);

        convertView.resizeTextViewMessage.setText(friend.getPrintUserName());
        try {
            // addCharComma groups the score's digits with commas; if formatting throws, the score
            // is set to "0" so the view is always given a value.
            convertView.resizeTextViewScore.setText(String.format(Locale.KOREA, context.getString(R.string.heart_send_total_score_format), StringTokenizerManager.addCharComma(friend.getTotalScore())));
        } catch (Throwable e) {
            convertView.resizeTextViewScore.setText(String.format(Locale.KOREA, context.getString(R.string.heart_send_total_score_format), "0"));
            e.printStackTrace();
        }
        convertView.userLoadImageView.load(friend, 1).sameRatioSize(60, 60).show();

        // A friend who already got a heart shows the off color with the complete label; checking
        // isHeartSend first means this state wins even when messages are not allowed.
        if (friend.isHeartSend()) {
            convertView.roundedCornerTextViewSend.setRoundedCorner(ContextCompat.getColor(context, R.color.heart_send_bg_off), DisplayManager.getInstance().getSameRatioResizeInt(10), false);
            convertView.roundedCornerTextViewSend.setText(context.getString(R.string.complete));
            // Clearing the listener matters because holders are reused: a row that was sendable
            // before would otherwise keep its old click handler.
            convertView.roundedCornerTextViewSend.setOnClickListener(null);
        } else {
            // A friend who does not allow messages gets the same off color as the sent state but
            // keeps the select label, and cannot be tapped.
            if (!friend.isAllowedMsg()) {
                // 선물수신 불가능 상태
                convertView.roundedCornerTextViewSend.setRoundedCorner(ContextCompat.getColor(context, R.color.heart_send_bg_off), DisplayManager.getInstance().getSameRatioResizeInt(10), false);
                convertView.roundedCornerTextViewSend.setText(context.getString(R.string.select));
                convertView.roundedCornerTextViewSend.setOnClickListener(null);
            } else {
                convertView.roundedCornerTextViewSend.setRoundedCorner(ContextCompat.getColor(context, R.color.heart_send_bg_on), DisplayManager.getInstance().getSameRatioResizeInt(10), true);
                convertView.roundedCornerTextViewSend.setText(context.getString(R.string.select));

                convertView.roundedCornerTextViewSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundManager.getInstance().playButtonTap();
                        if (!NullInfo.isNull(scaleAnimListener)) {
                            // The item is reported from the reverse short click animation's end
                            // callback, so the listener fires after the press effect; with a null
                            // scaleAnimListener only the tap sound plays.
                            scaleAnimListener.startReverseShortClickAnim(v, new ScaleAnimListener.OnSimpleScaleAnimListener() {
                                @Override
                                public void onEnd(View v) {
                                    if (!NullInfo.isNull(simpleListener))
                                        simpleListener.onItemClick(getItem(position), position);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the four views found in initUI so setItem can reach them without searching the layout
     * again.
     */
    public static class ViewHolderItem {

        public ResizeTextView resizeTextViewMessage;
        public ResizeTextView resizeTextViewScore;

        public RoundedCornerTextView roundedCornerTextViewSend;

        public UserLoadImageView userLoadImageView;
    }
}
