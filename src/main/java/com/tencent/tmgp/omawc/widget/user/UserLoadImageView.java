/*
 * Shows a round profile picture with crown and edge trophy overlays, and lets the parent decide
 * its size. The load overloads turn a Work, a User or a URL into trophy icons and a silver-stroked
 * circle image. After the normal measure pass, unless the view is flagged as a list item,
 * onMeasure compares the measured width to the scaled base 178. By that ratio it scales the top
 * margin of the picture and edge icon and the crown's size. The draw hooks only add debug logging.
 */
package com.tencent.tmgp.omawc.widget.user;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.CUA;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.stroke.CircleStrokeLoadImageView;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.user.User;

public class UserLoadImageView extends BasicFrameLayout {

    /**
     * Round profile picture; load returns the options from its builder chain.
     */
    protected CircleStrokeLoadImageView circleStrokeLoadImageView;

    /**
     * Edge trophy overlay, given the same top margin as the picture in initResize.
     */
    protected IconView iconViewEdge;

    /**
     * Crown trophy overlay, centred horizontally, sized from the width ratio.
     */
    protected IconView iconViewCrown;

    /**
     * When true, onMeasure skips resizing, so the children keep whatever sizes and margins they
     * already have; defaults to false.
     */
    private boolean isList = false;

    public UserLoadImageView(Context context) {
        this(context,null);
    }

    public UserLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();

        circleStrokeLoadImageView = new CircleStrokeLoadImageView(getContext());
        iconViewEdge = new IconView(getContext());
        iconViewCrown = new IconView(getContext());

        addView(circleStrokeLoadImageView);
        // The edge icon keeps default layout params, unlike the crown, which starts at zero size
        // until initResize sets it.
        addView(iconViewEdge);

        addView(iconViewCrown, new FrameLayout.LayoutParams(0, 0, Gravity.CENTER_HORIZONTAL));

    }

    @Override
    public void initUISize() {
        super.initUISize();
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }


    // [S]onMeasure//

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first so getMeasuredWidth below reflects the parent's constraints.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(!isList()){
            int width = 0;
            int height = 0;
            int sameRatio = DisplayManager.getInstance().getSameRatioResizeInt(178);
            width = getMeasuredWidth();
            height = getMeasuredHeight();

            // For example a measured width equal to getSameRatioResizeInt(178) gives a ratio of 1,
            // so top is 28 and the crown is set to 68 by 37 through the same-ratio calls.
            float sizeRatio = (float)width / sameRatio;
            initResize(width, sizeRatio);
        }

    }
    // [E]onMeasure//


    // [S]onDraw//
    @Override
    public void drawSet(int tick, int screenWidth) {
        // Both draw hooks defer to the base class and then log the tick and screen width for
        // debugging.
        super.drawSet(tick, screenWidth);
        Log.d("circleTest drawSet : "+tick+" / "+screenWidth);
    }

    @Override
    public void drawCanvas(Canvas canvas, int tick, int screenWidth) {
        super.drawCanvas(canvas, tick, screenWidth);
        Log.d("circleTest drawCanvas : "+tick+" / "+screenWidth);
    }
    // [E]onDraw//

    // [S]Overrided Method//
    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    // [E]Overrided Method//


    public boolean isList() {
        return isList;
    }

    public void setList(boolean list) {
        isList = list;
    }



    public CircleStrokeLoadImageView.CircleStrokeOptions load(Work data) {
        return load(data, 0);
    }

    /**
     * The Work and User overloads pass the profile thumbnail through CUA.d plus the trophy levels
     * to the four-argument load, with myTeamRatio 0 when omitted; the loadPrivate forms take the
     * same path.
     */
    public CircleStrokeLoadImageView.CircleStrokeOptions load(Work data, int myTeamRatio){

        return load(CUA.d(data.getProfileThumb()), data.getTrophyCrown(), data.getTrophyEdge(), myTeamRatio);

    }


    public CircleStrokeLoadImageView.CircleStrokeOptions loadPrivate(Work data) {

        return loadPrivate(data, 0);

    }

    public CircleStrokeLoadImageView.CircleStrokeOptions loadPrivate(Work data, int myTeamRatio){

        return load(CUA.d(data.getProfileThumb()), data.getTrophyCrown(), data.getTrophyEdge(), myTeamRatio);

    }

    public CircleStrokeLoadImageView.CircleStrokeOptions load(User data) {
        return load(data,  0);
    }

    public CircleStrokeLoadImageView.CircleStrokeOptions load(User data, int myTeamRatio){

        return load(CUA.d(data.getProfileThumb()), data.getTrophyCrown(), data.getTrophyEdge(), myTeamRatio);

    }

    public CircleStrokeLoadImageView.CircleStrokeOptions loadPrivate(User data) {
        return loadPrivate(data,  0);
    }

    public CircleStrokeLoadImageView.CircleStrokeOptions loadPrivate(User data, int myTeamRatio){

        return load(CUA.d(data.getProfileThumb()), data.getTrophyCrown(), data.getTrophyEdge(), myTeamRatio);

    }



    /**
     * No trophies here: both levels 0 clear both icons.
     */
    protected CircleStrokeLoadImageView.CircleStrokeOptions load(String profileImageUrl) {
        return load(profileImageUrl, 0, 0, 0);
    }

    protected CircleStrokeLoadImageView.CircleStrokeOptions load(String profileImageUrl, int trophyCrownLevel, int trophyEdgeLevel, int myTeamRatio){

        // Levels 1 and 2 pick matching drawables, 3 and above share the third, and 0 or below
        // clears the icon; level 4, for instance, shows trophy_crown_3.
        if(trophyCrownLevel == 1){
            iconViewCrown.load(R.drawable.trophy_crown_1).show();
        }else if(trophyCrownLevel == 2){
            iconViewCrown.load(R.drawable.trophy_crown_2).show();
        }else if(trophyCrownLevel == 3 || trophyCrownLevel > 3){
            iconViewCrown.load(R.drawable.trophy_crown_3).show();
        }else{
            // 1,2,3 이 아닐때...
            iconViewCrown.clearImg();
        }

        if(trophyEdgeLevel == 1){
            iconViewEdge.load(R.drawable.trophy_edge_1).show();
        }else if(trophyEdgeLevel == 2){
            iconViewEdge.load(R.drawable.trophy_edge_2).show();
        }else if(trophyEdgeLevel == 3 || trophyEdgeLevel > 3){
            iconViewEdge.load(R.drawable.trophy_edge_3).show();
        }else{
            // 1,2,3 이 아닐때...
            iconViewEdge.clearImg();
        }

        // A null or empty URL uses the default profile icon; in both branches the stroke width is
        // myTeamRatio run through getSameRatioResizeInt.
        if(NullInfo.isNull(profileImageUrl) || profileImageUrl.equals("")){
            return circleStrokeLoadImageView
                    .load(R.drawable.default_profile_icon)
                    .stroke(ContextCompat.getColor(getContext(), R.color.common_silver), DisplayManager.getInstance().getSameRatioResizeInt(myTeamRatio))
                    .circle()
                    .useAnim();
        }else{
            return circleStrokeLoadImageView
                    .load(profileImageUrl, ImageInfo.LoadImageType.URL)
                    .stroke(ContextCompat.getColor(getContext(), R.color.common_silver), DisplayManager.getInstance().getSameRatioResizeInt(myTeamRatio))
                    .circle()
                    .useAnim();
        }
    }


    /**
     * top is the base 28 times sizeRatio and is handed unscaled to changeSameRatioMargin along
     * with the crown's scaled base size; the int casts truncate, so a ratio of 0.5 gives top 14
     * and a crown of 34 by 18.
     */
    public void initResize(int width, float sizeRatio) {
        int top = (int) (28f * sizeRatio);
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewCrown, (int) (68f * sizeRatio), (int) (37f * sizeRatio));

        DisplayManager.getInstance().changeSameRatioMargin(circleStrokeLoadImageView, top);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewEdge, top);
    }

    /**
     * Same steps as the two-argument form, for callers that have no width to pass.
     */
    public void initResize(float sizeRatio) {
        int top = (int) (28f * sizeRatio);
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewCrown, (int) (68f * sizeRatio), (int) (37f * sizeRatio));

        DisplayManager.getInstance().changeSameRatioMargin(circleStrokeLoadImageView, top);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewEdge, top);
    }

}
