/*
 * Shows a list of Follow entries in content_follow rows with the user's name, a formatted total
 * score, a profile image, and send and follow buttons. The isMyFollowList flag given at
 * construction decides whether the send button can appear, and the row whose user sequence matches
 * MyUser hides both buttons. The follow button plays a short reverse scale animation and, when it
 * ends, hands the item and position to simpleListener, leaving the follow change to that
 * listener's owner. The send button opens a FollowSendDialog for device type "A" and shows a toast
 * for any other type. Tapping the picture or the user info opens UserActivity with that user's
 * profile details.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.UserActivity;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.BasicToast;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.user.Follow;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.sns.FollowSendDialog;
import com.tencent.tmgp.omawc.widget.user.NewUserLoadImageView;

import java.util.ArrayList;
import java.util.Locale;

public class FollowAdapter extends BasicAdapter<Follow> {

  /**
   * Built once in the constructor and shared by every row's follow button; if it is null, follow
   * taps only play the sound.
   */
  private ScaleAnimListener scaleAnimListener;

  /**
   * When false, the send button is hidden on every row; the follow button still shows for users
   * other than the signed-in one.
   */
  private boolean isMyFollowList;

  public FollowAdapter(ArrayList<Follow> itemList, boolean isMyFollowList) {
    super(itemList);

    this.isMyFollowList = isMyFollowList;

    scaleAnimListener = new ScaleAnimListener.Builder().build();
  }

  @Override
  public int getLayoutId(int position) {
    return R.layout.content_follow;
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
    // The views stored in the holder here are read later by initUISize and setItem, so this lookup
    // has to happen first.
    ViewHolderItem viewHolder = (ViewHolderItem) object;

    viewHolder.resizeTextViewMessage = (ResizeTextView)
            convertView.findViewById(R.id.content_follow_resizetextview_message);
    viewHolder.resizeTextViewScore = (ResizeTextView)
            convertView.findViewById(R.id.content_follow_resizetextview_score);

    viewHolder.userLoadImageView = (NewUserLoadImageView)
            convertView.findViewById(R.id.content_follow_userloadimageview);

    viewHolder.linearLayoutUserInfo = (LinearLayout)
            convertView.findViewById(R.id.content_follow_linearlayout_user_info);

    viewHolder.iconViewButtonSend = (IconView)
            convertView.findViewById(R.id.content_follow_iconview_button_send);
    viewHolder.iconViewButtonFollow = (IconView)
            convertView.findViewById(R.id.content_follow_iconview_button_follow);
  }

  @Override
  public void initUISize(Context context, Object object, View convertView) {
    ViewHolderItem viewHolder = (ViewHolderItem) object;

    // Padding is applied to the row's root view itself, and the like panel is looked up by id
    // because the holder does not keep it.
    DisplayManager.getInstance().changeSameRatioPadding(
            convertView,
            0, 9, 0, 9
    );

    DisplayManager.getInstance().changeSameRatioMargin(
            convertView.findViewById(R.id.content_follow_like_panel),
            0, 6, 0, 0
    );

    // Both buttons get the same size, matching the size their images are loaded at in setItem.
    DisplayManager.getInstance().changeSameRatioLayoutParam(
            viewHolder.iconViewButtonSend,
            61, 60
    );
    DisplayManager.getInstance().changeSameRatioLayoutParam(
            viewHolder.iconViewButtonFollow,
            61, 60
    );

    DisplayManager.getInstance().changeSameRatioMargin(
            viewHolder.iconViewButtonSend,
            10, 0, 0, 0
    );
    DisplayManager.getInstance().changeSameRatioMargin(
            viewHolder.iconViewButtonFollow,
            18, 0, 0, 0
    );

    DisplayManager.getInstance().changeSameRatioMargin(
            viewHolder.userLoadImageView,
            0, 0, 16, 0
    );

  }

  @Override
  public void setEventListener(Context context, Object object, View convertView) {
    ViewHolderItem viewHolder = (ViewHolderItem) object;

  }

  @Override
  public void setItem(final Context context, Object object, View convertView, final int position) {
    ViewHolderItem viewHolder = (ViewHolderItem) object;

    final Follow follow = getItem(position);

    viewHolder.resizeTextViewMessage.setText(follow.getPrintUserName());
    // The score text comes from StringTokenizerManager.addCharComma placed into the score format
    // string. If formatting throws, the same format is filled with "0" and the error is printed,
    // so the row never keeps a stale score from a recycled view.
    try {
      viewHolder.resizeTextViewScore.setText(
              String.format(Locale.KOREA,
                      context.getString(R.string.heart_send_total_score_format),
                      StringTokenizerManager.addCharComma(follow.getTotalScore())
              )
      );
    } catch (Throwable e) {
      viewHolder.resizeTextViewScore.setText(
              String.format(Locale.KOREA,
                      context.getString(R.string.heart_send_total_score_format),
                      "0"
              )
      );

      e.printStackTrace();
    }

    viewHolder.userLoadImageView.loadPrivate(follow, true, 1)
            .sameRatioSize(62, 62)
            .show();

    // The signed-in user's own row gets neither button; every other row shows the follow button,
    // and the send button only when isMyFollowList is true.
    if (follow.getUserSeq() != MyUser.getInstance().getUserSeq()) {

      if (this.isMyFollowList) {
        viewHolder.iconViewButtonSend.setVisibility(View.VISIBLE);

        // Device type "A" gets the normal send image; any other type gets the disabled image, but
        // the button stays visible and tappable, and its click then shows a toast instead of the
        // dialog.
        if (follow.getDeviceType().equals("A")) {
          viewHolder.iconViewButtonSend.load(R.drawable.follow_button_send_n).sameRatioSize(61, 60).show();
        } else {
          viewHolder.iconViewButtonSend.load(R.drawable.follow_button_send_disable).sameRatioSize(61, 60).show();
        }
      } else {
        viewHolder.iconViewButtonSend.setVisibility(View.GONE);
      }

      viewHolder.iconViewButtonFollow.setVisibility(View.VISIBLE);

      // The follow state picks the remove image for followed users and the add image otherwise, so
      // the button shows the action a tap will ask for.
      if (follow.isFollowing()) {
        viewHolder.iconViewButtonFollow.load(R.drawable.follow_button_follow_remove).sameRatioSize(61, 60).show();
      } else {
        viewHolder.iconViewButtonFollow.load(R.drawable.follow_button_follow_add).sameRatioSize(61, 60).show();
      }
    } else {
      viewHolder.iconViewButtonSend.setVisibility(View.GONE);
      viewHolder.iconViewButtonFollow.setVisibility(View.GONE);
    }

    // Listeners are set on every bind, even on hidden buttons, so each one captures this bind's
    // position and item instead of a recycled row's.
    viewHolder.iconViewButtonFollow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        SoundManager.getInstance().playButtonTap();

        if (!NullInfo.isNull(scaleAnimListener)) {
          // The listener is told only after the animation ends, and it receives the item at the
          // position at that moment.
          scaleAnimListener.startReverseShortClickAnim(v, new ScaleAnimListener.OnSimpleScaleAnimListener() {
            @Override
            public void onEnd(View view) {
              if (!NullInfo.isNull(simpleListener)) {
                simpleListener.onItemClick(getItem(position), position);
              }
            }
          });
        }
      }
    });

    viewHolder.iconViewButtonSend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SoundManager.getInstance().playButtonTap();

        if (follow.getDeviceType().equals("A")) {
          // The context is cast to BasicActivity to reach its fragment manager, so this adapter
          // needs an activity of that type as its context for the dialog to open.
          FragmentManager fragmentManager = ((BasicActivity) context).getSupportFragmentManager();
          // The item is read again at click time; this local shadows the follow captured when the
          // row was bound.
          final Follow follow = getItem(position);

          FollowSendDialog followSendDialog = new FollowSendDialog(follow);
          followSendDialog.show(fragmentManager, "follow_send");
        } else {
          BasicToast.show(context.getString(R.string.follow_send_fail_ios));
        }
      }
    });

    // One listener serves both the profile image and the user info panel. It starts the activity
    // from the application context, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
    View.OnClickListener userClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(GlobalApplication.getGlobalApplicationContext(), UserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("user_seq", follow.getUserSeq());
        intent.putExtra("user_name", follow.getPrintUserName());
        intent.putExtra("profile_thumb", follow.getProfileThumb());
        intent.putExtra("profile_bg_path", follow.getProfileBGPath());
        intent.putExtra("private_profile", follow.isPrivateProfile());
        GlobalApplication.getGlobalApplicationContext().startActivity(intent);
      }
    };

    viewHolder.userLoadImageView.setOnClickListener(userClickListener);
    viewHolder.linearLayoutUserInfo.setOnClickListener(userClickListener);

  }

  public static class ViewHolderItem {
    public ResizeTextView resizeTextViewMessage;
    public ResizeTextView resizeTextViewScore;

    public NewUserLoadImageView userLoadImageView;
    public LinearLayout linearLayoutUserInfo;
    public IconView iconViewButtonSend;
    public IconView iconViewButtonFollow;
  }
}
