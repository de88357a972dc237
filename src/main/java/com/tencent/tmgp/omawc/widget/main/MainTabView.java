/*
 * Draws one bottom tab: an icon and a label chosen by MainTabType, with a selected or normal icon
 * picked by the open flag. update() must be called first to set the type and draw icon and name
 * together. After that, open() and close() only flip the flag and redraw the icon, because the
 * label does not depend on it. Until update() runs, mainTabType is null, so open() or close()
 * would throw inside the switch in updateIcon().
 */
package com.tencent.tmgp.omawc.widget.main;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;

public class MainTabView extends BasicFrameLayout
{
    /**
     * Null until update() is called; getMainTabType returns it as is.
     */
    private MainTabType mainTabType;
    /**
     * Picks between the _s (open) and _n (closed) drawable for the current tab type.
     */
    private boolean isOpen;

    private IconView iconViewIcon;
    private ResizeTextView resizeTextViewName;

    public MainTabView(Context context)
    {
        this(context, null);
    }

    public MainTabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId()
    {
        return R.layout.view_main_tab;
    }

    @Override
    public void init(AttributeSet attrs)
    {
        super.init(attrs);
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

        iconViewIcon = findViewById(R.id.main_tab_iconview_icon);
        resizeTextViewName = findViewById(R.id.main_tab_resizetextview_name);
    }

    @Override
    public void initUISize()
    {
        super.initUISize();

        // Square icon values (101 by 101) and a 102 by 36 label box.
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewIcon, 101, 101);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewName, 102, 36);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewIcon, 0, 0, 0, 20);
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

    public MainTabType getMainTabType()
    {
        return mainTabType;
    }

    /**
     * Sets both fields first, because updateIcon and updateName switch on them.
     */
    public void update(MainTabType mainTabType, boolean isOpen)
    {
        this.mainTabType = mainTabType;
        this.isOpen = isOpen;

        updateIcon();
        updateName();
        updateLine();
    }

    /**
     * The name is not redrawn here, since it depends only on the tab type, which is unchanged.
     */
    public void open()
    {
        isOpen = true;

        updateIcon();
        updateLine();
    }

    public void close()
    {
        isOpen = false;

        updateIcon();
        updateLine();
    }

    private void updateIcon()
    {
        // Each of the five types maps to a pair of drawables, and the flag picks one. For example,
        // SHOP with isOpen true loads main_bottom_tab_shop_s.
        switch (mainTabType)
        {
            case LIBRARY:
                iconViewIcon.load(isOpen ? R.drawable.main_bottom_tab_library_s : R.drawable.main_bottom_tab_library_n).show();
                break;
            case MY_WORK:
                iconViewIcon.load(isOpen ? R.drawable.main_bottom_tab_my_work_s : R.drawable.main_bottom_tab_my_work_n).show();
                break;
            case CONTEST:
                iconViewIcon.load(isOpen ? R.drawable.main_bottom_tab_contest_s : R.drawable.main_bottom_tab_contest_n).show();
                break;
            case GALLERY:
                iconViewIcon.load(isOpen ? R.drawable.main_bottom_tab_gallery_s : R.drawable.main_bottom_tab_gallery_n).show();
                break;
            case SHOP:
                iconViewIcon.load(isOpen ? R.drawable.main_bottom_tab_shop_s : R.drawable.main_bottom_tab_shop_n).show();
                break;
        }
    }

    private void updateName()
    {
        // Left empty if the type matches no case, so the label would become blank.
        StringBuilder sb = new StringBuilder();

        switch (mainTabType)
        {
            case LIBRARY:
                sb.append(AppInfo.getString(R.string.main_tab_library));
                break;
            case MY_WORK:
                sb.append(AppInfo.getString(R.string.main_tab_my_work));
                break;
            case CONTEST:
                sb.append(AppInfo.getString(R.string.main_tab_contest));
                break;
            case GALLERY:
                sb.append(AppInfo.getString(R.string.main_tab_gallery));
                break;
            case SHOP:
                sb.append(AppInfo.getString(R.string.main_tab_shop));
                break;
        }

        resizeTextViewName.setText(sb);
    }

    private void updateLine()
    {
        if(isOpen)
        {

        }
    }

    public enum MainTabType
    {
        LIBRARY,
        MY_WORK,
        CONTEST,
        GALLERY,
        SHOP
    }
}
