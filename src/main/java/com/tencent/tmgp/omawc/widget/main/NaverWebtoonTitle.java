/*
 * A header view for the webtoon list: a frame layout that inflates its own layout and keeps
 * references to a background image view and a foreground image view. The content panel's height is
 * set to 280 scaled units, and -1 keeps the width at MATCH_PARENT. update loads the two drawables
 * at scaled sizes, 645×645 for the background and 486×189 for the image. clear cancels any running
 * background animator and strips its listeners before the base clear.
 */
package com.tencent.tmgp.omawc.widget.main;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;

public class NaverWebtoonTitle extends BasicFrameLayout {

    private LoadImageView loadImageViewBg;
    private LoadImageView loadImageViewImg;
    private ObjectAnimator bgAnim;

    public NaverWebtoonTitle(Context context) {
        this(context, null);
    }

    public NaverWebtoonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_naver_webtoon_title;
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

        loadImageViewBg = (LoadImageView) findViewById(R.id.naver_webtoon_title_loadimageview_bg);
        loadImageViewImg = (LoadImageView) findViewById(R.id.naver_webtoon_title_loadimageview_img);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.naver_webtoon_title_framelayout_content_panel), -1, 280);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void drawSet(int width, int height) {
        super.drawSet(width, height);
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);
    }

    @Override
    public void error(int type) {
        super.error(type);
    }

    @Override
    public void clear() {
        // The listeners are removed before cancel, because cancel reports an end event to end
        // listeners and that could start more work on a view being cleared.
        if (!NullInfo.isNull(bgAnim)) {
            bgAnim.removeAllListeners();
            bgAnim.removeAllUpdateListeners();
            bgAnim.cancel();
        }

        super.clear();
    }

    public void update() {
        // Both image views are looked up in initUI, so update must be called after the view has
        // been set up.
        loadImageViewBg.load(R.drawable.naver_webtoon_title_bg).sameRatioSize(645, 645).show();

        loadImageViewImg.load(R.drawable.naver_webtoon_title_img).sameRatioSize(486, 189).show();
    }

    private void rotateBg() {
        if (!NullInfo.isNull(bgAnim)) {
            bgAnim.removeAllListeners();
            bgAnim.removeAllUpdateListeners();
            bgAnim.cancel();
        }

        bgAnim = ObjectAnimator.ofFloat(loadImageViewBg, "rotation", 0F, 360F);
        bgAnim.setInterpolator(new LinearInterpolator());
        bgAnim.setRepeatMode(1);
        bgAnim.setRepeatCount(-1);
        bgAnim.setDuration(6000L).start();
    }

}
