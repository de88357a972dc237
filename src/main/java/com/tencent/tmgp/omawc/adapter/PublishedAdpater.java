/*
 * Binds Gallery works into MyWorkAdapter's row holder, with two layouts for the like panel.
 * Contest entries (getContest() == 1) show a vote count, a vote icon and a rank badge. Other works
 * show the file score, a grade icon, a best tag, a blocked state and, optionally, a re-publish
 * button. Whether that button can appear is fixed at construction by withRePublish. Tapping it
 * opens a PurchaseDialog for the row's Gallery, and a completed purchase is reported to the
 * OnPublishedListener.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.WorkInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseDialog;

import java.util.ArrayList;

/**
 * Published works adapter
 */
public class PublishedAdpater extends MyWorkAdapter<Gallery>
{
    /**
     * Notified after a re-publish purchase completes.
     */
    public interface OnPublishedListener
    {
        void onRePublish();
    }

    private OnPublishedListener publishedListener;


    /**
     * Set only by the constructor; when false, the re-publish button is never shown.
     */
    private boolean useRePublish = false;


    public PublishedAdpater(ArrayList<Gallery> items, boolean withRePublish)
    {
        super(items);

        this.useRePublish = withRePublish;
    }


    @Override
    public void setItem(Context context, Object holder, final View loadView, final int position)
    {
        // Rebound on each bind with this row's position; the item is looked up at click time, and
        // clicks are ignored while simpleListener is null.
        loadView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.getInstance().playButtonTap();

                if(!NullInfo.isNull(simpleListener))
                    simpleListener.onItemClick(getItem(position), position);
            }
        });

        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        viewHolderItem.linearLayoutLikePanel.setVisibility(View.VISIBLE);

        Gallery gallery = getItem(position);

        viewHolderItem.canvasViewImg.load(gallery.getThumbPath(), ImageInfo.LoadImageType.URL);

        // Each branch sets every widget the two share (rank badge, best tag, re-publish button,
        // panel background), because recycled rows would otherwise keep the other kind's state.
        if(gallery.getContest() == 1)
        {
            // Any Throwable while formatting the vote count shows 0 instead of failing the bind.
            try
            {
                viewHolderItem.resizeTextViewLike.setText(StringTokenizerManager.addCharComma(gallery.getVoteCount()));
            }

            catch(Throwable e)
            {
                e.printStackTrace();

                viewHolderItem.resizeTextViewLike.setText(String.valueOf(0));
            }

            viewHolderItem.iconViewGrade.load(R.drawable.work_vote_icon).sameRatioSize(22, 20).show();

            // The rank badge appears only for a positive rank; zero or a negative rank hides it.
            if(gallery.getRank() > 0)
            {
                viewHolderItem.contestRankTextView.setRank(gallery.getRank(), false);
                viewHolderItem.contestRankTextView.setVisibility(View.VISIBLE);
            }

            else
            {
                viewHolderItem.contestRankTextView.setVisibility(View.GONE);
            }

            viewHolderItem.iconViewBest.setVisibility(View.GONE);
            viewHolderItem.iconViewBest.clearImg();

            // The listener is cleared as well as hidden, so a recycled row cannot open a purchase
            // dialog for a contest entry.
            viewHolderItem.loadImageViewRePublish.setOnClickListener(null);
            viewHolderItem.loadImageViewRePublish.setVisibility(View.GONE);

            viewHolderItem.linearLayoutLikePanel.setBackgroundColor(AppInfo.getColor(R.color.my_work_like_bg));
        }

        else
        {
            try
            {
                viewHolderItem.resizeTextViewLike.setText(StringTokenizerManager.addCharComma(gallery.getFileScore()));
            }

            catch(Throwable e)
            {
                e.printStackTrace();

                viewHolderItem.resizeTextViewLike.setText(String.valueOf(0));
            }

            viewHolderItem.iconViewGrade.load(WorkInfo.getIcon(gallery.getGradeType())).sameRatioSize(22, 22).show();

            viewHolderItem.contestRankTextView.setVisibility(View.GONE);

            if(gallery.isBest())
            {
                viewHolderItem.iconViewBest.setVisibility(View.VISIBLE);
                viewHolderItem.iconViewBest.load(R.drawable.my_work_best_tag).sameRatioSize(95, 40).show();
            }

            else
            {
                viewHolderItem.iconViewBest.setVisibility(View.GONE);
                viewHolderItem.iconViewBest.clearImg();
            }

            // This check comes after the score and grade setup on purpose: a blocked work
            // overwrites the text with "BLOCKED" and the grade icon with the block icon.
            if(gallery.isBlock())
            {
                viewHolderItem.linearLayoutLikePanel.setBackgroundColor(AppInfo.getColor(R.color.my_work_like_bg_block));

                viewHolderItem.resizeTextViewLike.setText("BLOCKED");

                viewHolderItem.iconViewGrade.load(R.drawable.mywork_content_block_icon).sameRatioSize(22, 21).show();
            }

            else
            {
                viewHolderItem.linearLayoutLikePanel.setBackgroundColor(AppInfo.getColor(R.color.my_work_like_bg));
            }

            // Blocked works never get the re-publish button, even when useRePublish is true.
            if(useRePublish && !gallery.isBlock())
            {
                viewHolderItem.loadImageViewRePublish.load(R.drawable.re_publish_icon).sameRatioSize(54, 46).show();

                viewHolderItem.loadImageViewRePublish.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The dialog is shown on GlobalApplication's current activity; the tap is
                        // dropped if there is no activity, it is finishing, or it has no fragment
                        // manager.
                        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();

                        if(NullInfo.isNull(basicActivity))
                            return;

                        if(basicActivity.isFinishing())
                            return;

                        FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();

                        if(NullInfo.isNull(fragmentManager))
                            return;

                        // A fragment already tagged "re_publish_purchase" means the dialog is
                        // open, so repeated taps return and only one dialog shows at a time.
                        if(!NullInfo.isNull(fragmentManager.findFragmentByTag("re_publish_purchase")))
                            return;

                        GA.event(GA.GACategory.RE_PUBLISH, GA.GAAction.SHOW);

                        PurchaseDialog purchaseDialog = new PurchaseDialog<>();

                        // getItem(position) is evaluated at click time, using the position
                        // captured when the row was bound.
                        purchaseDialog.setItem(ItemInfo.ItemType.RE_PUBLISH, getItem(position), false);

                        purchaseDialog.setOnPurchaseListener(new PurchaseDialog.OnPurchaseListener<Gallery>()
                        {
                            @Override
                            public void onClose()
                            {
                            }


                            @Override
                            public void onMove(MoneyInfo.MoneyType moneyType)
                            {
                            }


                            // Only the success path acts; close, move and error callbacks are left
                            // empty.
                            @Override
                            public void onPurchased(Gallery gallery)
                            {
                                GA.event(GA.GACategory.RE_PUBLISH, GA.GAAction.RE_PUBLISHED);

                                if(!NullInfo.isNull(publishedListener))
                                    publishedListener.onRePublish();
                            }


                            @Override
                            public void onError()
                            {
                            }
                        });

                        purchaseDialog.show(fragmentManager, "re_publish_purchase");
                    }
                });

                viewHolderItem.loadImageViewRePublish.setVisibility(View.VISIBLE);
            }

            else
            {
                viewHolderItem.loadImageViewRePublish.setOnClickListener(null);
                viewHolderItem.loadImageViewRePublish.setVisibility(View.GONE);
            }
        }
    }


    public void setOnPublishedListener(OnPublishedListener listener)
    {
        this.publishedListener = listener;
    }
}
