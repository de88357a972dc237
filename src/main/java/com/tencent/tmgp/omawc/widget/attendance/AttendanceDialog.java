/*
 * Shows the attendance dialog: a map of daily rewards, a character panel with a speech bubble, and
 * two close controls. initUI finds the views, initUISize gives them same-ratio sizes and margins,
 * and setEventListener wires both close controls to onClick, which plays the tap sound and
 * dismisses the dialog. The map builds its content in afterCreate, which init defers to the first
 * layout pass so the map's width is known by then.
 */
package com.tencent.tmgp.omawc.widget.attendance;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerTextView;
import com.tencent.tmgp.omawc.manager.SoundManager;

public class AttendanceDialog extends BasicDialogFragment implements View.OnClickListener {

    private AttendanceMapView attendanceMapView;
    private FrameLayout frameLayoutCharacterPanel;
    private IconView iconViewClose;
    private ResizeTextView resizeTextViewCharacterBubble;
    private RoundedCornerTextView roundedCornerTextViewClose;

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_attendance;
    }


    @Override
    public void init(View root) {
        super.init(root);

        // attendanceMapView must already have been found by initUI before this runs. The listener
        // removes itself on its first call, so afterCreate adds its roads and rewards only once.
        attendanceMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API level 16; older versions need the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    attendanceMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    attendanceMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                attendanceMapView.afterCreate();
            }
        });
    }

    @Override
    public void initVariables() {
        super.initVariables();

    }

    @Override
    public void initUI(View root) {
        super.initUI(root);

        attendanceMapView = (AttendanceMapView) root.findViewById(R.id.attendance_attendancemapview);
        frameLayoutCharacterPanel = (FrameLayout) root.findViewById(R.id.attendance_framelayout_character_panel);
        iconViewClose = (IconView) root.findViewById(R.id.attendance_iconview_close);
        resizeTextViewCharacterBubble = (ResizeTextView) root.findViewById(R.id.attendance_resizetextview_character_bubble);
        roundedCornerTextViewClose = (RoundedCornerTextView) root.findViewById(R.id.attendance_roundedcornertextview_close);
    }

    @Override
    public void initUISize(View root) {
        super.initUISize(root);

        // -1 and -2 equal the platform's MATCH_PARENT and WRAP_CONTENT layout constants; the other
        // numbers are design units given to DisplayManager.
        DisplayManager.getInstance().changeSameRatioLayoutParam(root.findViewById(R.id.attendance_framelayout_navi_panel), -1, 116);

        DisplayManager.getInstance().changeSameRatioLayoutParam(root.findViewById(R.id.attendance_framelayout_character_content_panel), 580, -2);
        DisplayManager.getInstance().changeSameRatioLayoutParam(root.findViewById(R.id.attendance_iconview_character_bg), -1, 379);

        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewClose, 116, 116);

        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewCharacterBubble, 360, 121);
        DisplayManager.getInstance().changeSameRatioLayoutParam(roundedCornerTextViewClose, 321, 100);

        DisplayManager.getInstance().changeSameRatioMargin(attendanceMapView, 0, 30, 0, 30);
        DisplayManager.getInstance().changeSameRatioMargin(frameLayoutCharacterPanel, 34, 0, 34, 40);

        DisplayManager.getInstance().changeSameRatioMargin(root.findViewById(R.id.attendance_loadimageview_character), 0, 0, 0, 30);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewCharacterBubble, 0, 54, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(roundedCornerTextViewClose, 0, 0, 0, 46);

        DisplayManager.getInstance().changeSameRatioPadding(resizeTextViewCharacterBubble, 54, 0, 0, 0);

    }

    @Override
    public void setEventListener(View root) {
        super.setEventListener(root);

        iconViewClose.setOnClickListener(this);
        roundedCornerTextViewClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tap sound plays for any click, before the id is checked.
        SoundManager.getInstance().playButtonTap();

        switch (v.getId()) {
            case R.id.attendance_iconview_close:
            case R.id.attendance_roundedcornertextview_close:
                // Both close controls do the same thing: they only dismiss the dialog.
                dismiss();
                break;

        }
    }
}
