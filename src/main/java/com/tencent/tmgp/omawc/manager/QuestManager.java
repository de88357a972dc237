/*
 * Keeps the player's quest list in memory and in the local Database, refreshes it from the server,
 * and drives the quest UI around it. The list, reward and refresh requests send server calls whose
 * responses go through processQuestList, which replaces the list and sets tomorrowDate.
 * updateGoalInfo applies progress counts carried in other responses. receivedGlobalTimer turns
 * tomorrowDate into a two-field countdown string and starts a reload once that time has passed.
 * Each successful response ends in end, which closes the progress indicator, broadcasts a quest
 * refresh and calls the caller's listener; failures not recovered by a reload go through error,
 * and the isAdding flag keeps at most one list request in flight.
 */
package com.tencent.tmgp.omawc.manager;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Quest;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.BroadcastInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.RealDateInfo;
import com.tencent.tmgp.omawc.widget.GetDialog;
import com.tencent.tmgp.omawc.widget.quest.QuestDialog;
import com.tencent.tmgp.omawc.widget.quest.QuestToast;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 미션 매니저
 */
public class QuestManager {

    /**
     * Current quests, with fixed-tier quests ahead of the rest; processQuestList replaces the
     * whole list, while updateGoalInfo and the reward path edit quests in place.
     */
    private ArrayList<Quest>        quests                      = new ArrayList<>();

    /**
     * Appended to by updateGoalInfo and handed as a whole to QuestToast.newInstance; nothing in
     * this class removes entries.
     */
    private ArrayList<Quest>        questNotis                  = new ArrayList<>();  //목표가 갱신된 퀘스트를 토스트로 출력하기 위함

    /**
     * Last countdown string built by receivedGlobalTimer; it is returned unchanged whenever a new
     * one cannot be computed.
     */
    private String                  remainTime;

    /**
     * Next reset time from RealDateInfo.getTomorrow, set after each list is processed; while it is
     * null the countdown is not computed.
     */
    private String                  tomorrowDate;
    /**
     * True while a quest-list request is in flight; set in requestUserGetQuestList and cleared in
     * both of its callbacks.
     */
    private boolean                 isAdding;

    public interface OnQuestManagerListener {

        void onRequestEnd();
        void onError();
    }

    /**
     * The holder class delays creation until the first getInstance call, and class initialization
     * guarantees a single instance across threads.
     */
    private static class SingletonHolder {
        private static final QuestManager INSTANCE = new QuestManager();
    }

    static public QuestManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private QuestManager() {

        // Starts from the quests saved in the Database; if loading throws, the field's initial
        // empty list stays.
        try {
            quests = Database.getInstance().getQuests();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns the held list itself, so callers see in-place updates until processQuestList swaps
     * in a new list.
     */
    public ArrayList<Quest> getQuests() {

        return quests;
    }

    public String receivedGlobalTimer() {

        // No countdown is computed before the first list arrives or while a reload runs; the
        // cached string, or "" if there is none, is returned.
        if (NullInfo.isNull(tomorrowDate) == true || isAdding == true) {
            return (remainTime != null ? remainTime : "");
        }

        String todayString = RealDateInfo.getDate();
        boolean result = false;

        try {
            // Once isAfterTime reports the current date past tomorrowDate, the list is fetched
            // again, and isAdding keeps later ticks from sending duplicate requests.
            result = DateInfo.isAfterTime(new String[] { todayString, tomorrowDate });
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (result == true) {

            Log.e("퀘스트 업데이트");

            // No listener is passed, so the outcome is seen only through end's refresh broadcast;
            // processQuestList then sets a new tomorrowDate, which restarts the countdown.
            requestUserGetQuestList(null);

            return (remainTime != null ? remainTime : "");
        }

        long[] diffs = null;

        try {
            // A throw here leaves diffs null, and the cached string is returned below.
            diffs = DateInfo.getDifferenceToLongs(todayString, tomorrowDate, DateInfo.TimeType.HOU);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (NullInfo.isNull(diffs) == true) {
            return (remainTime != null ? remainTime : "");
        }

        // The third and second elements of diffs become two zero-padded fields; for example,
        // diffs[2] = 5 and diffs[1] = 7 give "05:07".
        String remainTimeString = String.format(Locale.KOREA, "%02d:%02d", diffs[2], diffs[1]);

        // Identical text keeps the cached object instead of storing a new one.
        if (NullInfo.isNull(remainTime) == false && remainTime.equals(remainTimeString) == true) {
            return (remainTime != null ? remainTime : "");
        }

        remainTime = remainTimeString;

        return (remainTime != null ? remainTime : "");
    }

    /**
     * 현재 보유한 퀘스트 중에 fixTier 값이 넘어온 값과같은 퀘스트가 있는지 확인
     * @param fixTier : check할 fixTier 값
     * @return : 있다면 해당퀘스트, 없다면 null
     */
    public Quest isExistFixTier(int fixTier){
        // Returns the first match in list order; processQuestList treats tier 0 as not fixed, so
        // passing 0 returns the first such quest.
        if(NullInfo.isNull(quests) == false ){
            for(Quest temp : quests){
                if(temp.getFixTier() == fixTier){
                    return temp;
                }
            }
        }

        return null;
    }

    /**
     * 현재 보유한 퀘스트 중에 목표가 달성되었지만 아직 보상을 받지 않은 퀘스트가 있는지 여부 리턴
     * @return : true = 있음, false : 없음
     */
    public boolean isNew(){
        if(NullInfo.isNull(quests) == false ){
            for(Quest temp : quests){
                // A quest counts when its goal is reached but its reward has not been taken; one
                // match is enough.
                if(temp.isGoal() == true && temp.isGetReward() == false){
                    return true;
                }
            }
        }

        return false;
    }

    private void notificateNextFixQuest(Quest quest) {

        // Tier 0 marks a non-fixed quest, so nothing is logged or shown for it.
        if (NullInfo.isNull(quest) == true || quest.getFixTier() == 0) {
            return;
        }

        GA.event(GA.GACategory.TUTORIAL, GA.GAAction.FIX_QUEST, "end", quest.getFixTier());

        // Tiers 1 and 2 log the start of the next tier and open tutorial talks 2 and 4; tier 3
        // only opens talk 5; any higher tier gets just the "end" event above.
        switch (quest.getFixTier()) {
            case 1:
                GA.event(GA.GACategory.TUTORIAL, GA.GAAction.FIX_QUEST, "start", 2);
                TutorialManager.talk(2, null);
                break;

            case 2:
                GA.event(GA.GACategory.TUTORIAL, GA.GAAction.FIX_QUEST, "start", 3);
                TutorialManager.talk(4, null);
                break;

            case 3:
                TutorialManager.talk(5, null);
                break;
        }
    }

    public void notificateQuestRefresh() {

        // Sent by end and updateGoalInfo so that screens showing quests reload them.
        BroadcastInfo.sendBroadcastQuest();
    }

    public void updateGoalInfo(JSONObject jsonObject) throws JSONException {

        // A missing goal_info leaves quests untouched; JSON errors inside the entries propagate to
        // the caller after earlier entries have already been applied and saved.
        if (NullInfo.isNull(jsonObject) == true || jsonObject.isNull("goal_info") == true) {
            return;
        }

        ArrayList<Quest> updateQuests = new ArrayList<>();

        JSONArray jsonArray = jsonObject.getJSONArray("goal_info");

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject goalInfoObject = jsonArray.getJSONObject(i);

            // A missing quest_seq or goal_cnt defaults to 0.
            int questSeq = 0;

            if (goalInfoObject.isNull("quest_seq") == false) {
                questSeq = goalInfoObject.getInt("quest_seq");
            }

            int goalCount = 0;

            if (goalInfoObject.isNull("goal_cnt") == false) {
                goalCount = goalInfoObject.getInt("goal_cnt");
            }

            //임무 리스트와 비교
            for (Quest q : quests) {

                // Quests whose reward was already taken keep their count.
                if (q.getQuestSeq() != questSeq || q.isGetReward() == true) {
                    continue;
                }

                // A goal_cnt of 1 is an increment and any other value is the new total, both
                // capped at the goal; with a goal of 5 and 3 done, 1 gives 4, 7 gives 5 and marks
                // the goal, and 0 resets progress to 0.
                if (goalCount == 1) {
                    q.setUserGoalCount(Math.min(q.getUserGoalCount() + goalCount, q.getGoalCount()));
                } else {
                    q.setUserGoalCount(Math.min(goalCount, q.getGoalCount()));
                }

                // The goal flag is only ever set here, never cleared, even if a later total is
                // lower.
                if (q.getUserGoalCount() >= q.getGoalCount()) {
                    q.setGoal(true);
                }

                // A failed save is logged, and the in-memory change still stands.
                try {
                    Database.getInstance().updateQuest(q);
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                updateQuests.add(q);
            }

        }

        // Nothing is broadcast or shown when no entry matched a held quest.
        if (updateQuests.size() > 0) {

            questNotis.addAll(updateQuests);

            notificateQuestRefresh();

            showToast();
        }
    }

    public void processQuestList(JSONObject jsonObject) throws JSONException {

        // A missing quest_list keeps the current list and tomorrowDate.
        if (NullInfo.isNull(jsonObject) == true || jsonObject.isNull("quest_list") == true) {
            return;
        }

        ArrayList<Quest> newQuests = new ArrayList<>();

        JSONArray jsonArray = jsonObject.getJSONArray("quest_list");

        for (int i = 0; i < jsonArray.length(); i++) {

            // A parse failure throws before quests is replaced, so the old list stays in memory.
            Quest quest = new Quest(jsonArray.getJSONObject(i));

            // Fixed-tier quests go to the front in reverse arrival order: tiers 1 and 2, then a
            // normal quest N, arriving as [1, 2, N] end up as [2, 1, N].
            if (quest.getFixTier() != 0) {
                newQuests.add(0, quest);
            } else {
                newQuests.add(quest);
            }

        }

        quests = newQuests;

        try {
            // Save failures are logged; the in-memory list already holds the new quests.
            Database.getInstance().insertQuests(newQuests);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // Each processed list moves the countdown target to the next day as RealDateInfo
            // reports it.
            tomorrowDate = RealDateInfo.getTomorrow();
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public void requestUserGetQuestList(final OnQuestManagerListener questManagerListener) {

        // A second call while one is in flight returns at once, and its listener is never called.
        if (isAdding == true) {
            return;
        }

        isAdding = true;

        Server.Options server = new Server().get(NetInfo.RequestAPI.USER_GET_QUESTLIST);

        server.param("user_seq", MyUser.getInstance().getUserSeq());

        server.listener(new Server.OnServerListener() {
            @Override
            public void onResponse(NetInfo.RequestAPI api, Server.Result result) {

                try {
                    // A malformed response is logged and still reported as success through end.
                    processQuestList(result.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // end runs before isAdding is cleared, so a list request started from the
                // listener's onRequestEnd is ignored.
                end(questManagerListener);

                isAdding = false;
            }

            @Override
            public void onRequestError(NetInfo.RequestAPI api, Server.Result result, ErrorInfo errorInfo) {

                error(questManagerListener);

                isAdding = false;
            }
        });

        server.request();
    }

    public void requestUserGetQuestReward(final Quest quest, final OnQuestManagerListener questManagerListener) {

        if (NullInfo.isNull(quest) == true) {
            return;
        }

        Server.Options server = new Server().post(NetInfo.RequestAPI.USER_GET_QUEST_REWARD);

        server.param("login_token", MyUser.getInstance().getLoginToken());
        server.param("quest_seq", quest.getQuestSeq());

        server.listener(new Server.OnServerListener() {
            @Override
            public void onResponse(NetInfo.RequestAPI api, Server.Result result) {

                try {
                    // Any throw from here on, including from the reward or list handling, is
                    // caught, so the tutorial step and end below still run.
                    GA.event(GA.GACategory.QUEST, GA.GAAction.REWARD_KIND, new Object[] { quest.getQuestType().ordinal() }, GA.GALabel.QUEST_SEQ, new Object[] { quest.getQuestSeq() });

                    JSONObject jsonObject = result.getData();

                    // A reward, when present, is applied to the money state and shown in a
                    // GetDialog before the quest list is touched.
                    if (jsonObject.isNull("reward") == false) {
                        Reward reward = new Reward(jsonObject.getJSONObject("reward"));

                        MoneyInfo.sync(reward);

                        showGet(reward);
                    }

                    // A returned list replaces all quests; otherwise only this quest is marked
                    // rewarded and saved.
                    if (jsonObject.isNull("quest_list") == false) {
                        processQuestList(jsonObject);
                    } else {

                        quest.setGetReward(true);

                        Database.getInstance().updateQuest(quest);
                    }

                } catch (Throwable t) {

                    t.printStackTrace();
                }

                // Runs even when the response could not be processed.
                notificateNextFixQuest(quest);

                end(questManagerListener);
            }

            @Override
            public void onRequestError(NetInfo.RequestAPI api, Server.Result result, final ErrorInfo errorInfo) {

                // Error code 639 is answered by reloading the quest list; the caller sees success
                // if the reload succeeds, and the error dialog appears only if the reload fails
                // too.
                if (errorInfo.getErrorCode() == 639) {

                    requestUserGetQuestList(new OnQuestManagerListener() {
                        @Override
                        public void onRequestEnd() {

                            end(questManagerListener);
                        }

                        @Override
                        public void onError() {

                            ErrorDialog.show(errorInfo);

                            error(questManagerListener);
                        }
                    });
                } else {

                    ErrorDialog.show(errorInfo);

                    error(questManagerListener);
                }
            }
        });

        server.request();
    }

    public void requestUserGetRefreshQuest(final Quest quest, final OnQuestManagerListener questManagerListener) {

        if (NullInfo.isNull(quest) == true) {
            return;
        }

        // The indicator started here is closed by end or error on each callback path below.
        LoadProgress.start();

        Server.Options server = new Server().post(NetInfo.RequestAPI.USER_GET_REFRESH_QUEST);

        server.param("login_token", MyUser.getInstance().getLoginToken());
        server.param("quest_seq", quest.getQuestSeq());

        server.listener(new Server.OnServerListener() {
            @Override
            public void onResponse(NetInfo.RequestAPI api, Server.Result result) {

                try {
                    GA.event(GA.GACategory.QUEST, GA.GAAction.REFRESH_KIND, new Object[] { quest.getQuestType().ordinal() }, GA.GALabel.QUEST_SEQ, new Object[] { quest.getQuestSeq() });

                    JSONObject jsonObject = result.getData();

                    if (jsonObject.isNull("quest_list") == false) {
                        processQuestList(jsonObject);
                    }

                } catch (Throwable t) {

                    t.printStackTrace();
                }

                end(questManagerListener);
            }

            @Override
            public void onRequestError(NetInfo.RequestAPI api, Server.Result result, final ErrorInfo errorInfo) {

                // A 640 reload is tried only when no list request is in flight, because
                // requestUserGetQuestList would otherwise return without calling this inner
                // listener and the progress indicator would stay open.
                if (errorInfo.getErrorCode() == 640 && isAdding == false) {

                    requestUserGetQuestList(new OnQuestManagerListener() {
                        @Override
                        public void onRequestEnd() {

                            end(questManagerListener);
                        }

                        @Override
                        public void onError() {


                            ErrorDialog.show(errorInfo);

                            error(questManagerListener);
                        }
                    });
                } else {

                    ErrorDialog.show(errorInfo);

                    error(questManagerListener);
                }
            }
        });

        server.request();
    }

    private void showToast() {

        // The toast shows only over a BasicActivity; otherwise the updated quests just stay in
        // questNotis.
        Activity activity = GlobalApplication.getCurrentActivity();

        if (NullInfo.isNull(activity) == true) {
            return;
        }

        if (activity instanceof BasicActivity) {

            FragmentManager fragmentManager = ((BasicActivity) activity).getSupportFragmentManager();

            if (NullInfo.isNull(fragmentManager) == false) {

                // Only one toast at a time: while one tagged "quest_toast" exists, new updates are
                // only added to questNotis.
                if (NullInfo.isNull(fragmentManager.findFragmentByTag("quest_toast")) == true) {

                    QuestToast questToast = QuestToast.newInstance(questNotis);
                    questToast.show(fragmentManager, "quest_toast");
                    // Commits the show at once, so a call arriving right after finds the tag and
                    // does not add a second toast.
                    fragmentManager.executePendingTransactions();
                }
            }
        }

    }

    private void end(OnQuestManagerListener questManagerListener) {

        // The progress indicator is closed and the refresh broadcast sent whether or not a
        // listener was given.
        LoadProgress.close();

        notificateQuestRefresh();

        if (NullInfo.isNull(questManagerListener) == true) {
            return;
        }

        questManagerListener.onRequestEnd();
    }

    private void error(OnQuestManagerListener questManagerListener) {

        // Unlike end, no refresh broadcast is sent on failure.
        LoadProgress.close();

        if (NullInfo.isNull(questManagerListener) == true) {
            return;
        }

        questManagerListener.onError();
    }

    public void showQuest() {

        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();

        // No dialog opens while there is no current activity or that activity is finishing.
        if (NullInfo.isNull(basicActivity) == true || basicActivity.isFinishing() == true) {
            return;
        }

        FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();

        if (NullInfo.isNull(fragmentManager) == false) {

            // The tag check keeps a second quest dialog from opening over the first.
            if (NullInfo.isNull(fragmentManager.findFragmentByTag("quest_dialog")) == true) {

                QuestDialog questDialog = new QuestDialog();
                questDialog.show(fragmentManager, "quest_dialog");
            }
        }
    }

    public void showGet(Reward reward) {

        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();

        if (NullInfo.isNull(basicActivity) == true || basicActivity.isFinishing() == true) {
            return;
        }

        FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();

        if (NullInfo.isNull(fragmentManager) == false) {

            // If a "get" dialog is already showing, this reward is not displayed, though the money
            // sync in the reward callback has already happened.
            if (NullInfo.isNull(fragmentManager.findFragmentByTag("get")) == true) {

                GetDialog getDialog = GetDialog.newInstance(reward);
                getDialog.show(fragmentManager, "get");
            }
        }
    }

}
