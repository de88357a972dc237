/*
 * Binds Quest items to rows of R.layout.content_quest, each holding a single QuestContentView that
 * draws the quest and raises refresh and reward actions. setItem hands the quest to that view and
 * forwards its actions to the adapter-level OnQuestListener set through setQuestListener.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Quest;
import com.tencent.tmgp.omawc.widget.quest.QuestContentView;

import java.util.ArrayList;

/**
 * Quest adapter
 */
public class QuestAdapter extends BasicAdapter<Quest>
{
    /**
     * Receives refresh and reward requests together with the Quest that the content view reports.
     */
    public interface OnQuestListener
    {
        void onRefresh(Quest quest);
        void onReward(Quest quest);
    }

    private OnQuestListener questListener;


    public QuestAdapter(ArrayList<Quest> quests)
    {
        super(quests);
    }


    public static class ViewHolderItem
    {
        public QuestContentView questContentView;
    }


    @Override
    public ViewHolderItem createHolder(int position)
    {
        return new ViewHolderItem();
    }


    @Override
    public Class getHolderClass(int position)
    {
        return ViewHolderItem.class;
    }


    @Override
    public int getLayoutId(int position)
    {
        return R.layout.content_quest;
    }


    @Override
    public void init(Context context, Object holder, View loadView)
    {
        super.init(context, holder, loadView);
    }


    @Override
    public void initUI(Context context, Object holder, View loadView)
    {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        viewHolderItem.questContentView = (QuestContentView) loadView.findViewById(R.id.content_quest_questcontentview);
    }


    @Override
    public void initUISize(Context context, Object holder, View loadView)
    {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
    }


    @Override
    public void setEventListener(Context context, Object holder, View loadView)
    {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
    }


    @Override
    public void setItem(Context context, Object holder, final View loadView, int position)
    {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        final Quest quest = getItem(position);

        // A new listener is attached on each bind. questListener is read only when a callback
        // fires, so a listener set after binding still gets events, and a null one drops them.
        // Callbacks forward the Quest argument from the view, not the quest captured here.
        viewHolderItem.questContentView.setOnQuestContentListener(new QuestContentView.OnQuestContentListener()
        {
            @Override
            public void onClick()
            {
            }

            @Override
            public void onRefresh(Quest quest)
            {
                if(!NullInfo.isNull(questListener))
                    questListener.onRefresh(quest);
            }

            @Override
            public void onReward(Quest quest)
            {
                if(!NullInfo.isNull(questListener))
                    questListener.onReward(quest);
            }
        });

        viewHolderItem.questContentView.update(quest, true);
    }


    public void setQuestListener(OnQuestListener listener)
    {
        this.questListener = listener;
    }
}
