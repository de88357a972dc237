/*
 * Shows one analysis result made of a category, a keyword and a message, all set before display by
 * newInstance. init writes the texts into views that initUI finds, so the base class must call
 * initUI first. init then measures the category text and uses its glyph bounds to offset the
 * keyword view. initUISize scales the heights, margins and padding of the layout.
 */
package com.tencent.tmgp.omawc.fragment.mentalanalytics;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.widget.SideLineTextView;

public class MentalAnalyticsMessageFragment extends BasicFragment {

    /**
     * Values go through setters on the new instance and are stored in fields, which init reads
     * later.
     */
    public static MentalAnalyticsMessageFragment newInstance(String category, String keyword, String message) {
        MentalAnalyticsMessageFragment fragment = new MentalAnalyticsMessageFragment();
        fragment.setCategory(category);
        fragment.setKeyword(keyword);
        fragment.setMessage(message);
        return fragment;
    }

    private ResizeTextView resizeTextViewKeyword, resizeTextViewDescription;
    private SideLineTextView sideLineTextViewCategory;

    private String category, keyword, message;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_mental_analytics_message;
    }

    @Override
    public void init(View view) {
        super.init(view);

        resizeTextViewKeyword.setText(keyword);
        resizeTextViewDescription.setText(message);
        sideLineTextViewCategory.setText(category);

        // Measures the category text with a new Paint at the view's text size.
        Rect textSize = new Rect();
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(sideLineTextViewCategory.getTextSize());
        textPaint.getTextBounds(sideLineTextViewCategory.getText().toString(), 0, sideLineTextViewCategory.getText().toString().length(), textSize);

        // Bounds are relative to the baseline, so top is negative. For example, top -30 and bottom
        // 8 give -8 + 30 = 22, which is passed as the second margin value without scaling.
        int bottomMargin = -textSize.bottom - textSize.top;
        DisplayManager.getInstance().changeNoneScaleMargin(resizeTextViewKeyword, 0, bottomMargin, 0, 0);
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        resizeTextViewKeyword = (ResizeTextView) view.findViewById(R.id.mental_analytics_message_resizetextview_keyword);
        resizeTextViewDescription = (ResizeTextView) view.findViewById(R.id.mental_analytics_message_resizetextview_description);
        sideLineTextViewCategory = (SideLineTextView) view.findViewById(R.id.mental_analytics_message_sidelinetextview_category);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        // The box holding the category and keyword is full width and 150 scaled units tall, and
        // the description below it is pushed down 34 units.
        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.mental_analytics_message_strokeframelayout_category_keyword), ViewGroup.LayoutParams.MATCH_PARENT, 150);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.mental_analytics_message_basicscrollview_description), 0, 34, 0 ,0);
        // Padding is applied to the fragment's root view itself, 34 scaled units on every side.
        DisplayManager.getInstance().changeSameRatioPadding(view, 34);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }

    /**
     * Called before init, as newInstance does. A later call does not update the text already
     * shown.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
