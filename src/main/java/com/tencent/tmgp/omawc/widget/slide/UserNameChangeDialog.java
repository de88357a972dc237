/*
 * Dialog for editing either the user's name or the profile message, chosen by the type given to
 * the constructor. init sets up the input field for that type, with its length cap, hint and
 * current value, then focuses it and opens the keyboard. The confirm button validates a name, then
 * confirm posts the text to USER_UPDATE_INFO while the dialog is marked working. On success the
 * listener writes the text into MyUser and the local database, broadcasts a profile update and
 * dismisses. On a request error the dialog stays open and can be submitted again.
 */
package com.tencent.tmgp.omawc.widget.slide;

import android.text.InputFilter;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.BasicToast;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.ResizeEditText;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.BroadcastInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.KeyboardManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.util.CustomTextWatcher;

public class UserNameChangeDialog extends BasicDialogFragment implements View.OnClickListener {
    /**
     * Values for the constructor argument; with any other value init sets up no input and the
     * confirm button does nothing.
     */
    public static final int TYPE_CHANGE_NAME           = 1;
    public static final int TYPE_CHANGE_PROFILE_TEXT   = 2;

    // layout
    private ResizeEditText resizeEditText;
    private ResizeTextView resizeTextViewCancel;
    private ResizeTextView resizeTextViewConfirm;

    // value
    private KeyboardManager keyboardManager;
    /**
     * Fixed at construction and read by init, the confirm button, confirm and the server listener
     * to choose between name and profile text.
     */
    private int typeChange;
    /**
     * Holds the submitted text until the server answers, because the listener writes this value,
     * not the field's current text, into MyUser.
     */
    private String inputText;

    public UserNameChangeDialog(int typeChange)
    {
        super();
        this.typeChange = typeChange;
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_user_name_change;
    }

    @Override
    public void init(View mainView) {
        super.init(mainView);

        //타입을 받아서 각 화면에 대한 설정을 한다.
        if(typeChange == TYPE_CHANGE_NAME)
        {
            initInputNickName();
        }
        else if(typeChange == TYPE_CHANGE_PROFILE_TEXT)
        {
            initInputProfileText();
        }

    }

    @Override
    public void initVariables() {
        super.initVariables();

        keyboardManager = new KeyboardManager();
    }

    @Override
    public void initUI(View mainView) {
        super.initUI(mainView);

        resizeEditText = (ResizeEditText)mainView.findViewById(R.id.user_name_change_resizeedittext);
        resizeTextViewCancel = (ResizeTextView)mainView.findViewById(R.id.user_name_change_resizetextview_cancel);
        resizeTextViewConfirm = (ResizeTextView)mainView.findViewById(R.id.user_name_change_resizetextview_confirm);
    }

    @Override
    public void initUISize(View mainView) {
        super.initUISize(mainView);

        DisplayManager.getInstance().changeSameRatioLayoutParam(mainView.findViewById(R.id.user_name_change_linearlayout_action_panel), -1, 72);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeEditText, -1, 82);
        DisplayManager.getInstance().changeSameRatioLayoutParam(mainView.findViewById(R.id.user_name_change_shadowlinearlayout_content_panel), 556, -2);
        DisplayManager.getInstance().changeSameRatioMargin(mainView.findViewById(R.id.user_name_change_linearlayout_action_panel), 0, 30, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewCancel, 0, 0, 30, 0);
        DisplayManager.getInstance().changeSameRatioPadding(mainView.findViewById(R.id.user_name_change_shadowlinearlayout_content_panel),  30);
        DisplayManager.getInstance().changeSameRatioPadding(resizeEditText, 30, 0, 30, 0);
    }

    @Override
    public void setEventListener(View mainView) {
        super.setEventListener(mainView);

        resizeTextViewCancel.setOnClickListener(this);
        resizeTextViewConfirm.setOnClickListener(this);
    }


    @Override
    public void clear() {
        if(!NullInfo.isNull(keyboardManager)) {
            // Hides the soft keyboard opened in init before the base class clears the dialog.
            keyboardManager.hideSoftKeyboard(resizeEditText);
        }

        super.clear();
    }

    @Override
    protected int getThemeId() {
        return R.style.InputFragmentDialog;
    }


    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playButtonTap();

        switch(v.getId()) {
            case R.id.user_name_change_resizetextview_cancel: {
                dismiss();
            } break;

            case R.id.user_name_change_resizetextview_confirm: {
                // The text is trimmed, so input of only spaces counts as empty for a name and is
                // sent as an empty message for a profile.
                String strText = resizeEditText.getText().toString().trim();

                if(typeChange == TYPE_CHANGE_NAME)
                {
                    if(  0 >= strText.length() )
                    {
                        BasicToast.show(getString(R.string.user_name_input_message));
                        // This break leaves the whole switch, so an invalid name keeps the dialog
                        // open with only a toast.
                        break;
                    }
                    else if(StringTokenizerManager.getCountChineseText(strText) > 5)
                    {
                        BasicToast.show(getString(R.string.error_nick_name_format));
                        break;
                    }

                    confirm(strText);
                }
                else if(typeChange == TYPE_CHANGE_PROFILE_TEXT)
                {
                    // Profile text is sent without checks, so an empty message can be submitted.
                    confirm(strText);
                }
            } break;
        }
    }

    //이름이 변경하기 전에 입력하는 경우
    private void initInputNickName()
    {
        // The watcher's limit of 10 matches the LengthFilter below, and onMax shows a toast when
        // that limit is reached.
        CustomTextWatcher customTextWatcher = new CustomTextWatcher.Builder(10, new CustomTextWatcher.OnTextWatcherListener() {
            @Override
            public void onMax() {
                BasicToast.show(getString(R.string.error_can_not_user_name_more_input_message));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns while typing; the same count above 5 is enforced when confirming.
                if( 5 < StringTokenizerManager.getCountChineseText(s.toString()) )
                {
                    BasicToast.show(getString(R.string.error_nick_name_format));
                }
            }
        }).build();

        resizeEditText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10) });
        // The watcher is attached before the current name is filled in, so a stored name counting
        // more than 5 shows the warning as soon as the dialog opens.
        resizeEditText.addTextChangedListener(customTextWatcher);
        resizeEditText.setHint(getString(R.string.user_name_input_message));
        String myName = MyUser.getInstance().getUserName();

        if(!NullInfo.isNull(myName))
        {
            resizeEditText.setText(myName);
            // Moves the cursor after the prefilled text so typing appends to it.
            resizeEditText.setSelection(resizeEditText.getText().length());
        }

        resizeEditText.requestFocus();
        keyboardManager.showSoftKeyboard(resizeEditText);
    }

    //프로필 메세지를 변경하기전에 입력하는 경우
    private void initInputProfileText()
    {
        // Profile text gets a 70-character cap, kept by both the watcher and the LengthFilter
        // below.
        CustomTextWatcher customTextWatcher = new CustomTextWatcher.Builder(70, new CustomTextWatcher.OnTextWatcherListener() {
            @Override
            public void onMax() {
                BasicToast.show(getString(R.string.error_can_not_user_name_more_input_message));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        }).build();

        resizeEditText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(70) });
        resizeEditText.addTextChangedListener(customTextWatcher);
        resizeEditText.setHint(getString(R.string.sns_profile_text));

        String myProfileText = MyUser.getInstance().getProfileMessage();

        if(!NullInfo.isNull(myProfileText))
        {
            resizeEditText.setText(myProfileText);
            resizeEditText.setSelection(resizeEditText.getText().length());
        }

        resizeEditText.requestFocus();
        keyboardManager.showSoftKeyboard(resizeEditText);
    }

    private void confirm(String forClicktext) {
        // Ignores taps while a previous request is pending, so one confirm sends at most one
        // update.
        if(isWorking()) {
            return;
        }
        
        stats = ViewStats.Stats.WORKING;
        inputText = forClicktext;
        LoadProgress.start();

        if(typeChange == TYPE_CHANGE_NAME) {
            // Name and profile use the same USER_UPDATE_INFO call and differ only in the
            // parameter, user_name or user_intro.
            new Server().post(NetInfo.RequestAPI.USER_UPDATE_INFO).listener(onServerListener).param("login_token", MyUser.getInstance().getLoginToken()).param("user_name", forClicktext).request();
        }
        else if(typeChange ==  TYPE_CHANGE_PROFILE_TEXT) {
            new Server().post(NetInfo.RequestAPI.USER_UPDATE_INFO).listener(onServerListener).param("login_token", MyUser.getInstance().getLoginToken()).param("user_intro", forClicktext).request();
        }
    }

    Server.OnServerListener onServerListener = new Server.OnServerListener() {
        @Override
        public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
            // The same GA event is logged for both types.
            GA.event(GA.GACategory.SETTING, GA.GAAction.CHANGE_NAME);

            MyUser myUser = MyUser.getInstance();

            // 유저네임 변경
            if(typeChange == TYPE_CHANGE_NAME)
            {
                myUser.setUserName(inputText);

                try {
                    // A local database failure is printed and ignored; MyUser in memory already
                    // holds the new value.
                    Database.getInstance().updateUser(myUser);

                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
            }
            // 프로필 메세지 변경
            if(typeChange == TYPE_CHANGE_PROFILE_TEXT)
            {
                myUser.setProfileMessage(inputText);

                try {
                    Database.getInstance().updateUser(myUser);

                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
            }

            // Other screens learn of the change through this broadcast before the dialog closes.
            BroadcastInfo.sendBroadcastUpdateProfile();
            UserNameChangeDialog.this.dismiss();
            LoadProgress.close();
            // Ends the working state set in confirm.
            stats = ViewStats.Stats.NONE;
        }

        @Override
        public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
            ErrorDialog.show(errorInfo);
            LoadProgress.close();
            // Resetting to NONE keeps the dialog open and lets confirm send again.
            stats = ViewStats.Stats.NONE;
        }
    };
}
