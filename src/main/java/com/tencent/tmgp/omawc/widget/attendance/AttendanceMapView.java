/*
 * Draws a 3 by 3 attendance reward map inside a square frame: nine reward views in a snaking order
 * joined by white road strips. onMeasure makes the view square, and afterCreate must run after
 * layout because it reads getWidth. It adds the roads first and the rewards after, so the rewards
 * are drawn over the road ends. Gap and road widths are resized from design units in
 * initVariables.
 */
package com.tencent.tmgp.omawc.widget.attendance;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Attendance;

import java.util.ArrayList;

public class AttendanceMapView extends BasicFrameLayout {

    private int dividerSize; // 간격
    private int roadSize; // 길 너비

    public AttendanceMapView(Context context) {
        this(context, null);
    }

    public AttendanceMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

    }

    @Override
    public void initVariables() {
        super.initVariables();

        dividerSize = DisplayManager.getInstance().getSameRatioResizeInt(20);
        roadSize = DisplayManager.getInstance().getSameRatioResizeInt(46);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);

    }

    @Override
    public void initUI() {
        super.initUI();

    }

    @Override
    public void initUISize() {
        super.initUISize();

    }

    @Override
    public void setEventListener() {
        super.setEventListener();

    }

    @Override
    public void drawSet(int alignWidth, int alignHeight) {
        super.drawSet(alignWidth, alignHeight);

    }

    @Override
    public void drawCanvas(Canvas canvas, int alignWidth, int alignHeight) {
        super.drawCanvas(canvas, alignWidth, alignHeight);

    }

    @Override
    public void error(int currentState) {
        super.error(currentState);

    }

    @Override
    public void clear() {
        super.clear();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int minusSize = DisplayManager.getInstance().getSameRatioResizeInt(68);
        // Forces a square whose side is the width minus a resized 68 units, or the height if that
        // is smaller. Example with no scaling: width 720 gives 652, so a height of 1000 yields 652
        // by 652, and a height of 500 yields 500 by 500, reusing the height spec for both sides.
        if (height > width - minusSize) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(width - minusSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(width - minusSize , MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }

    public void afterCreate() {
        // Example: width 652 and dividerSize 20 give squareSize 204, column and row centres at
        // 102, 326 and 550, a horizontal road length of 448 spanning the outer centres, and a
        // vertical road length of 224 between adjacent row centres.
        int squareSize = (getWidth() - dividerSize * 2) / 3;
        int horizontalRoadSize = getWidth() - squareSize;
        int verticalRoadSize = (getWidth() - squareSize) / 2;

        // 가로
        for (int get = 0; get < 3; get++) {
            // Each horizontal road is centred across the view and sits at the middle of row get;
            // with the example numbers and a road width of 46 the top margins are 79, 303 and 527.
            addRoad(0, horizontalRoadSize, 0, get * (squareSize + dividerSize) + (squareSize - roadSize) / 2);
        }

        // 세로
        int[] getNumbers = new int[]{2, 0};
        // The first vertical road drops from row 0 to row 1 in column 2, the second from row 1 to
        // row 2 in column 0; with the example numbers their start margins are 527 and 79 and their
        // tops 102 and 326.
        for (int get = 0; get < getNumbers.length; get++) {
            addRoad(1, verticalRoadSize, (squareSize + dividerSize) * getNumbers[get] + (squareSize - roadSize) / 2, get * (squareSize + dividerSize) + squareSize / 2);
        }

        try {
            ArrayList<Attendance> attendanceArrayList = Database.getInstance().getAttendances();
            // Gravities place entries 0 to 2 left to right along the top row, 3 at the right of
            // the middle row, 4 in the centre and 5 at its left, then 6 to 8 left to right along
            // the bottom row, following the roads.
            addReward(attendanceArrayList.get(0), squareSize, Gravity.NO_GRAVITY);
            addReward(attendanceArrayList.get(1), squareSize, Gravity.CENTER_HORIZONTAL);
            addReward(attendanceArrayList.get(2), squareSize, Gravity.RIGHT);
            addReward(attendanceArrayList.get(3), squareSize, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            addReward(attendanceArrayList.get(4), squareSize, Gravity.CENTER);
            addReward(attendanceArrayList.get(5), squareSize, Gravity.CENTER_VERTICAL);
            addReward(attendanceArrayList.get(6), squareSize, Gravity.BOTTOM);
            addReward(attendanceArrayList.get(7), squareSize, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            addReward(attendanceArrayList.get(8), squareSize, Gravity.RIGHT | Gravity.BOTTOM);
        } catch (Throwable t) {
            // With fewer than nine attendances, or any other failure, placement stops here;
            // rewards already added stay on the map.
            t.printStackTrace();
        }
    }

    /**
     * Adds one square reward view of sizePx, placed by gravity alone with no margins.
     */
    private void addReward(Attendance attendance, int sizePx, int align) {
        AttendanceRewardView attendanceRewardView = new AttendanceRewardView(getContext());
        attendanceRewardView.update(attendance);
        addView(attendanceRewardView, new LayoutParams(sizePx, sizePx, align));
    }

    // orientation: 0 = horizontal road, otherwise vertical road
    private void addRoad(int orientation, int sizePx, int marginStartPx, int marginTopPx) {
        // Horizontal roads are centred by gravity and moved down by marginTopPx; vertical roads
        // start at the top left and are placed only by the margins, which are pixel values worked
        // out from the measured width.
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        if (orientation == 0) {
            addView(view, new LayoutParams(sizePx, roadSize, Gravity.CENTER_HORIZONTAL));
            DisplayManager.getInstance().changeNoneScaleMargin(view, marginStartPx, marginTopPx, 0, 0);
        } else {
            addView(view, new LayoutParams(roadSize, sizePx));
            DisplayManager.getInstance().changeNoneScaleMargin(view, marginStartPx, marginTopPx, 0, 0);
        }
    }

}
