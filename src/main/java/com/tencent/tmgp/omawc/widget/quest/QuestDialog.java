/*
 * Sets up the quest screen as a LargeTitleDialog whose content is a new QuestFragment. The content
 * is full screen, with no open or close animation, no close button, no divider and a transparent
 * close colour. The title uses the quest image, colour and text, and a help entry has its own
 * title and description. Each override only returns a setting that the base dialog reads.
 */
package com.tencent.tmgp.omawc.widget.quest;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.fragment.QuestFragment;
import com.tencent.tmgp.omawc.widget.LargeTitleDialog;

@SuppressWarnings("unused")
public class QuestDialog extends LargeTitleDialog
{
    @Override
    protected boolean isContentFullScreen()
    {
        return true;
    }

    @Override
    protected void addOpenAnim()
    {

    }

    @Override
    protected void addCloseAnim()
    {

    }

    @Override
    protected boolean addCloseButton()
    {
        return false;
    }

    @Override
    protected boolean addDivider()
    {
        return false;
    }

    @Override
    protected int getFragmentTopPadding()
    {
        // Takes 20 off the base top padding, which moves the fragment up.
        return super.getFragmentTopPadding() - 20;
    }

    @Override
    protected boolean useFragmentPadding()
    {
        return false;
    }

    @Override
    protected int getTitleImgResId()
    {
        return R.drawable.quest_title_img;
    }

    @Override
    protected int getTitleColorId()
    {
        return R.color.quest_title_bg;
    }

    @Override
    protected int getCloseColorId()
    {
        return R.color.transparent;
    }

    @Override
    protected String getTitle()
    {
        return getString(R.string.quest_title);
    }

    @Override
    protected BasicFragment create()
    {
        // Each call returns a new QuestFragment.
        return new QuestFragment();
    }

    @Override
    protected boolean useHelp()
    {
        return true;
    }

    @Override
    protected String getHelpTitle()
    {
        return AppInfo.getString(R.string.quest_title);
    }

    @Override
    protected String getHelpDescription()
    {
        return AppInfo.getString(R.string.quest_help_description);
    }
}
