/*
 * Shows the replies on one gallery item, lets the user write a reply, and lets them delete or
 * report one, sending each change to the server through the Server builder. newInstance stores the
 * gallery, and init then limits the input, shows the count and requests the first page; later
 * pages are requested when the list asks for more. Fetched replies go into two lists: allReplies
 * keeps every one for paging, while replies keeps only unblocked ones and backs the adapter. After
 * a write, delete or report succeeds, the gallery's reply count is changed locally, the title is
 * redrawn and an update broadcast is sent with the gallery.
 */
package com.tencent.tmgp.omawc.widget.reply;

import android.text.InputFilter;
import android.view.View;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.ReplyAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.BasicToast;
import com.tencent.tmgp.omawc.common.widget.LoadListView;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeEditText;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.Reply;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.dto.user.User;
import com.tencent.tmgp.omawc.info.BroadcastInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.FragmentInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.RealDateInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.util.CustomTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyDialog extends BasicDialogFragment implements View.OnClickListener {
	private IconView iconViewClose;
	private ResizeTextView resizeTextViewTitle;
	private ResizeEditText resizeEditTextWrite;
	private ResizeTextView resizeTextViewSend;
	private LoadListView loadListView;
	private ProgressWheel progressWheel;

	private ReplyAdapter replyAdapter;

	/**
	 * Every reply fetched from the server, blocked ones included; only its last entry is read, as
	 * the paging cursor. Local writes, deletes and reports never change it.
	 */
	private ArrayList<Reply> allReplies;

	/**
	 * Replies shown in the list: the unblocked ones fetched, plus any written here at the front,
	 * minus any deleted or reported here. The adapter is built on this same list.
	 */
	private ArrayList<Reply> replies;

	/**
	 * The gallery item the replies belong to; it must be set before init, since its file seq and
	 * reply count are read there. Its reply count is edited in place after each change.
	 */
	private Gallery gallery;

	/**
	 * The gallery goes through setGallery rather than a constructor argument, so it is set on the
	 * new instance before the dialog is shown.
	 */
	public static ReplyDialog newInstance(Gallery gallery) {
		ReplyDialog replyDialog = new ReplyDialog();
		replyDialog.setGallery(gallery);
		return replyDialog;
	}

	@Override
	public int getInflateResourceId() {
		return R.layout.dialog_reply;
	}

	@Override
	public void init(View v) {
		super.init(v);
		initInput();
		setReplyCount();
		// The first page is requested without a cursor; later pages come from the load listener
		// set in setEventListener.
		requestToServerGetReplyList();
	}

	@Override
	public void initVariables() {
		super.initVariables();
		allReplies = new ArrayList<>();
		replies = new ArrayList<>();
	}

	@Override
	public void initUI(View v) {
		super.initUI(v);
		iconViewClose = (IconView) v.findViewById(R.id.dialog_reply_iconview_close);
		resizeTextViewTitle = (ResizeTextView) v.findViewById(R.id.dialog_reply_resizetextview_title);
		resizeEditTextWrite = (ResizeEditText) v.findViewById(R.id.dialog_reply_resizeedittext_wirte);
		resizeTextViewSend = (ResizeTextView) v.findViewById(R.id.dialog_reply_resizetextview_send);
		loadListView = (LoadListView) v.findViewById(R.id.dialog_reply_loadlistview);
		progressWheel = (ProgressWheel) v.findViewById(R.id.dialog_reply_progresswheel);
	}

	@Override
	public void initUISize(View v) {
		super.initUISize(v);
		// The value 116 is shared by the navigation panel height, the close icon width and the
		// title's left and right padding.
		DisplayManager.getInstance().changeSameRatioLayoutParam(v.findViewById(R.id.dialog_reply_strokerelativelayout_navi_panel), -1, 116);
		DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewClose, 116, -1);
		DisplayManager.getInstance().changeSameRatioPadding(resizeTextViewTitle, 116, 0, 116, 0);

		DisplayManager.getInstance().changeSameRatioPadding(resizeEditTextWrite, 34, 34, 0, 34);
		DisplayManager.getInstance().changeSameRatioPadding(resizeTextViewSend, 34);
	}

	@Override
	public void setEventListener(View v) {
		super.setEventListener(v);
		iconViewClose.setOnClickListener(this);
		resizeTextViewSend.setOnClickListener(this);
		loadListView.setOnSimpleListener(new OnSimpleListener() {
			@Override
			public void onLoad() {
				// The next page cursor is the seq of the last reply fetched, blocked or not, so
				// hidden replies still move the cursor forward.
				Reply reply = allReplies.get(allReplies.size() - 1);
				requestToServerGetReplyList(reply.getReplySeq());
			}
		});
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
		switch (v.getId()) {
			case R.id.dialog_reply_iconview_close :
				dismiss();
				break;
			case R.id.dialog_reply_resizetextview_send :
				// The text is trimmed first, so a message of only spaces becomes empty and nothing
				// is sent.
				String reply = resizeEditTextWrite.getText().toString().trim();
				if (reply.length() > 0) {
					requestToServerWriteReply(reply);
				}
				break;
		}

	}

	public void setGallery(Gallery gallery) {
		this.gallery = gallery;
	}

	private void initInput() {
		// The watcher and the LengthFilter both use 20: the filter stops input past 20 characters,
		// and the watcher built with the same limit shows a toast from onMax.
		CustomTextWatcher customTextWatcher = new CustomTextWatcher.Builder(20,
				new CustomTextWatcher.OnTextWatcherListener() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void onMax() {
						BasicToast.show(AppInfo.getString(R.string.error_can_not_user_name_more_input_message));
					}
				})
				.build();
		resizeEditTextWrite.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		resizeEditTextWrite.addTextChangedListener(customTextWatcher);
	}

	private void setReplyCount() {
		// Formats the title from the gallery's reply count, passed through
		// StringTokenizerManager.addCharComma, with Locale.KOREA. It is called again after every
		// local count change, so the title follows gallery.getReplyCount.
		resizeTextViewTitle.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.reply_title_format), StringTokenizerManager.addCharComma(gallery.getReplyCount())));
	}

	private void setAdapterReply() {
		// The adapter is built once, on the first response, given a click handler and set on the
		// list; later calls only pass the replies list to replace so the list shows its current
		// contents.
		if (NullInfo.isNull(replyAdapter)) {
			replyAdapter = new ReplyAdapter(replies);
			replyAdapter.setOnSimpleListener(new OnSimpleListener<Reply>() {
				@Override
				public void onItemClick(final Reply item, int position) {
					// Both checks compare user seqs with the signed-in user, and the menu depends
					// on them: a gallery owner tapping someone else's reply gets report at 0 and
					// delete at 1; anyone tapping their own reply, gallery owner or not, gets
					// delete at 0; everyone else gets report at 0.
					final boolean isGalleryOwner = gallery.getUserSeq() == MyUser.getInstance().getUserSeq();
					final boolean isReplyOwner = item.getUser().getUserSeq() == MyUser.getInstance().getUserSeq();

					String[] options;
					if (isGalleryOwner && !isReplyOwner) {
						options = new String[]{
								AppInfo.getString(R.string.reply_report),
								AppInfo.getString(R.string.reply_delete)
						};
					} else if (isReplyOwner) {
						options = new String[]{
								AppInfo.getString(R.string.reply_delete)
						};
					} else {
						options = new String[]{
								AppInfo.getString(R.string.reply_report)
						};
					}

					FragmentInfo.showDialog(getChildFragmentManager(), ReplyOptionDialog.newInstance(options, new ReplyOptionDialog.OnReplyOptionDialogListener() {
						@Override
						public void onSelect(final ReplyOptionDialog replyOptionDialog, int index) {
							// The same three cases are tested again in the same order, so the
							// chosen index maps back to the label shown; for example, a gallery
							// owner tapping index 1 on another user's reply gets the delete
							// confirmation.
							if (isGalleryOwner && !isReplyOwner) {
								switch (index) {
									case 0:
										MessageDialog.show(AppInfo.getString(R.string.reply_report_alert_message), new OnSimpleDialogClickListener() {
											@Override
											public void onClick(boolean ok) {
												// The option menu stays open if the user cancels the
												// confirmation; it is dismissed only when they
												// agree, right before the request is sent.
												if (ok) {
													replyOptionDialog.dismiss();
													requestToServerReportReply(item);
												}
											}
										});
										break;
									case 1:
										MessageDialog.show(AppInfo.getString(R.string.reply_delete_alert_message), new OnSimpleDialogClickListener() {
											@Override
											public void onClick(boolean ok) {
												if (ok) {
													replyOptionDialog.dismiss();
													requestToServerDeleteReply(item);
												}
											}
										});
										break;
								}
							} else if (isReplyOwner) {
								switch (index) {
									case 0:
										MessageDialog.show(AppInfo.getString(R.string.reply_delete_alert_message), new OnSimpleDialogClickListener() {
											@Override
											public void onClick(boolean ok) {
												if (ok) {
													replyOptionDialog.dismiss();
													requestToServerDeleteReply(item);
												}
											}
										});
										break;
								}
							} else {
								switch (index) {
									case 0:
										MessageDialog.show(AppInfo.getString(R.string.reply_report_alert_message), new OnSimpleDialogClickListener() {
											@Override
											public void onClick(boolean ok) {
												if (ok) {
													replyOptionDialog.dismiss();
													requestToServerReportReply(item);
												}
											}
										});
										break;
								}
							}
						}
					}), "reply_option");
				}
			});
			loadListView.setAdapter(replyAdapter);
		} else {
			replyAdapter.replace(replies);
		}
	}

	/**
	 * isLast comes from the server's list_is_last flag: true marks the list as fully loaded, while
	 * false ends the current load so more can be requested.
	 */
	protected void setLoadState(boolean isLast) {
		if (isLast) {
			loadListView.loadLast();
		} else {
			loadListView.loadFinish();
		}
	}

	private void requestToServerGetReplyList() {
		// Only the first page starts the blocking LoadProgress; paged loads use the list's own
		// load state, though every answer still calls close.
		LoadProgress.start();
		// -1 is passed as the cursor for the first page.
		requestToServerGetReplyList(-1);
	}

	private void requestToServerGetReplyList(int replySeq) {
		new Server().get(NetInfo.RequestAPI.OPER_GET_REPLYLIST)
				.param("file_seq", gallery.getFileSeq())
				.param("login_token", MyUser.getInstance().getLoginToken())
				.param("reply_seq", replySeq, !NullInfo.isNullInt(replySeq))
				.listener(new Server.OnServerListener() {
					@Override
					public void onResponse(NetInfo.RequestAPI category, Server.Result result) {
						ServerManager.reply(result, new ServerManager.OnServerManagerListener() {
							@Override
							public void onResult(NetInfo.RequestAPI category, HashMap<String, Object> resultMap) {
								// A missing reply_list leaves both lists unchanged, but the
								// adapter and load state are still updated.
								ArrayList<Reply> replyList = NullInfo.isNull(resultMap.get("reply_list")) ? null :
										(ArrayList<Reply>) resultMap.get("reply_list");
								if (!NullInfo.isNull(replyList)) {
									// All fetched replies go into allReplies for paging, while
									// only those with isBlock false are appended to replies and
									// shown.
									allReplies.addAll(replyList);
									for (Reply reply : replyList) {
										if (!reply.isBlock()) {
											replies.add(reply);
										}
									}
								}
								setAdapterReply();
								setLoadState((Boolean) resultMap.get("list_is_last"));
							}

							@Override
							public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {}
						});
						// Once ServerManager.reply has returned, the list's wheel is hidden and
						// the blocking progress closed; the error path does the same, so both
						// close after any answer.
						progressWheel.setVisibility(View.GONE);
						LoadProgress.close();
					}

					@Override
					public void onRequestError(NetInfo.RequestAPI category, Server.Result result, ErrorInfo errorInfo) {
						progressWheel.setVisibility(View.GONE);
						LoadProgress.close();
					}
				}).request();
	}

	private void requestToServerWriteReply(String reply) {
		LoadProgress.start();
		new Server().post(NetInfo.RequestAPI.OPER_WRITE_REPLY)
				.param("login_token", MyUser.getInstance().getLoginToken())
				.param("file_seq", gallery.getFileSeq())
				.param("content", reply)
				.listener(new Server.OnServerListener() {
					@Override
					public void onResponse(NetInfo.RequestAPI category, Server.Result result) {
						JSONObject data = result.getData();
						// replySeq stays 0 when the response has no reply_seq or reading it
						// throws, and the new reply is still added with that seq.
						int replySeq = 0;
						try {
							if (!data.isNull("reply_seq")) {
								replySeq = data.getInt("reply_seq");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// 입력창 초기화
						resizeEditTextWrite.setText(null);

						// The count is raised locally instead of being reloaded, and the title is
						// redrawn from it.
						gallery.setReplyCount(gallery.getReplyCount() + 1);
						setReplyCount();

						// The new reply is built on the client from the signed-in user, the
						// content returned in the result and the date from RealDateInfo. It is
						// then placed at the head of replies only, so allReplies, and with it the
						// paging cursor, is left as it was.
						Reply addReply = new Reply();
						addReply.setUser(new User(MyUser.getInstance()));
						addReply.setContent((String) result.getValue("content"));
						addReply.setRegDate(RealDateInfo.getDate());
						addReply.setReplySeq(replySeq);
						addReply.setFileSeq(gallery.getFileSeq());

						replies.add(0, addReply);
						setAdapterReply();

						// Sends the gallery, with its new count, in an update broadcast.
						BroadcastInfo.sendBroadcastUpdateWork(gallery);

						LoadProgress.close();
					}

					@Override
					public void onRequestError(NetInfo.RequestAPI category, Server.Result result, ErrorInfo errorInfo) {
						LoadProgress.close();
					}
				}).request();
	}

	private void requestToServerDeleteReply(final Reply reply) {
		LoadProgress.start();
		new Server().post(NetInfo.RequestAPI.OPER_DELETE_REPLY)
				.param("login_token", MyUser.getInstance().getLoginToken())
				.param("reply_seq", reply.getReplySeq())
				.listener(new Server.OnServerListener() {
					@Override
					public void onResponse(NetInfo.RequestAPI category, Server.Result result) {
						// The reply is removed from the shown list only and the count lowered by
						// one; allReplies still holds it.
						gallery.setReplyCount(gallery.getReplyCount() - 1);
						setReplyCount();

						replies.remove(reply);
						setAdapterReply();

						BroadcastInfo.sendBroadcastUpdateWork(gallery);

						LoadProgress.close();
					}

					@Override
					public void onRequestError(NetInfo.RequestAPI category, Server.Result result, ErrorInfo errorInfo) {
						LoadProgress.close();
					}
				}).request();
	}

	private void requestToServerReportReply(final Reply reply) {
		LoadProgress.start();
		new Server().post(NetInfo.RequestAPI.OPER_REPORT_REPLY)
				.param("login_token", MyUser.getInstance().getLoginToken())
				.param("reply_seq", reply.getReplySeq())
				.listener(new Server.OnServerListener() {
					@Override
					public void onResponse(NetInfo.RequestAPI category, Server.Result result) {
						// A report is handled on the client just like a delete: the count drops by
						// one and the reply leaves the shown list.
						gallery.setReplyCount(gallery.getReplyCount() - 1);
						setReplyCount();

						replies.remove(reply);
						setAdapterReply();

						BroadcastInfo.sendBroadcastUpdateWork(gallery);

						LoadProgress.close();
					}

					@Override
					public void onRequestError(NetInfo.RequestAPI category, Server.Result result, ErrorInfo errorInfo) {
						LoadProgress.close();
					}
				}).request();
	}
}
