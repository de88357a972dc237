/*
 * Binds Gallery items to content_friend_feed rows whose root view is a WorkView, so each bind is a
 * single update call and the holder carries no views. Tapping a row plays the tap sound and passes
 * the item at that position to simpleListener when one is set.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.WorkView;

import java.util.ArrayList;

public class FriendFeedAdapter extends BasicAdapter<Gallery> {

  public FriendFeedAdapter(ArrayList<Gallery> itemList) {
    super(itemList);
  }

  @Override
  public int getLayoutId(int position) {
    return R.layout.content_friend_feed;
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
    ViewHolderItem viewHolder = (ViewHolderItem) object;

  }

  @Override
  public void initUISize(Context context, Object object, View convertView) {
    ViewHolderItem viewHolder = (ViewHolderItem) object;

  }

  @Override
  public void setEventListener(Context context, Object object, View convertView) {
    ViewHolderItem viewHolder = (ViewHolderItem) object;
  }

  @Override
  public void setItem(final Context context, Object object, View convertView, final int position) {
    ViewHolderItem viewHolder = (ViewHolderItem) object;

    // Set on every bind so the click reports the position this row shows now; a null
    // simpleListener makes the tap only play the sound.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SoundManager.getInstance().playButtonTap();

        if (simpleListener != null) {
          simpleListener.onItemClick(getItem(position), position);
        }
      }
    });

    Gallery item = getItem(position);

    // The row's root view is cast to WorkView, so the layout's root element must be a WorkView or
    // binding throws ClassCastException; the item's like flag is passed alongside the item.
    WorkView workView = (WorkView) convertView;
    workView.update(item, item.isLike());

  }

  /**
   * Empty because the WorkView root does its own binding; the class exists only to satisfy
   * getHolderClass and createHolder.
   */
  public static class ViewHolderItem {
  }
}
