/*
 * Bottom action panel of the publish screen that switches one content frame between a filter
 * picker and a share panel. change() steps the mode, swaps the child view in
 * frameLayoutContentPanel, refreshes the title and reports the new mode through
 * OnPublishActionListener. The filter and share child views are built on first use and reused, and
 * their callbacks are forwarded to the same listener. The host passes state in through
 * setExceptFilters and the filter methods, and setLock blocks every touch on the panel and its
 * children.
 */
package com.tencent.tmgp.omawc.widget.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.dto.Filter;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.FilterInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.SystemInfo;

import java.util.Locale;

/**
 * 발행 하면 액션 View
 */
public class PublishActionView extends BasicLinearLayout {

    /**
     * The order of the constants is the cycle order: change() moves to the next ordinal and wraps
     * to the first, so FILTER and SHARE alternate.
     */
    public enum PublishActionType {
        FILTER,
        SHARE
    }

    private PublishActionType     publishActionType;
    private OnPublishActionListener publishActionListener;
    private boolean isLock;
    /**
     * The share view sets this on each share; while it is true and the reward limit is not
     * reached, the share title shows the reward message.
     */
    private boolean isFirstShare;

    /**
     * Stays null until setExceptFilters is called, and is handed unchanged to the filter view on
     * every update(exceptFilterTypes).
     */
    private FilterInfo.FilterType[] exceptFilterTypes;

    // UI
    private ResizeTextView   resizeTextViewTitle;
    private FrameLayout      frameLayoutContentPanel;

    private ActionFilterView actionFilterView;
    private ActionShareView  actionShareView;

    public PublishActionView(Context context) {
        this(context, null);
    }

    public PublishActionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_publish_action;
    }

    @Override
    public void init(AttributeSet attributeSet) {
        super.init(attributeSet);

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);

        // showFilter and showTitle use frameLayoutContentPanel, resizeTextViewTitle and
        // publishActionType, so initUI and initVariables must have run before init reaches this
        // point.
        showFilter();
        showTitle();
    }

    @Override
    public void initVariables() {
        super.initVariables();

        publishActionType = PublishActionType.FILTER;
        isFirstShare = true;
    }

    @Override
    public void initAttrs(AttributeSet attributeSet) {
        super.initAttrs(attributeSet);
    }

    @Override
    public void initUI() {
        super.initUI();

        resizeTextViewTitle = (ResizeTextView) findViewById(R.id.publish_action_resizetextview_title);

        frameLayoutContentPanel = (FrameLayout) findViewById(R.id.publish_action_framelayout_content_panel);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        // The content frame keeps a scaled height of 180 whichever panel it holds.
        DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayoutContentPanel, LayoutParams.MATCH_PARENT, 180); // 필터 공유 콘텐츠 크기

        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.publish_action_arrowview_left), 8, 15); // 화살표 크기
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.publish_action_arrowview_right), 8, 15); // 화살표 크기

        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewTitle, 0, 0, 0, 12); // 타이틀
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void drawSet(int parentWidth, int parentHeight) {
        super.drawSet(parentWidth, parentHeight);
    }

    @Override
    public void drawCanvas(Canvas canvas, int parentWidth, int parentHeight) {
        super.drawCanvas(canvas, parentWidth, parentHeight);
    }

    @Override
    public void error(int code) {
        super.error(code);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While locked, returning false means neither this view nor any child gets the event; the
        // two overrides below do the same on their own paths.
        return isLock ? false : super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isLock ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isLock ? false : super.onTouchEvent(ev);
    }

    public interface OnPublishActionListener {
        void onActionChanged(PublishActionType publishActionType);
        void onFilterSelect(Filter filter);
        /**
         * Supplies the Bitmap the share panel shares; when no listener is set, the share panel
         * receives null.
         */
        Bitmap onShare();
    }

    public void setOnPublishActionListener(OnPublishActionListener publishActionListener) {
        this.publishActionListener = publishActionListener;
    }

    public void setExceptFilters(FilterInfo.FilterType... exceptFilterTypes) {
        this.exceptFilterTypes = exceptFilterTypes;
    }

    public void setLock(boolean lock) {
        this.isLock = lock;
    }

    public void change() {
        // Takes the next ordinal and wraps to 0: FILTER (0) gives 1, which is SHARE, and SHARE (1)
        // gives 2, which is not below values().length of 2, so the result is 0, which is FILTER.
        int index = publishActionType.ordinal() + 1 < PublishActionType.values().length ? publishActionType.ordinal() + 1 : 0;
        publishActionType = PublishActionType.values()[index];

        // 이미지
        switch (publishActionType) {
            case FILTER:
                showFilter();
                break;

            case SHARE:
                // Guests cannot share, so the mode is put back to FILTER and the method returns
                // before the title refresh and the listener call; the filter panel stays shown and
                // no change is reported.
                if(MyUser.getInstance().getLoginType() == MyUser.LoginType.GUEST) {
                    MessageDialog.showSingle(AppInfo.getString(R.string.error_guest_share));
                    publishActionType = PublishActionType.FILTER;
                    return;
                }

                showShare();
                break;
        }

        // 타이틀 처리
        showTitle();

        // 액션 타입 변경 전송
        if(!NullInfo.isNull(publishActionListener))
            publishActionListener.onActionChanged(publishActionType);
    }

    public void filterSelected() {
        if(!NullInfo.isNull(actionFilterView)) actionFilterView.selected();
    }

    public void filterPurchased() {
        // Reloads the filter panel with the no-argument update, unlike updateFilter, which passes
        // exceptFilterTypes.
        if(!NullInfo.isNull(actionFilterView)) actionFilterView.update();
    }

    public void setQuadruple(boolean isQuadruple) {
        if(!NullInfo.isNull(actionFilterView)) actionFilterView.setQuadruple(isQuadruple);
    }

    public void updateFilter() {
        if(!NullInfo.isNull(actionFilterView)) actionFilterView.update(exceptFilterTypes);
    }

    private void showFilter() {
        // Built once; its selection callback forwards each chosen Filter to the listener if one is
        // set.
        if(NullInfo.isNull(actionFilterView)) {
            actionFilterView = new ActionFilterView(getContext());
            actionFilterView.setOnFilterListener(new ActionFilterView.OnFilterListener() {
                @Override
                public void onSelect(Filter filter) {
                    if(!NullInfo.isNull(publishActionListener)) publishActionListener.onFilterSelect(filter);
                }
            });
        }

        actionFilterView.update(exceptFilterTypes);

        // Clearing first leaves the frame with a single child, and it keeps addView from throwing
        // when this same view is still attached here, because Android rejects a child that already
        // has a parent.
        frameLayoutContentPanel.removeAllViews();
        frameLayoutContentPanel.addView(actionFilterView);
    }

    private void showShare() {
        if(NullInfo.isNull(actionShareView)) {
            actionShareView = new ActionShareView(getContext());
            actionShareView.setOnShareListener(new ActionShareView.OnShareListener() {
                @Override
                public Bitmap onShare(boolean isFirstShare) {
                    // Each share updates isFirstShare and redraws the title before it asks the
                    // listener for the image, so the reward message goes away once the share view
                    // reports that this is no longer the first share.
                    PublishActionView.this.isFirstShare = isFirstShare;
                    showTitle();

                    return NullInfo.isNull(publishActionListener) ? null : publishActionListener.onShare();
                }
            });
        }

        actionShareView.update();

        frameLayoutContentPanel.removeAllViews();
        frameLayoutContentPanel.addView(actionShareView);
    }

    // 각 타입별 타이틀 설정
    private void showTitle() {
        switch (publishActionType) {
            case FILTER:
                resizeTextViewTitle.setText(R.string.publish_action_filter);
                break;

            case SHARE:
                // The reward text is used only for the first share while the user is under the
                // share reward limit; it formats SystemInfo.shareRewardAmount and the plural money
                // name into the string resource.
                if(isFirstShare && !MyUser.getInstance().isShareRewardLimit())
                    resizeTextViewTitle.setText(String.format(Locale.KOREA, getResources().getString(R.string.publish_action_share_reward_message), SystemInfo.shareRewardAmount, MoneyInfo.getMultipleMoneyName(SystemInfo.shareRewardMoneyType)));
                else
                    resizeTextViewTitle.setText(R.string.publish_action_share);
                break;
        }
    }

}
