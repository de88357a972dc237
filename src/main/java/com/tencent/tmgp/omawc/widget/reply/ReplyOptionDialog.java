/*
 * Builds a menu of text buttons from the given option names plus a close button, and reports which
 * option was tapped to a listener. Each option button is tagged with its index, while the close
 * button and the dialog's root view are tagged -1, so onClick tells a pick from a dismissal by the
 * tag alone. Picking an option does not close the dialog; the listener receives the dialog and
 * closes it itself.
 */
package com.tencent.tmgp.omawc.widget.reply;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerTextView;

public class ReplyOptionDialog extends BasicDialogFragment implements View.OnClickListener {

	/**
	 * The listener receives the dialog along with the index so the caller can dismiss it when
	 * done, for example after a confirmation.
	 */
	public interface OnReplyOptionDialogListener {
		void onSelect(ReplyOptionDialog replyOptionDialog, int index);
	}

	private LinearLayout parent;

	private String[] optionNames;

	private OnReplyOptionDialogListener replyOptionDialogListener;

	public static ReplyOptionDialog newInstance(String[] optionNames, OnReplyOptionDialogListener replyOptionDialogListener) {
		ReplyOptionDialog replyOptionDialog = new ReplyOptionDialog();
		replyOptionDialog.setOptionNames(optionNames);
		replyOptionDialog.setOnReplyOptionDialogListener(replyOptionDialogListener);
		return replyOptionDialog;
	}

	@Override
	public int getInflateResourceId() {
		return R.layout.dialog_reply_option;
	}

	@Override
	public void init(View v) {
		super.init(v);
		// A zero-size view with weight 1 is added first; it takes the LinearLayout's spare space
		// so the buttons come after it.
		View vSpace = new View(getContext());
		parent.addView(vSpace, new LinearLayout.LayoutParams(0, 0, 1));

		// The loop runs once more than there are names: with two names, i 0 and 1 make option
		// buttons tagged 0 and 1, and i 2 makes the close button tagged -1.
		for (int i = 0 ; i < optionNames.length + 1 ; i++) {
			RoundedCornerTextView roundedCornerTextViewOption = new RoundedCornerTextView(getContext());
			parent.addView(roundedCornerTextViewOption);
			DisplayManager.getInstance().changeSameRatioLayoutParam(roundedCornerTextViewOption, -1, 88);
			DisplayManager.getInstance().changeSameRatioMargin(roundedCornerTextViewOption, 0, 20, 0, 0);

			roundedCornerTextViewOption.setTextSize(30);
			roundedCornerTextViewOption.setTextColor(AppInfo.getColor(R.color.black));
			roundedCornerTextViewOption.setGravity(Gravity.CENTER);

			if (i < optionNames.length) {
				roundedCornerTextViewOption.setTag(i);
				roundedCornerTextViewOption.setText(optionNames[i]);
				roundedCornerTextViewOption.setRoundedCorner(AppInfo.getColor(R.color.white), DisplayManager.getInstance().getSameRatioResizeInt(14), true, 15);
			} else {
				roundedCornerTextViewOption.setTag(-1);
				roundedCornerTextViewOption.setText(R.string.close);
				roundedCornerTextViewOption.setRoundedCorner(AppInfo.getColor(R.color.reply_option_close), DisplayManager.getInstance().getSameRatioResizeInt(14), true, 15);
			}

			roundedCornerTextViewOption.setOnClickListener(this);
		}
	}

	@Override
	public void initVariables() {
		super.initVariables();
	}

	@Override
	public void initUI(View v) {
		super.initUI(v);
		parent = (LinearLayout) v.findViewById(R.id.dialog_reply_option_parent);
	}

	@Override
	public void initUISize(View v) {
		super.initUISize(v);
		DisplayManager.getInstance().changeSameRatioPadding(parent, 20, 20, 20, 32);
	}

	@Override
	public void setEventListener(View v) {
		super.setEventListener(v);
		// The root view is tagged -1 as well, so a tap on it outside the buttons dismisses the
		// dialog like the close button.
		v.setTag(-1);
		v.setOnClickListener(this);
	}

	@Override
	public void clear() {
		super.clear();
	}

	@Override
	protected int getThemeId() {
		return R.style.InputFragmentDialog;
	}

	@Override
	public void onClick(View v) {
		// Every view given this listener has an Integer tag, set in init or setEventListener, so
		// the cast holds.
		int index = (Integer) v.getTag();
		if (index == -1) {
			dismiss();
		} else {
			// With no listener, a tap on an option does nothing and the dialog stays open.
			if (!NullInfo.isNull(replyOptionDialogListener)) {
				replyOptionDialogListener.onSelect(this, index);
			}
		}
	}

	private void setOptionNames(String[] optionNames) {
		this.optionNames = optionNames;
	}

	private void setOnReplyOptionDialogListener(OnReplyOptionDialogListener replyOptionDialogListener) {
		this.replyOptionDialogListener = replyOptionDialogListener;
	}
}
