/*
 * Binds Reply comments to rows that show the author's image and name, an elapsed-time label and
 * the reply text. The elapsed time is the difference in seconds between the reply's registration
 * date and RealDateInfo.getDate(), formatted by DateInfo. Row taps go to the inherited
 * simpleListener, and every row except the last draws a divider stroke.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeRelativeLayout;
import com.tencent.tmgp.omawc.dto.Reply;
import com.tencent.tmgp.omawc.dto.user.User;
import com.tencent.tmgp.omawc.info.RealDateInfo;
import com.tencent.tmgp.omawc.widget.user.NewUserLoadImageView;

import java.util.ArrayList;

/**
 * Reply adapter
 */
public class ReplyAdapter extends BasicAdapter<Reply>
{
    public ReplyAdapter(ArrayList<Reply> replies)
    {
        super(replies);
    }


    public static class ViewHolderItem
    {
        public NewUserLoadImageView userLoadImageView;

        public ResizeTextView resizeTextViewName;
        public ResizeTextView resizeTextViewDate;
        public ResizeTextView resizeTextViewContent;
    }


    @Override
    public ViewHolderItem createHolder(int position)
    {
        return new ViewHolderItem();
    }


    @Override
    public Class getHolderClass(int position)
    {
        return ViewHolderItem.class;
    }


    @Override
    public int getLayoutId(int position)
    {
        return R.layout.content_reply;
    }


    @Override
    public void init(Context context, Object holder, View loadView)
    {
        super.init(context, holder, loadView);
    }


    @Override
    public void initUI(Context context, Object holder, View loadView)
    {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        viewHolderItem.userLoadImageView = (NewUserLoadImageView) loadView.findViewById(R.id.content_reply_userloadimageview);

        viewHolderItem.resizeTextViewName = (ResizeTextView) loadView.findViewById(R.id.content_reply_resizetextview_name);
        viewHolderItem.resizeTextViewDate = (ResizeTextView) loadView.findViewById(R.id.content_reply_resizetextview_date);
        viewHolderItem.resizeTextViewContent = (ResizeTextView) loadView.findViewById(R.id.content_reply_resizetextview_content);
    }


    @Override
    public void initUISize(Context context, Object holder, View loadView)
    {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        // The row itself is padded 34 scaled units at the sides and 25 at the top and bottom.
        DisplayManager.getInstance().changeSameRatioPadding(loadView, 34, 25, 34, 25);

        DisplayManager.getInstance().changeSameRatioMargin(viewHolderItem.resizeTextViewDate, 26, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(viewHolderItem.resizeTextViewContent, 0, 6, 0, 0);

        // The name/date panel is looked up here rather than cached in the holder, since it is only
        // needed for its margin.
        DisplayManager.getInstance().changeSameRatioMargin(loadView.findViewById(R.id.content_reply_linearlayout_name_date_panel), 26, 4, 0, 0);
    }


    @Override
    public void setEventListener(Context context, Object holder, View loadView)
    {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
    }


    @Override
    public void setItem(Context context, Object holder, final View loadView, final int position)
    {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
        final Reply reply = getItem(position);

        // Rebound on each bind so the click reports this row's Reply and position; clicks are
        // ignored while simpleListener is null.
        loadView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!NullInfo.isNull(simpleListener))
                    simpleListener.onItemClick(reply, position);
            }
        });

        // Each Reply must carry a User, since both the image and the name come from it.
        User user = reply.getUser();

        viewHolderItem.userLoadImageView.load(user, true).sameRatioSize(60, 60).show();

        viewHolderItem.resizeTextViewName.setText(user.getUserName());

        // Starts at 0, so if the date difference throws, the label shows a zero elapsed time
        // instead of failing the bind.
        long differenceSec = 0L;

        try
        {
            differenceSec = DateInfo.getDifferenceToLong(reply.getRegDate(), RealDateInfo.getDate(), DateInfo.TimeType.SEC);
        }

        catch(Throwable e)
        {
            e.printStackTrace();
        }

        viewHolderItem.resizeTextViewDate.setText(DateInfo.convertTime2ToFormat(differenceSec));

        viewHolderItem.resizeTextViewContent.setText(reply.getContent());

        StrokeRelativeLayout strokeRelativeLayout = (StrokeRelativeLayout) loadView;

        // The stroke is removed first and added back only for non-last rows, so a recycled row
        // that becomes last loses its divider. The divider is 1 scaled unit thick, 34 units is the
        // next argument, and 8 is the last.
        strokeRelativeLayout.removeStroke();

        if(!isLast(position))
            strokeRelativeLayout.setStroke(AppInfo.getColor(R.color.reply_divider), DisplayManager.getInstance().getSameRatioResizeInt(1), DisplayManager.getInstance().getSameRatioResizeInt(34), 8);
    }
}
