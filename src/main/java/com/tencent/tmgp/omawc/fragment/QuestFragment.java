/*
 * Shows the player's quests in a list and handles two quest actions, claiming a reward and
 * refreshing a quest. The adapter is built once, from QuestManager's current quest list, and
 * attached to the list view. Reward and refresh clicks from the adapter go to QuestManager as
 * requests. When a request ends or fails, setQuestAdapter runs again, and this time it only
 * replaces the adapter's data with the manager's current quests. initUI must assign basicListView
 * before init runs, because the first build of the adapter calls setAdapter on that view.
 */
package com.tencent.tmgp.omawc.fragment;

import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.QuestAdapter;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.basic.BasicListView;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.dto.Quest;
import com.tencent.tmgp.omawc.manager.QuestManager;

public class QuestFragment extends BasicFragment implements View.OnClickListener {


    private BasicListView basicListView;

    private QuestAdapter questAdapter;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_quest;
    }

    @Override
    public void initVariables() {
        super.initVariables();



    }

    @Override
    public void init(View view) {
        super.init(view);

        setQuestAdapter();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        basicListView = (BasicListView) view.findViewById(R.id.quest_basiclistview);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        // Only the bottom margin is set, to 48, scaled through DisplayManager's same-ratio
        // conversion.
        DisplayManager.getInstance().changeSameRatioMargin(basicListView, 0, 0, 0, 48);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

    }

    @Override
    public void error(int numberExceptionCode) {
        super.error(numberExceptionCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {

        }
    }

    /**
     * This method does two jobs. On the first call it builds the adapter, wires its listener and
     * attaches it to the list view. On every later call it pushes QuestManager's current quests
     * into the existing adapter, so the list view keeps one adapter.
     */
    private void setQuestAdapter() {
        if( NullInfo.isNull(questAdapter) ) {
            questAdapter = new QuestAdapter(QuestManager.getInstance().getQuests());
            questAdapter.setQuestListener(new QuestAdapter.OnQuestListener() {
                @Override
                public void onReward(final Quest quest) {
                    // Both the success and the error callback reload the list, so the rows show
                    // whatever state QuestManager holds after the request, even after a failure.
                    QuestManager.getInstance().requestUserGetQuestReward(quest, new QuestManager.OnQuestManagerListener() {
                        @Override
                        public void onRequestEnd() {
                            setQuestAdapter();
                        }

                        @Override
                        public void onError() {
                            setQuestAdapter();
                        }
                    });
                }

                @Override
                public void onRefresh(final Quest quest) {
                    // A refresh is sent only after the player confirms the dialog. If the dialog
                    // is declined, nothing is requested and the list is left as it is.
                    MessageDialog.show(getString(R.string.quest_check_refresh), new OnSimpleDialogClickListener() {
                        @Override
                        public void onClick(boolean isConfirm) {
                            if( isConfirm ) {
                                QuestManager.getInstance().requestUserGetRefreshQuest(quest, new QuestManager.OnQuestManagerListener() {
                                    @Override
                                    public void onRequestEnd() {
                                        setQuestAdapter();
                                    }

                                    @Override
                                    public void onError() {
                                        setQuestAdapter();
                                    }
                                });
                            }
                        }
                    });
                }
            });
            basicListView.setAdapter(questAdapter);
        } else {
            questAdapter.replace(QuestManager.getInstance().getQuests());
        }
    }

}
