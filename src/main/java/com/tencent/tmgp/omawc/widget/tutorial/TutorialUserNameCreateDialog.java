/*
 * Collects a user name in a tutorial dialog that cannot be cancelled and sends it to the server as
 * a USER_UPDATE_INFO request. On open, initInput caps the field at 10 characters, warns while the
 * user types, fills in a preset name if one was given and shows the soft keyboard. Tapping the
 * confirm text rejects an empty or over-limit name with a toast; otherwise confirm posts the login
 * token and the name. The server reply updates MyUser and the local Database, then the dialog
 * reports onComplete or onError and dismisses itself.
 */
package com.tencent.tmgp.omawc.widget.tutorial;

import android.text.InputFilter;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.BasicToast;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.ResizeEditText;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.KeyboardManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.util.CustomTextWatcher;

/**
 * 유저 생성(이름) Dialog
 */
public class TutorialUserNameCreateDialog extends BasicDialogFragment implements View.OnClickListener {
	public interface OnTutorialUserNameCreateListener {
		void onComplete();
		/**
		 * Receives null when the response could not be applied, or the server's ErrorInfo when the
		 * request itself failed.
		 */
		void onError(ErrorInfo errorInfo);
	}

	/**
	 * Keyboard Manager
	 */
	private KeyboardManager keyboardManager;

	/**
	 * Edit Text
	 */
	private ResizeEditText resizeEditTextName;

	/**
	 * Text View
	 */
	private ResizeTextView resizeTextViewConfirm;

	/**
	 * 닉네임 Tutorial Name Create Listener
	 */
	private OnTutorialUserNameCreateListener tutorialUserNameCreateListener;

	/**
	 * 카카오 유저 이름
	 */
	private String kakaoUserName;

	@Override
	public int getInflateResourceId() {
		return R.layout.dialog_tutorial_user_name_create;
	}

	@Override
	public void init(View v) {
		super.init(v);

		// Back presses and outside taps cannot close the dialog; in this code it is dismissed only
		// from the server callbacks.
		setCancelable(false);

		initInput();
	}

	@Override
	public void initVariables() {
		super.initVariables();

		keyboardManager = new KeyboardManager();
	}

	@Override
	public void initUI(View v) {
		super.initUI(v);

		resizeEditTextName = (ResizeEditText) v.findViewById(R.id.tutorial_user_name_create_resizeedittext_name);
		resizeTextViewConfirm = (ResizeTextView) v.findViewById(R.id.tutorial_user_name_create_resizetextview_confirm);
	}

	@Override
	public void initUISize(View v) {
		super.initUISize(v);

		DisplayManager.getInstance().changeSameRatioMargin(resizeEditTextName, 0, 26, 0, 0);
		DisplayManager.getInstance().changeSameRatioPadding(v.findViewById(R.id.tutorial_user_name_create_linearlayout_content_panel), 34, 200, 34, 34);
	}

	@Override
	public void setEventListener(View v) {
		super.setEventListener(v);

		resizeTextViewConfirm.setOnClickListener(this);
	}

	@Override
	public void clear() {
		// keyboardManager is created in initVariables, so the check covers clear running without
		// it. The keyboard is hidden before super.clear runs.
		if(!NullInfo.isNull(keyboardManager)) {
			keyboardManager.hideSoftKeyboard(resizeEditTextName);
		}

		super.clear();
	}

	@Override
	protected int getThemeId() {
		return R.style.InputFragmentDialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 확인
			case R.id.tutorial_user_name_create_resizetextview_confirm: {
				SoundManager.getInstance().playButtonTap();

				// The text is trimmed, so input made only of spaces counts as empty.
				String userName = resizeEditTextName.getText().toString().trim();

				// 유저 이름 확인
				if (userName.length() <= 0) {
					BasicToast.show(getString(R.string.user_name_input_message));
					break;
				}

				// 유저 이름 길이 확인
				if(5 < StringTokenizerManager.getCountChineseText(userName)) {
					// This is a second limit on top of the 10-character cap. If
					// getCountChineseText returns 6 for a name that fits within 10 characters, the
					// name is still rejected here.
					BasicToast.show(getString(R.string.error_nick_name_format));
					break;
				}

				confirm(userName);

				break;
			}
		}
	}

	public void setOnTutorialUserNameCreateListener(OnTutorialUserNameCreateListener listener) {
		tutorialUserNameCreateListener = listener;
	}

	public void setKakaoUserName(String userName) {
		kakaoUserName = userName;
	}

	/**
	 * Input EditText 설정
	 */
	private void initInput() {
		// The same limit drives both the watcher's onMax warning and the LengthFilter that caps
		// input.
		final int MAX = 10;

		// TextWatcher
		CustomTextWatcher textWatcher = new CustomTextWatcher.Builder(MAX, new CustomTextWatcher.OnTextWatcherListener() {
			@Override
			public void onMax() {
				BasicToast.show(getString(R.string.error_can_not_user_name_more_input_message));
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Only warns while typing; the text is kept, and the check in onClick blocks
				// submission.
				if(5 < StringTokenizerManager.getCountChineseText(charSequence.toString())) {
					BasicToast.show(getString(R.string.error_nick_name_format));
				}
			}
		}).build();

		// Edit Text 설정
		resizeEditTextName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX) });
		// The filter and watcher are attached before the preset name is set, so the preset also
		// passes through the 10-character LengthFilter and is cut if it is longer.
		resizeEditTextName.addTextChangedListener(textWatcher);
		if(!NullInfo.isNull(kakaoUserName)) {
			resizeEditTextName.setText(kakaoUserName);
			// Moves the caret to the end of the preset so editing continues from there.
			resizeEditTextName.setSelection(resizeEditTextName.getText().length());
		}
		resizeEditTextName.requestFocus();

		// Focus is requested first so that the keyboard opens for this field.
		keyboardManager.showSoftKeyboard(resizeEditTextName);
	}

	/**
	 * 확인
	 * @param userName 유저 이름
	 */
	private void confirm(String userName) {
		// Starts a request only when isWorking() is false. stats is marked WORKING here and set
		// back to NONE at the end of both server callbacks, which keeps repeated taps from sending
		// duplicate requests.
		if (!isWorking()) {
			stats = ViewStats.Stats.WORKING;
			LoadProgress.start();

			Server server = new Server();
			server.post(NetInfo.RequestAPI.USER_UPDATE_INFO)
					.listener(new Server.OnServerListener() {
						@Override
						public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
							try {
								// The stored name is the one the server returns, not the local
								// input. A value that is not a String fails the cast and is
								// reported as onError(null).
								String userName = (String) result.getValue("user_name");

								// 유저 이름 수정
								MyUser myUser = MyUser.getInstance();
								myUser.setUserName(userName);

								// 유저 이름 수정 및 call back 호출
								Database.getInstance().updateUser(myUser);
								if(!NullInfo.isNull(tutorialUserNameCreateListener)) {
									tutorialUserNameCreateListener.onComplete();
								}
							} catch (Throwable t) {
								t.printStackTrace();
								if(!NullInfo.isNull(tutorialUserNameCreateListener)) {
									tutorialUserNameCreateListener.onError(null);
								}
							}

							// Guarded so that a throwing dismiss does not skip closing the
							// progress and resetting stats.
							try {
								dismiss();
							} catch (Throwable t) {
								t.printStackTrace();
							}

							LoadProgress.close();
							stats = ViewStats.Stats.NONE;
						}

						@Override
						public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
							// The error path leaves MyUser and the Database untouched but still
							// dismisses, so a failed attempt also closes the dialog.
							if(!NullInfo.isNull(tutorialUserNameCreateListener)) {
								tutorialUserNameCreateListener.onError(errorInfo);
							}

							try {
								dismiss();
							} catch (Throwable t) {
								t.printStackTrace();
							}

							LoadProgress.close();
							stats = ViewStats.Stats.NONE;
						}
					})
					.param("login_token", MyUser.getInstance().getLoginToken())
					.param("user_name", userName)
					.request();
		}
	}
}
