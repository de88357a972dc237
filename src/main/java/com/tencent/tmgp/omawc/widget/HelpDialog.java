/*
 * Displays a help dialog with a title and a description, and two controls that both close it.
 * newInstance stores the strings; initUI finds the views by id, initUISize scales their sizes and
 * margins through DisplayManager, and setEventListener wires both close views to onClick. init
 * plays the open sound and writes the stored text into the title and description views.
 */
package com.tencent.tmgp.omawc.widget;

import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.manager.SoundManager;

public class HelpDialog extends BasicDialogFragment implements View.OnClickListener {

    private String title;
    private String description;

    private HexagonTextView hexagonTextViewClose;
    private IconView iconViewClose;
    private ResizeTextView resizeTextViewTitle;
    private ResizeTextView resizeTextViewDescription;
    private TwoLineLinearLayout twoLineLinearLayoutContentPanel;

    public HelpDialog() {
    }

    /**
     * Either string may be null; it goes straight to setText in init.
     */
    public static HelpDialog newInstance(String title, String des) {

        HelpDialog helpDialog = new HelpDialog();
        helpDialog.setTitle(title);
        helpDialog.setDescription(des);

        return helpDialog;
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_help;
    }

    @Override
    public void init(View view) {
        // Text is written after the parent init, using the views that initUI assigns, so those
        // fields must be set by then.
        super.init(view);
        SoundManager.getInstance().playDialogOpen();

        resizeTextViewTitle.setText(title);
        resizeTextViewDescription.setText(description);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        // These ids must exist in R.layout.dialog_help, otherwise the casts get null and later
        // calls fail.
        hexagonTextViewClose = (HexagonTextView) view.findViewById(R.id.help_hexagontextview_close);
        iconViewClose = (IconView) view.findViewById(R.id.help_iconview_close);
        resizeTextViewTitle = (ResizeTextView) view.findViewById(R.id.help_resizetextview_title);
        resizeTextViewDescription = (ResizeTextView) view.findViewById(R.id.help_resizetextview_description);
        twoLineLinearLayoutContentPanel = (TwoLineLinearLayout) view.findViewById(R.id.help_twolinelinearlayout_content_panel);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        // Sizes and margins are design units turned into screen pixels at one shared ratio, so the
        // close icon stays square.
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewClose, 116, 116);
        // hexagon
        DisplayManager.getInstance().changeSameRatioLayoutParam(hexagonTextViewClose, 285, 97);
        DisplayManager.getInstance().changeSameRatioMargin(hexagonTextViewClose, 0, 50, 0, 0);

        // title
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewTitle, 0, 10, 0, 0);

        // content
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewDescription, 0, 30, 0, 0);

        // frame
        DisplayManager.getInstance().changeSameRatioMargin(twoLineLinearLayoutContentPanel, 34, 0, 34, 0);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        hexagonTextViewClose.setOnClickListener(this);
        iconViewClose.setOnClickListener(this);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onClick(View v) {
        // The tap sound plays for every click, before the id is checked.
        SoundManager.getInstance().playButtonTap();

        // Both close views lead to dismiss; any other id only plays the sound.
        switch (v.getId()) {
            case R.id.help_hexagontextview_close:
            case R.id.help_iconview_close:
                dismiss();
                break;
        }
    }

    private void setDescription(String des) {
        description = des;
    }

    private void setTitle(String title) {
        this.title = title;
    }
}
