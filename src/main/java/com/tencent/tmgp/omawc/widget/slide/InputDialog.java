/*
 * Abstract dialog that asks for one line of text, while subclasses supply the hint, the messages,
 * the length limit and what confirm does. On init it installs the optional length limit, sets the
 * hint, focuses the field and opens the soft keyboard. The cancel label dismisses the dialog, and
 * the confirm label passes the trimmed text to confirm unless it is empty. clear hides the
 * keyboard before the base clear runs.
 */
package com.tencent.tmgp.omawc.widget.slide;

import android.text.InputFilter;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.BasicToast;
import com.tencent.tmgp.omawc.common.widget.ResizeEditText;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.manager.KeyboardManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.util.CustomTextWatcher;

public abstract class InputDialog extends BasicDialogFragment implements View.OnClickListener {

    private ResizeEditText resizeEditText;
    private ResizeTextView resizeTextViewCancel;
    private ResizeTextView resizeTextViewConfirm;

    /**
     * Created in initVariables; initInput uses it to show the keyboard and clear uses it to hide
     * it.
     */
    private KeyboardManager keyboardManager;

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_input;
    }

    @Override
    public void init(View view) {
        super.init(view);

        // initInput dereferences resizeEditText and keyboardManager, which are assigned in initUI
        // and initVariables, so it must run after those; here it follows super.init.
        initInput();
    }

    @Override
    public void initVariables() {
        super.initVariables();

        keyboardManager = new KeyboardManager();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        resizeEditText = view.findViewById(R.id.user_name_change_resizeedittext);
        resizeTextViewCancel = view.findViewById(R.id.user_name_change_resizetextview_cancel);
        resizeTextViewConfirm = view.findViewById(R.id.user_name_change_resizetextview_confirm);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.user_name_change_linearlayout_action_panel), -1, 72);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeEditText, -1, 82);
        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.user_name_change_shadowlinearlayout_content_panel), 556, -2);

        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.user_name_change_linearlayout_action_panel), 0, 30, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewCancel, 0, 0, 30, 0);

        DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.user_name_change_shadowlinearlayout_content_panel), 30);
        DisplayManager.getInstance().changeSameRatioPadding(resizeEditText, 30, 0, 30, 0);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        resizeTextViewCancel.setOnClickListener(this);
        resizeTextViewConfirm.setOnClickListener(this);
    }

    @Override
    public void clear() {
        // Hiding is skipped when initVariables has not created the manager.
        if (!NullInfo.isNull(keyboardManager)) {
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
        // The tap sound plays for every click, even for ids that match neither case.
        SoundManager.getInstance().playButtonTap();

        switch (v.getId()) {
            case R.id.user_name_change_resizetextview_cancel: {
                dismiss();

                break;
            }
            case R.id.user_name_change_resizetextview_confirm: {
                // Input is trimmed first, so spaces alone count as empty and show getInputMessage
                // instead of reaching confirm; " abc " arrives as "abc".
                String input = resizeEditText.getText().toString().trim();

                if (input.length() <= 0) {
                    BasicToast.show(getInputMessage());
                } else {
                    confirm(input);
                }

                break;
            }
            default:
        }
    }

    private void initInput() {
        // A limit of zero or less installs neither the filter nor the watcher, leaving the length
        // unbounded.
        if (getLengthMax() > 0) {
            CustomTextWatcher watcher = new CustomTextWatcher
                    .Builder(getLengthMax(), new CustomTextWatcher.OnTextWatcherListener() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void onMax() {
                    BasicToast.show(getLengthMaxMessage());
                }
            })
                    .build();

            // LengthFilter stops input past the limit, while the watcher's onMax callback shows
            // getLengthMaxMessage.
            resizeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getLengthMax())});
            resizeEditText.addTextChangedListener(watcher);
        }

        resizeEditText.setHint(getHintMessage());

        // Focus is requested before the keyboard is shown so that the keyboard opens for this
        // field.
        resizeEditText.requestFocus();
        keyboardManager.showSoftKeyboard(resizeEditText);
    }

    protected abstract String getInputMessage();

    protected abstract String getHintMessage();
    protected abstract String getLengthMaxMessage();

    /**
     * Receives only non-empty trimmed text; nothing here dismisses the dialog, so the subclass
     * decides.
     */
    protected abstract void confirm(String input);

    /**
     * Maximum input length in characters; zero or less disables the limit.
     */
    protected abstract int getLengthMax();

}
