/*
 * A dialog that cannot be cancelled and plays a fixed tutorial script inside a TutorialChat,
 * picked by a progress step. newInstance stores the step and an outer listener. init then calls
 * talk, which builds matching lists of character drawables and message strings for that step.
 * hueContinueTalk pops the head of both lists and shows it. The chat's onNext then pops the next
 * pair, until either list runs out. At that point the outer listener is told and the dialog
 * dismisses itself. The two lists are shared by every callback in the chain and shrink by one
 * entry per tap.
 */
package com.tencent.tmgp.omawc.widget.tutorial;

import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.dto.user.MyUser;

import java.util.ArrayList;

public class TutorialChatDialog extends BasicDialogFragment {

    private TutorialChat tutorialChat;

    /**
     * Selects which script talk builds. Only 1 to 5 have lines.
     */
    private int progress;
    private TutorialChat.OnTutorialChatListener tutorialChatListener;
    public static TutorialChatDialog newInstance(int progress, TutorialChat.OnTutorialChatListener tutorialChatListener) {
        TutorialChatDialog dialog = new TutorialChatDialog();
        dialog.setProgress(progress);
        dialog.setOnTutorialChatListener(tutorialChatListener);
        return dialog;
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_tutorial_chat;
    }

    @Override
    public void init(View view) {
        super.init(view);
        // Back press and outside touch do not close the dialog in the middle of the script.
        setCancelable(false);
        // talk uses tutorialChat, so initUI must already have found it before this runs.
        talk();
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        tutorialChat = (TutorialChat) view.findViewById(R.id.tutorial_chat_tutorialchat);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }

    @Override
    protected int getThemeId() {
        return R.style.TransparentDialog;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setOnTutorialChatListener(TutorialChat.OnTutorialChatListener tutorialChatListener) {
        this.tutorialChatListener = tutorialChatListener;
    }

    private void talk() {
        ArrayList<Integer> characterResIds = new ArrayList<>();
        ArrayList<CharSequence> chatList = new ArrayList<>();
        // For a step outside 1 to 5, both lists stay empty, and hueContinueTalk goes straight to
        // the outer listener and dismiss.
        switch(progress) {
            case 1:
                characterResIds.add(R.drawable.tutorial_chat_hue_character_icon_02);
                characterResIds.add(R.drawable.tutorial_chat_hue_character_icon_01);
                characterResIds.add(R.drawable.tutorial_chat_hue_character_icon_03);
                // If fetching a string throws, the lines after it in this case are not added. The
                // chat list is then shorter than the icon list, so the script ends early and the
                // extra icons go unused.
                try {
                    chatList.add(StringTokenizerManager.htmlFormat(AppInfo.getString(R.string.fix_tutorial_message_01_01)));
                    chatList.add(AppInfo.getString(R.string.fix_tutorial_message_01_02));
                    // The third line is HTML-formatted with the current user's name filled in.
                    chatList.add(StringTokenizerManager.htmlFormat(AppInfo.getString(R.string.fix_tutorial_message_01_03), new String[]{MyUser.getInstance().getUserName()}));
                } catch(Throwable throwable) {
                    throwable.printStackTrace();
                }
                break;
            case 2:
                characterResIds.add(R.drawable.tutorial_chat_hue_character_icon_04);
                characterResIds.add(R.drawable.tutorial_chat_hue_character_icon_03);
                characterResIds.add(R.drawable.tutorial_chat_hue_character_icon_04);
                try {
                    chatList.add(AppInfo.getString(R.string.fix_tutorial_message_01_04));
                    chatList.add(AppInfo.getString(R.string.fix_tutorial_message_01_05));
                    chatList.add(AppInfo.getString(R.string.fix_tutorial_message_01_06));
                } catch(Throwable throwable) {
                    throwable.printStackTrace();
                }
                break;
            case 3:
                characterResIds.add(R.drawable.tutorial_chat_hue_character_icon_01);
                characterResIds.add(R.drawable.tutorial_chat_hue_character_icon_01);
                characterResIds.add(R.drawable.tutorial_chat_hue_character_icon_02);
                characterResIds.add(R.drawable.tutorial_chat_hue_character_icon_01);
                try {
                    chatList.add(AppInfo.getString(R.string.fix_tutorial_message_02_01));
                    chatList.add(AppInfo.getString(R.string.fix_tutorial_message_02_02));
                    chatList.add(AppInfo.getString(R.string.fix_tutorial_message_02_03));
                    chatList.add(AppInfo.getString(R.string.fix_tutorial_message_02_04));
                } catch(Throwable throwable) {
                    throwable.printStackTrace();
                }
                break;
            case 4:
                characterResIds.add(R.drawable.tutorial_chat_hue_character_icon_04);
                characterResIds.add(R.drawable.tutorial_chat_hue_character_icon_03);
                try {
                    chatList.add(AppInfo.getString(R.string.fix_tutorial_message_02_05));
                    chatList.add(AppInfo.getString(R.string.fix_tutorial_message_02_06));
                } catch(Throwable throwable) {
                    throwable.printStackTrace();
                }
                break;
            case 5:
                characterResIds.add(R.drawable.tutorial_chat_hue_character_icon_01);
                characterResIds.add(R.drawable.tutorial_chat_hue_character_icon_04);
                try {
                    chatList.add(AppInfo.getString(R.string.fix_tutorial_message_03_01));
                    chatList.add(AppInfo.getString(R.string.fix_tutorial_message_03_02));
                } catch(Throwable throwable) {
                    throwable.printStackTrace();
                }
                break;
        }
        hueContinueTalk(characterResIds, chatList, tutorialChatListener);
    }

    private void hueContinueTalk(final ArrayList<Integer> characterResIds, final ArrayList<CharSequence> chatList, final TutorialChat.OnTutorialChatListener tutorialChatListener) {
        // Either list running empty ends the script. With lists of different lengths, the shorter
        // one decides how many lines are shown.
        if(!NullInfo.isNull(characterResIds) && !NullInfo.isNull(chatList) && characterResIds.size() > 0 && chatList.size() > 0) {
            int characterResId = characterResIds.get(0);
            // remove(0) shrinks the shared lists, so each later callback sees the next pair.
            characterResIds.remove(0);
            CharSequence chat = chatList.get(0);
            chatList.remove(0);
            // The CharSequence overload keeps spans from htmlFormat. Each line is spoken as HUE.
            tutorialChat.hue(characterResId, chat, new TutorialChat.OnTutorialChatListener() {
                @Override
                public void onNext() {
                    // The next line starts only when the reader taps, so the chain runs through
                    // callbacks instead of a deep call stack.
                    hueContinueTalk(characterResIds, chatList, tutorialChatListener);
                }
            });
        } else {
            // The outer listener may be null. When present, it is called before the dialog
            // dismisses itself.
            if(tutorialChatListener != null)
                tutorialChatListener.onNext();
            dismiss();
        }
    }
}
