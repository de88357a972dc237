/*
 * Shows a queue of quests in a toast-like panel that slides up from the bottom, shows each quest
 * for three seconds, then slides away and dismisses. init() shows the first quest and starts the
 * slide-in. Each delayed handler message calls pagingQuest() for the next quest, and an empty
 * queue starts the slide-out. While an animation runs, the stats field is WORKING, so taps, back
 * presses and other show or hide requests are ignored until it ends. Tapping the quest card opens
 * the quest screen through QuestManager and slides the panel away.
 */
package com.tencent.tmgp.omawc.widget.quest;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.impl.OnUIHandlerListener;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.UIHandler;
import com.tencent.tmgp.omawc.dto.Quest;
import com.tencent.tmgp.omawc.manager.QuestManager;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class QuestToast extends BasicDialogFragment implements View.OnClickListener, OnUIHandlerListener
{
    private FrameLayout frameLayoutContentPanel;

    private ObjectAnimator anim;

    private QuestContentView questContentView;

    /**
     * Slide distance of 300 design units, scaled. It is also used as the panel height, so
     * translating by it moves the panel one full height down.
     */
    private int move;

    /**
     * Quests still to show, front first; pagingQuest() removes entries from it.
     */
    private ArrayList<Quest> quests = new ArrayList<>();

    protected UIHandler uiHandler = new UIHandler(this);

    public static QuestToast newInstance(final ArrayList<Quest> quests)
    {
        QuestToast dialogFragment = new QuestToast();

        // The list reference is kept, not copied, so paging and clear() empty the caller's list
        // too.
        dialogFragment.setQuests(quests);

        return dialogFragment;
    }

    @Override
    public int getInflateResourceId()
    {
        return R.layout.toast_quest;
    }

    @Override
    public void init(View view)
    {
        super.init(view);

        // Paging runs before the slide-in. With an empty list, hideAnim() takes the WORKING state
        // first, so showAnim() below does nothing and the toast just slides out and closes.
        pagingQuest();

        showAnim();
    }

    @Override
    public void initVariables()
    {
        super.initVariables();

        move = DisplayManager.getInstance().getSameRatioResizeInt(300);
    }

    @Override
    public void initUI(View view)
    {
        super.initUI(view);

        frameLayoutContentPanel = (FrameLayout) view.findViewById(R.id.toast_quest_framelayout_content_panel);

        questContentView = (QuestContentView) view.findViewById(R.id.toast_quest_questcontentview);
    }

    @Override
    public void initUISize(View view)
    {
        super.initUISize(view);

        // The panel height is set without scaling to move, which is already a scaled value.
        DisplayManager.getInstance().changeNoneScaleLayoutParam(view.findViewById(R.id.toast_quest_framelayout_content_panel), ViewGroup.LayoutParams.MATCH_PARENT, move);

        DisplayManager.getInstance().changeSameRatioMargin(questContentView, 0, 0, 0, 48);
    }

    @Override
    public void setEventListener(View view)
    {
        super.setEventListener(view);

        view.setOnClickListener(this);

        // A plain tap and a reward tap both open the quest screen and slide the toast away.
        // Refresh does nothing here, and the card is always updated with isRecommend false, so the
        // refresh icon never shows.
        questContentView.setOnQuestContentListener(new QuestContentView.OnQuestContentListener()
        {
            @Override
            public void onClick()
            {
                QuestManager.getInstance().showQuest();

                hideAnim();
            }

            @Override
            public void onRefresh(Quest quest)
            {

            }

            @Override
            public void onReward(Quest quest)
            {
                QuestManager.getInstance().showQuest();

                hideAnim();
            }
        });
    }

    @Override
    protected int getThemeId()
    {
        return R.style.TransparentDialog;
    }

    @Override
    public void clear()
    {
        // Stops any running animation, empties the queue and calls uiHandler.remove() before the
        // base teardown.
        if (!NullInfo.isNull(anim))
        {
            anim.cancel();
            anim.removeAllListeners();
        }

        quests.clear();

        uiHandler.remove();

        super.clear();
    }

    @Override
    public void onClick(View view)
    {
        // Ignored while the slide-in or slide-out runs.
        if (!isWorking())
        {
            hideAnim();
        }
    }

    /**
     * Arrives 3000 ms after each quest is shown and moves to the next quest, or slides away when
     * none are left.
     */
    @Override
    public void handleMessage(Message message)
    {
        pagingQuest();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new Dialog(getActivity(), getTheme())
        {
            @Override
            public void onBackPressed()
            {
                // A back press slides the panel away instead of closing it at once.
                hideAnim();
            }
        };
    }

    public void setQuests(final ArrayList<Quest> quests)
    {
        this.quests = quests;
    }

    private void pagingQuest()
    {
        // Example: with three quests, each shows for 3 s, and about 9 s after the first, the next
        // message finds the list empty and starts hideAnim().
        if (quests.size() <= 0)
        {
            hideAnim();
        }
        else
        {
            Quest quest = quests.get(0);
            quests.remove(0);

            questContentView.update(quest, false);

            uiHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    private void showAnim()
    {
        if (!isWorking())
        {
            // Set before animating so that other show or hide calls are skipped; it is reset to
            // NONE only when the slide-in ends.
            stats = ViewStats.Stats.WORKING;

            // The panel starts one full height below its place and animates to 0 over 300 ms.
            ViewHelper.setTranslationY(frameLayoutContentPanel, move);
            frameLayoutContentPanel.setVisibility(View.VISIBLE);

            if (!NullInfo.isNull(anim))
            {
                anim.cancel();
                anim.removeAllListeners();
            }

            anim = ObjectAnimator.ofFloat(frameLayoutContentPanel, "translationY", ViewHelper.getTranslationY(frameLayoutContentPanel), 0);
            anim.addListener(new OnSimpleAnimatorListener()
            {
                @Override
                public void onAnimationEnd(Animator animator)
                {
                    stats = ViewStats.Stats.NONE;
                }
            });
            anim.setDuration(300).start();
        }
    }

    private void hideAnim()
    {
        if (!isWorking())
        {
            // Stats stays WORKING after this, so once the slide-out starts, no tap or other
            // animation runs before dismiss().
            stats = ViewStats.Stats.WORKING;

            // The previous animator is stopped and its listeners removed before a new one is
            // built.
            if (!NullInfo.isNull(anim))
            {
                anim.cancel();
                anim.removeAllListeners();
            }

            anim = ObjectAnimator.ofFloat(frameLayoutContentPanel, "translationY", ViewHelper.getTranslationY(frameLayoutContentPanel), move);
            anim.addListener(new OnSimpleAnimatorListener()
            {
                @Override
                public void onAnimationEnd(Animator animator)
                {
                    // Any error from dismiss() is caught and printed so it does not escape the
                    // animation callback.
                    try
                    {
                        dismiss();
                    }
                    catch (Throwable e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            anim.setDuration(300).start();
        }
    }
}
