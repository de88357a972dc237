/*
 * Shows a user's round profile picture with optional crown and edge trophy icons layered over it,
 * and sizes itself from the options the picture view returns. Each load overload takes a Work, a
 * User or a raw URL, maps the trophy levels to drawables and sets up the circle picture with a
 * silver stroke. It also records whether the bottom margin should match the top. On each measure
 * pass the view reads the picture's option size and scales the top margin and crown size by
 * comparing that width to a base of 178. It applies them to the children, then forces its own size
 * to the picture width and the picture height plus margin. Call a load method before layout so the
 * options exist; otherwise the view measures zero wide.
 */
package com.tencent.tmgp.omawc.widget.user;

import android.content.Context;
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
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.stroke.CircleStrokeLoadImageView;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.user.User;

public class NewUserLoadImageView extends BasicFrameLayout {

    /**
     * Holds the profile picture; the options its builder chain returns give the width and height
     * that onMeasure builds this view's size from.
     */
    protected CircleStrokeLoadImageView circleStrokeLoadImageView;

    /**
     * Edge trophy overlay, given the same top margin and size as the picture in initResize so both
     * cover the same area.
     */
    protected IconView iconViewEdge;

    /**
     * Crown trophy overlay, centred horizontally at the top, with a size that scales with the
     * picture width.
     */
    protected IconView iconViewCrown;


    /**
     * Last picture size seen by onMeasure, read by initResize to size the picture and edge views.
     */
    private int currentUserImgWidth;
    private int currentUserImgHeight;

    /**
     * Set by the five-argument load from isIdolDetail; when true, onMeasure adds the top margin
     * twice to the height.
     */
    private boolean makeBottomMarginSameTop;

    public NewUserLoadImageView(Context context) {
        this(context,null);
    }

    public NewUserLoadImageView(Context context, AttributeSet attrs) {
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

        // Children are added in this order, so the crown draws above the edge icon, which draws
        // above the picture.
        circleStrokeLoadImageView = new CircleStrokeLoadImageView(getContext());
        iconViewEdge = new IconView(getContext());
        iconViewCrown = new IconView(getContext());

        addView(circleStrokeLoadImageView);
        // Zero-size layout params keep the edge icon empty until initResize gives it the picture's
        // size.
        addView(iconViewEdge, new FrameLayout.LayoutParams(0, 0));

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

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }


    // [S]onMeasure//
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each value stays 0 when the picture view or its options are null, which leaves this view
        // zero wide.
        int newLength = 0;
        int newWidth = 0;
        int newHeight = 0;
        int addPaddingTop = 0;


        if(!NullInfo.isNull(circleStrokeLoadImageView) && !NullInfo.isNull(circleStrokeLoadImageView.getOptions())) {
            newLength = circleStrokeLoadImageView.getOptions().getWidth();
            newWidth = circleStrokeLoadImageView.getOptions().getWidth();
            newHeight = circleStrokeLoadImageView.getOptions().getHeight();
        }

        // Only a change in width copies both width and height, so a new height with an unchanged
        // width is not picked up here.
        if(currentUserImgWidth != newWidth){
            currentUserImgWidth = newWidth;
            currentUserImgHeight = newHeight;
        }

        // Ratio of the picture width to the screen-scaled base width 178; for example if
        // getSameRatioResizeInt(178) gave 356 and the options width were 178, sizeRatio is 0.5 and
        // the margin below becomes getSameRatioResizeInt(14).
        float sizeRatio = (float)newLength / DisplayManager.getInstance().getSameRatioResizeInt(178);

        int addMarginHeight = DisplayManager.getInstance().getSameRatioResizeInt((int) (28f * sizeRatio));

        // Children get their margins and sizes before super.onMeasure, so the base measure pass
        // uses the new values.
        initResize(sizeRatio, addMarginHeight);

        // the bottom gets the same margin as the top when requested
        if(makeBottomMarginSameTop){
            addPaddingTop = addMarginHeight * 2;
        }else{
            addPaddingTop = addMarginHeight;
        }

        // Width and height are forced with EXACTLY, discarding whatever specs the parent passed
        // in.
        newWidth = newLength;

        // The extra height leaves the top margin free above the picture where the crown sits, and
        // is doubled in idol detail mode so the same gap appears below.
        newHeight = newHeight + addPaddingTop;

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    // [E]onMeasure//


    public CircleStrokeLoadImageView.CircleStrokeOptions load(Work data, boolean isIdolDetail) {
        return load(data, isIdolDetail, 0);
    }

    /**
     * The Work overloads pass the profile thumbnail through CUA.d plus the Work's trophy levels to
     * the five-argument load; myTeamRatio defaults to 0.
     */
    public CircleStrokeLoadImageView.CircleStrokeOptions load(Work data, boolean isIdolDetail, int myTeamRatio){

        return load(CUA.d(data.getProfileThumb()), data.getTrophyCrown(), data.getTrophyEdge(), isIdolDetail, myTeamRatio);

    }


    public CircleStrokeLoadImageView.CircleStrokeOptions loadPrivate(Work data, boolean isIdolDetail) {

        return loadPrivate(data, isIdolDetail, 0);

    }

    /**
     * Takes the same path with the same arguments as load(Work, ...).
     */
    public CircleStrokeLoadImageView.CircleStrokeOptions loadPrivate(Work data, boolean isIdolDetail, int myTeamRatio){

        return load(CUA.d(data.getProfileThumb()), data.getTrophyCrown(), data.getTrophyEdge(), isIdolDetail, myTeamRatio);

    }



    public CircleStrokeLoadImageView.CircleStrokeOptions load(User data, boolean isIdolDetail) {
        return load(data, isIdolDetail, 0);
    }

    /**
     * Same steps as the Work form, reading the thumbnail and trophy levels from the User instead.
     */
    public CircleStrokeLoadImageView.CircleStrokeOptions load(User data, boolean isIdolDetail, int myTeamRatio){

        return load(CUA.d(data.getProfileThumb()), data.getTrophyCrown(), data.getTrophyEdge(), isIdolDetail, myTeamRatio);

    }

    public CircleStrokeLoadImageView.CircleStrokeOptions loadPrivate(User data, boolean isIdolDetail) {
        return loadPrivate(data, isIdolDetail, 0);
    }

    public CircleStrokeLoadImageView.CircleStrokeOptions loadPrivate(User data, boolean isIdolDetail, int myTeamRatio){

        return load(CUA.d(data.getProfileThumb()), data.getTrophyCrown(), data.getTrophyEdge(), isIdolDetail, myTeamRatio);

    }

    /**
     * The URL-only form shows no trophies: both levels are 0, which clears both icons.
     */
    protected CircleStrokeLoadImageView.CircleStrokeOptions load(String profileImageUrl, boolean isIdolDetail) {
        return load(profileImageUrl, 0, 0, isIdolDetail, 0);
    }

    /**
     * Returns the options object produced by the picture's builder chain; those options are what
     * onMeasure later reads to size this view.
     */
    protected CircleStrokeLoadImageView.CircleStrokeOptions load(String profileImageUrl, int trophyCrownLevel, int trophyEdgeLevel, boolean isIdolDetail, int myTeamRatio){
        makeBottomMarginSameTop = isIdolDetail;
        // Levels 1 and 2 pick their own crown, any level of 3 or more uses the third, and 0 or
        // below clears the icon; for example level 5 shows trophy_crown_3.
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

        // The edge icon follows the same level rule as the crown.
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

        // A null or empty URL falls back to the bundled default icon; both branches use the same
        // silver stroke, whose width is myTeamRatio passed through getSameRatioResizeInt, so the
        // default gives getSameRatioResizeInt(0).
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
     * The margins and picture size go through the none-scale calls because top was already scaled
     * in onMeasure and the stored size comes straight from the picture options, while the crown's
     * 68 by 37 base size is multiplied by sizeRatio and passed to the same-ratio call.
     */
    public void initResize(float sizeRatio, int top) {

        DisplayManager.getInstance().changeNoneScaleMargin(circleStrokeLoadImageView, 0, top, 0, 0);
        DisplayManager.getInstance().changeNoneScaleMargin(iconViewEdge, 0, top, 0, 0);

        DisplayManager.getInstance().changeNoneScaleLayoutParam(circleStrokeLoadImageView, currentUserImgWidth, currentUserImgHeight);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(iconViewEdge, currentUserImgWidth, currentUserImgHeight);
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewCrown, (int) (68f * sizeRatio), (int) (37f * sizeRatio));
    }

}
