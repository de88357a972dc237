/*
 * Binds a list of Score entries as detail rows, each showing a type icon, a title and a signed
 * point value. initUISize fixes the row height and the margin of the points text. setItem draws
 * the row stroke and sizes the icon from its drawable resource, moving the icon's gap to fit its
 * width. It also formats the points with a sign and reports taps to simpleListener with the
 * clicked view and position.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeLinearLayout;
import com.tencent.tmgp.omawc.dto.Score;
import com.tencent.tmgp.omawc.info.ScoreInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;

/**
 * 갤러리 상세보기 - 점수
 *
 */
public class GalleryDetailScoreAdapter extends BasicAdapter<Score> {
    public GalleryDetailScoreAdapter(final ArrayList<Score> arrayList) {
        super(arrayList);
    }

    /**************************************************************************************************/
    /** 모든 엘리먼트 선언  *****************************************************************************/
    /**************************************************************************************************/
    public static class ViewHolderItem {
        public IconView iconViewIcon;
        public IconView iconViewArrow;
        public ResizeTextView resizeTextViewName;
        public ResizeTextView resizeTextViewPoints;
    }

    /**************************************************************************************************/
    /** 기본 설정  **************************************************************************************/
    /**************************************************************************************************/
    @Override
    public Class getHolderClass(final int position) {
        return ViewHolderItem.class;
    }

    @Override
    public ViewHolderItem createHolder(final int position) {
        return new ViewHolderItem();
    }

    @Override
    public int getLayoutId(final int position) {
        return R.layout.content_gallery_detail_score;
    }

    @Override
    public void init(final Context context, final Object object, final View view) {
        super.init(context, object, view);
    }

    /**************************************************************************************************/
    /** 컨트롤 선언  ************************************************************************************/
    /**************************************************************************************************/
    @Override
    public void initUI(final Context context, final Object object, final View view) {
        final ViewHolderItem hi = (ViewHolderItem) object;

        // Every id must exist in content_gallery_detail_score; otherwise the field stays null and
        // setItem fails on it.
        hi.iconViewIcon = (IconView) view.findViewById(R.id.content_gallery_detail_score_iconview_icon);
        hi.iconViewArrow = (IconView) view.findViewById(R.id.content_gallery_detail_score_iconview_arrow);
        hi.resizeTextViewName = (ResizeTextView) view.findViewById(R.id.content_gallery_detail_score_resizetextview_name);
        hi.resizeTextViewPoints = (ResizeTextView) view.findViewById(R.id.content_gallery_detail_score_resizetextview_points);
    }

    @Override
    public void initUISize(final Context context, final Object object, final View view) {
        final ViewHolderItem hi = (ViewHolderItem) object;

        // Rows fill the width and are 94 design units tall after scaling.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, DisplayManager.getInstance().getSameRatioResizeInt(94)));

        DisplayManager.getInstance().changeSameRatioMargin(hi.resizeTextViewPoints, 18, 0, 10, 0);
    }

    /**************************************************************************************************/
    /** 신호를 받을 Listener 달아줌  **********************************************************************/
    /**************************************************************************************************/
    @Override
    public void setEventListener(final Context context, final Object object, final View view) {
        final ViewHolderItem hi = (ViewHolderItem) object;
    }

    /**************************************************************************************************/
    /** 개별적 값 및 상태값  **************************************************************************/
    /**************************************************************************************************/
    @Override
    public void setItem(final Context context, final Object object, final View view, final int position) {
        final ViewHolderItem hi = (ViewHolderItem) object;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                SoundManager.getInstance().playButtonTap();
                if (!NullInfo.isNull(simpleListener)) {
                    // The tap reports the clicked View, not the Score, together with the position.
                    // A listener that needs the Score has to look it up by that position.
                    simpleListener.onItemClick(view, position);
                }
            }
        });

        // The row's root view must be a StrokeLinearLayout; otherwise this cast throws
        // ClassCastException.
        final StrokeLinearLayout strokeLinearLayout = (StrokeLinearLayout) view;

        // The stroke uses the divider color and a width of one scaled unit. The first row passes
        // 10 as the last argument and every other row passes 8.
        strokeLinearLayout.setStroke(ContextCompat.getColor(context, R.color.gallery_detail_score_divider), DisplayManager.getInstance().getSameRatioResizeInt(1), position == 0 ? 10 : 8);

        final Score score = getItem(position);
        // The icon is a drawable resource chosen by score type, and its pixel size is read so it
        // can be scaled at the same ratio. If reading the size throws, width and height stay 0 and
        // the error is only printed.
        final int scoreIconInt = ScoreInfo.getScoreIcon(score.getScoreType());
        int width = 0;
        int height = 0;

        try {
            width = ImageManager.getResourceWidth(scoreIconInt);
            height = ImageManager.getResourceHeight(scoreIconInt);
        } catch (final Throwable e) {
            e.printStackTrace();
        }

        hi.iconViewIcon.load(scoreIconInt).sameRatioSize(width, height).show();

        // The gap after the icon shrinks as the icon grows past 66 and is clamped at 0. Width 66
        // gives 18, 80 gives 4 and 90 gives 0. If the size lookup failed (width 0), the gap
        // becomes 84.
        DisplayManager.getInstance().changeSameRatioMargin(hi.iconViewIcon, 0, 0, Math.max(18 - (width - 66), 0), 0);

        hi.resizeTextViewName.setText(score.getTitle());

        final StringBuilder stringBuilder = new StringBuilder();

        // A score of zero counts as positive and gets "+", so the else branch is reached only for
        // negative scores.
        if (score.getScore() >= 0) {
            stringBuilder.append("+");
        } else if (score.getScore() < 0) {
            stringBuilder.append("-");
        }

        try {
            // The magnitude follows the sign, so -1500 gives "-" followed by addCharComma(1500).
            // If that call throws, 0 follows the sign instead.
            stringBuilder.append(StringTokenizerManager.addCharComma(Math.abs(score.getScore())));
        } catch (final Throwable e) {
            e.printStackTrace();

            stringBuilder.append(0);
        }

        hi.resizeTextViewPoints.setText(stringBuilder.toString());
    }
}
