/*
 * Shows a row of color swatches, one for each of five Line objects with seqs 1 to 5, and two arrow
 * buttons that step the choice left or right and wrap at the ends. Tapping a swatch or an arrow
 * only reports the chosen Line through OnLineListener.onSelect. The highlight and selectPosition
 * change only when the owner calls update with a line. A swatch's position, its Line's index in
 * lines, and that Line's seq minus one all line up, and the arrow and update code depends on this.
 */
package com.tencent.tmgp.omawc.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.Line;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.palette.ColorView;

import java.util.ArrayList;
import java.util.HashMap;

public class LineFragment extends BasicFragment implements View.OnClickListener {
    /**
     * Filled in initVariables, so index i holds seq i+1; selectColorView turns a seq into a
     * position by this rule.
     */
    private ArrayList<Line> lines = new ArrayList<Line>();

    private IconView iconViewLeftArrow;
    private IconView iconViewRightArrow;
    private LinearLayout linearLayoutColorPanel;

    /**
     * Maps panel position to swatch; showLine fills it, and getColorView reads it with a bounds
     * check.
     */
    private HashMap<Integer, ColorView> colorViews = new HashMap<Integer, ColorView>();

    /**
     * Zero-based index of the highlighted line, set only from lineSeq - 1 in selectColorView; it
     * stays 0 until update is first called.
     */
    private int selectPosition;

    private OnLineListener lineListener;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_line;
    }

    @Override
    public void init(View view) {
        super.init(view);
        // Builds the swatches from lines filled in initVariables into the panel found in initUI.
        showLine();
    }

    @Override
    public void initVariables() {
        super.initVariables();
        lines.add(new Line(1));
        lines.add(new Line(2));
        lines.add(new Line(3));
        lines.add(new Line(4));
        lines.add(new Line(5));
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        iconViewLeftArrow = (IconView)view.findViewById(R.id.line_iconview_left_arrow);
        iconViewRightArrow = (IconView)view.findViewById(R.id.line_iconview_right_arrow);
        linearLayoutColorPanel = (LinearLayout)view.findViewById(R.id.line_linearlayout_color_panel);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        DisplayManager.getInstance().changeSameRatioLayoutParam(view, LinearLayout.LayoutParams.MATCH_PARENT, 158);
        DisplayManager.getInstance().changeSameRatioMargin(view, 0, 116, 0, 0);
        DisplayManager.getInstance().changeSameRatioPadding(iconViewLeftArrow, 34, 0, 34, 0);
        DisplayManager.getInstance().changeSameRatioPadding(iconViewRightArrow, 34, 0, 34, 0);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
        iconViewLeftArrow.setOnClickListener(this);
        iconViewRightArrow.setOnClickListener(this);
    }

    @Override
    public void error(int requestCode) {
        super.error(requestCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onClick(View view) {
        SoundManager.getInstance().playButtonTap();
        switch (view.getId()){
            case R.id.line_iconview_left_arrow: {
                // Wraps to the last line: with five lines and selectPosition 0 the target is 4,
                // otherwise it is selectPosition - 1. The target is only reported, and the
                // highlight waits for update.
                int position = selectPosition - 1 < 0 ? getCount() - 1 : selectPosition - 1;
                ColorView colorView = getColorView(position);
                if(NullInfo.isNull(colorView) == false){
                    selectLine((Line)colorView.getTag(R.id.list_item));
                }
            }
            break;
            case R.id.line_iconview_right_arrow: {
                // Wraps to the first line: with five lines, selectPosition 4 goes to 0.
                int position = selectPosition + 1 < getCount() ? selectPosition + 1 : 0;
                ColorView colorView = getColorView(position);
                if(NullInfo.isNull(colorView) == false){
                    selectLine((Line)colorView.getTag(R.id.list_item));
                }
            }
            break;
        }
    }

    public void setOnLineListener(OnLineListener lineListener) {
        this.lineListener = lineListener;
    }

    public void update(Line line){
        // A null line is ignored and the current highlight stays.
        if(NullInfo.isNull(line) == false) selectColorView(line.getLineSeq());
    }

    private void showLine(){
        // The panel is emptied first so a repeat call does not duplicate swatches; map entries are
        // overwritten under the same keys.
        linearLayoutColorPanel.removeAllViews();
        for(int i=0; i < lines.size(); i++){
            // Spacers go only between swatches, so five swatches get four spacers that share the
            // leftover width.
            if(i != 0) addMargin();
            addColor(i);
        }
    }

    private void addColor(int position){
        ColorView colorView = new ColorView(getContext());
        linearLayoutColorPanel.addView(colorView);
        // Each swatch gets the same-ratio size 86 by 86.
        DisplayManager.getInstance().changeSameRatioLayoutParam(colorView, 86, 86);

        colorViews.put(position, colorView);
        if(NullInfo.isNull(lines) == false){
            Line line = lines.get(position);
            if(NullInfo.isNull(line) == false) {
                colorView.color(line.getLineColor());
                // The Line is stored as the swatch's tag under R.id.list_item; both the click
                // handler below and the arrow buttons read it back from here.
                colorView.setTag(R.id.list_item, line);
                colorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundManager.getInstance().playButtonTap();
                        Line line = (Line) view.getTag(R.id.list_item);
                        selectLine(line);
                    }
                });
            }
        }
    }

    private void addMargin(){
        View margin = new View(getContext());
        // Width 0 with weight 1 lets each spacer take an equal share of the free width.
        linearLayoutColorPanel.addView(margin, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    private void selectLine(Line line){
        if(NullInfo.isNull(lineListener) == false) lineListener.onSelect(line);
    }

    private void selectColorView(int lineSeq){
        // Seq 3, for example, gives position 2, so swatch 2 is marked selected and the rest are
        // cleared.
        selectPosition = lineSeq - 1;
        for(int i=0; i < getCount(); i++) {
            ColorView colorView = getColorView(i);
            if(NullInfo.isNull(colorView) == false) colorView.select(i+1 == lineSeq);
        }
    }

    private ColorView getColorView(int position){
        // Returns null for positions at or beyond the number of swatches.
        return NullInfo.isNull(colorViews) == false && position < colorViews.size() ? colorViews.get(position) : null;
    }

    private int getCount(){
        // With no list the count is 0, so the arrow code and selectColorView loop over nothing.
        return NullInfo.isNull(lines) == false ? lines.size() : 0;
    }


    /**
     * Tells the owner which line was chosen; the fragment only highlights it when update is
     * called.
     */
    public interface OnLineListener{
        void onSelect(Line line);
    }

}
