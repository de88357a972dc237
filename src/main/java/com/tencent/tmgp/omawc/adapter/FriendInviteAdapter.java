/*
 * Builds content_friend_invite rows for InvitableFriend items. initUI finds the name text, the
 * invite button and the user image and stores them in a ViewHolderItem. initUISize then sets the
 * invite button's size and, through DisplayManager, the margins of that button, the user image,
 * the message panel and the message text. setItem reads the item at the given position.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerTextView;
import com.tencent.tmgp.omawc.dto.user.InvitableFriend;
import com.tencent.tmgp.omawc.widget.user.UserLoadImageView;

import java.util.ArrayList;

public class FriendInviteAdapter extends BasicAdapter<InvitableFriend> {

  public FriendInviteAdapter(ArrayList<InvitableFriend> itemList) {
    super(itemList);
  }

  @Override
  public int getLayoutId(int position) {
    return R.layout.content_friend_invite;
  }

  @Override
  public Class getHolderClass(int position) {
    return ViewHolderItem.class;
  }

  @Override
  public ViewHolderItem createHolder(int position) {
    return new ViewHolderItem();
  }

  @Override
  public void init(Context context, Object object, View convertView) {
    super.init(context, object, convertView);
  }

  @Override
  public void initUI(final Context context, Object object, View convertView) {
    // The views stored here are what initUISize reads, so this lookup must run before it or those
    // calls receive null views.
    ViewHolderItem viewHolder = (ViewHolderItem) object;

    viewHolder.resizeTextViewName = (ResizeTextView)
            convertView.findViewById(R.id.content_friend_invite_resizetextview_name);

    viewHolder.roundedCornerTextViewInvite = (RoundedCornerTextView)
            convertView.findViewById(R.id.content_friend_invite_roundedcornertextview_invite);

    viewHolder.userLoadImageView = (UserLoadImageView)
            convertView.findViewById(R.id.content_friend_invite_userloadimageview);

  }

  @Override
  public void initUISize(Context context, Object object, View convertView) {
    ViewHolderItem viewHolder = (ViewHolderItem) object;

    // The invite button gets a fixed size here, and its margin is set separately further down.
    DisplayManager.getInstance().changeSameRatioLayoutParam(
            viewHolder.roundedCornerTextViewInvite,
            92, 46
    );


    // The message panel and the message text are not kept in the holder, so they are found by id
    // each time sizes are applied.
    DisplayManager.getInstance().changeSameRatioMargin(
            convertView.findViewById(R.id.content_friend_invite_linearlayout_message_panel),
            0, 10, 0, 0
    );

    DisplayManager.getInstance().changeSameRatioMargin(
            convertView.findViewById(R.id.content_friend_invite_resizetextview_message),
            10, 0, 0, 0
    );

    DisplayManager.getInstance().changeSameRatioMargin(
            viewHolder.roundedCornerTextViewInvite,
            18, 0, 0, 0
    );

    // The user image is the only view whose margin call uses values on more than one side.
    DisplayManager.getInstance().changeSameRatioMargin(
            viewHolder.userLoadImageView,
            0, 18, 18, 18
    );
  }

  @Override
  public void setEventListener(Context context, Object object, View convertView) {
    ViewHolderItem viewHolder = (ViewHolderItem) object;

  }

  @Override
  public void setItem(final Context context, Object object, View convertView, final int position) {
    ViewHolderItem viewHolder = (ViewHolderItem) object;

    InvitableFriend item = getItem(position);

  }

  /**
   * Keeps the row views found in initUI so that initUISize can reach them without searching again.
   */
  public static class ViewHolderItem {
    public ResizeTextView resizeTextViewName;
    public RoundedCornerTextView roundedCornerTextViewInvite;
    public UserLoadImageView userLoadImageView;
  }
}
