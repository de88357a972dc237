/*
 * Static helpers that put tutorial UI over the current activity: a chat dialog through talk, or a
 * coach mark dialog shaped as a circle or a rounded rectangle. Each call shows nothing, and never
 * calls the listener, when there is no current activity or it is not a BasicActivity. Each coach
 * mark is added with a fixed tag per shape and skipped while a fragment with that tag is still
 * attached. When the user completes a coach mark, the button tap sound plays and then the caller's
 * onNext runs, so tutorial steps can chain.
 */
package com.tencent.tmgp.omawc.manager;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.info.CoachMarkInfo;
import com.tencent.tmgp.omawc.info.FragmentInfo;
import com.tencent.tmgp.omawc.widget.coachmark.CoachMarkDialog;
import com.tencent.tmgp.omawc.widget.tutorial.TutorialChat;
import com.tencent.tmgp.omawc.widget.tutorial.TutorialChatDialog;

public class TutorialManager {
    /**
     * Callback used to advance the tutorial once the user finishes the step being shown.
     */
    public interface OnTutorialManagerListener {
        void onNext();
    }

    public static void talk(final int stringId, final OnTutorialManagerListener onTutorialManagerListener) {
        Activity activity = GlobalApplication.getCurrentActivity();

        if (!NullInfo.isNull(activity)) {
            if (activity instanceof BasicActivity) {
                // The chat widget's next event is passed on to the caller; with a null listener it
                // is ignored.
                TutorialChatDialog tutorialChatDialog = TutorialChatDialog.newInstance(stringId, new TutorialChat.OnTutorialChatListener() {
                    @Override
                    public void onNext() {
                        if (!NullInfo.isNull(onTutorialManagerListener)) {
                            onTutorialManagerListener.onNext();
                        }
                    }
                });

                FragmentInfo.showDialog(tutorialChatDialog, "quest_tutorial_chat");
            }
        }
    }

    public static void circleCoachMark(final CoachMarkInfo.CoachMarkHand coachMarkHand, float x, float y, int radius, boolean topAnchor, final OnTutorialManagerListener onTutorialManagerListener) {
        Activity activity = GlobalApplication.getCurrentActivity();

        if (!NullInfo.isNull(activity)) {
            if (activity instanceof BasicActivity) {
                BasicActivity basicActivity = (BasicActivity) activity;
                FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();

                if (!NullInfo.isNull(fragmentManager)) {
                    // A coach mark already attached under this tag blocks a new one. The new
                    // listener is then dropped, and only the existing mark's listener fires.
                    if (NullInfo.isNull(fragmentManager.findFragmentByTag("quest_circle_coach_mark"))) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        CoachMarkDialog coachMarkDialog = new CoachMarkDialog();
                        // Shape and hand are set before the dialog is added, so it shows with them
                        // from the start.
                        coachMarkDialog.circle(coachMarkHand, x, y, radius, topAnchor);
                        coachMarkDialog.setOnCoachMarkListener(new CoachMarkDialog.OnCoachMarkListener() {
                            @Override
                            public void onCurrect() {
                                // The sound comes first and then the step callback, so the tap is
                                // heard even if onNext opens the next dialog straight away.
                                SoundManager.getInstance().playButtonTap();
                                if (!NullInfo.isNull(onTutorialManagerListener)) {
                                    onTutorialManagerListener.onNext();
                                }
                            }
                        });

                        fragmentTransaction.add(coachMarkDialog, "quest_circle_coach_mark");
                        // commitAllowingStateLoss avoids an IllegalStateException when the
                        // activity has already saved its state, at the cost of the dialog not
                        // being restored if the activity is recreated.
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            }
        }
    }

    public static void roundRectCoachMark(final CoachMarkInfo.CoachMarkHand coachMarkHand, Rect roundRect, int radius, boolean topAnchor, final OnTutorialManagerListener onTutorialManagerListener) {
        Activity activity = GlobalApplication.getCurrentActivity();

        if (!NullInfo.isNull(activity)) {
            if (activity instanceof BasicActivity) {
                BasicActivity basicActivity = (BasicActivity) activity;
                FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();

                if (!NullInfo.isNull(fragmentManager)) {
                    // This tag differs from the circle mark's, so a circle mark and a rounded
                    // rectangle mark can be shown together.
                    if (NullInfo.isNull(fragmentManager.findFragmentByTag("quest_round_rect_coach_mark"))) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        CoachMarkDialog coachMarkDialog = new CoachMarkDialog();
                        coachMarkDialog.roundRect(coachMarkHand, roundRect, radius, topAnchor);
                        coachMarkDialog.setOnCoachMarkListener(new CoachMarkDialog.OnCoachMarkListener() {
                            @Override
                            public void onCurrect() {
                                SoundManager.getInstance().playButtonTap();
                                if (!NullInfo.isNull(onTutorialManagerListener)) {
                                    onTutorialManagerListener.onNext();
                                }
                            }
                        });

                        fragmentTransaction.add(coachMarkDialog, "quest_round_rect_coach_mark");
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            }
        }
    }
}
