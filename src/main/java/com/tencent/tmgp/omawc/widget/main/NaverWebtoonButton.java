/*
 * Draws a button for the NAVER_WEBTOON library whose "new" badge shows only when the database
 * reports that library as new. The badge is set once, in init(), by asking Database. Any exception
 * from that query counts as "not new", so a failure hides the badge instead of breaking the view.
 * The remaining lifecycle overrides only defer to BasicFrameLayout, apart from the margin values
 * in initUISize.
 */
package com.tencent.tmgp.omawc.widget.main;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Library;

public class NaverWebtoonButton extends BasicFrameLayout
{
    private IconView iconViewNew;

    public NaverWebtoonButton(Context context)
    {
        this(context, null);
    }

    public NaverWebtoonButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId()
    {
        return R.layout.button_naver_webtoon;
    }

    @Override
    public void init(AttributeSet attrs)
    {
        super.init(attrs);

        // Runs once after super.init, so iconViewNew must already be found by then.
        initNew();
    }

    @Override
    public void initVariables()
    {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attrs)
    {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI()
    {
        super.initUI();

        iconViewNew = findViewById(R.id.button_naver_webtoon_iconview_new);
    }

    @Override
    public void initUISize()
    {
        super.initUISize();

        // The title icon is looked up directly because no field keeps it.
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.button_naver_webtoon_iconview_title), 34, 0, 0, 12);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewNew, 0, 12, 30, 0);
    }

    @Override
    public void setEventListener()
    {
        super.setEventListener();
    }

    @Override
    public void drawSet(int width, int height)
    {
        super.drawSet(width, height);
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height)
    {
        super.drawCanvas(canvas, width, height);
    }

    @Override
    public void error(int error)
    {
        super.error(error);
    }

    @Override
    public void clear()
    {
        super.clear();
    }

    private void initNew()
    {
        boolean isNewLibrary;

        try {
            // Any Throwable from the database, not only checked exceptions, falls through to the
            // hidden badge.
            isNewLibrary = Database.getInstance().isNewLibrary(Library.LibraryType.NAVER_WEBTOON);
        } catch (Throwable throwable) {
            throwable.printStackTrace();

            isNewLibrary = false;
        }

        // GONE rather than INVISIBLE, so the hidden badge takes no layout space.
        iconViewNew.setVisibility(isNewLibrary ? View.VISIBLE : View.GONE);
    }
}
