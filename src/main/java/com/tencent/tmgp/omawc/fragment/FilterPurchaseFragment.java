/*
 * Builds the bill shown before publishing, made of a gold-priced row for the chosen normal filter
 * and a jewel-priced row for the quadruple filter. It lists those rows in a BasicListView, and
 * when publish is tapped it checks the user's gold and jewel balances before reporting which
 * filters to use through OnFilterPurchaseListener. The rows are built in initVariables from the
 * values passed to setUseFilter and setUseQuadruple, so those setters must be called before it.
 * init then hands the rows to the adapter. A shortage opens a message dialog that can lead to the
 * shop instead of publishing.
 */
package com.tencent.tmgp.omawc.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.FilterPurchaseAdapter;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.basic.BasicListView;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerTextView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Filter;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.FilterInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.shop.ShopDialog;

import java.util.ArrayList;
import java.util.Locale;

public class FilterPurchaseFragment extends BasicFragment implements View.OnClickListener
{
    /**
     * One bill row. isPurchase marks rows counted at publish time, isQuadruple selects the jewel
     * balance instead of gold, and isHave skips the balance check entirely.
     */
    public class FilterPurchase
    {
        /**
         * Preformatted display text such as a use or remaining-uses label, not a number.
         */
        String count;
        int iconId;
        boolean isHave;
        boolean isPurchase;
        boolean isQuadruple;
        String name;
        /**
         * In jewels when isQuadruple is set, otherwise in gold; an owned quadruple filter is
         * stored with price 0.
         */
        int price;
        int priceIconId;

        public String getCount()
        {
            return this.count;
        }

        public void setCount(String count)
        {
            this.count = count;
        }

        public int getIconId()
        {
            return this.iconId;
        }

        public void setIconId(int iconId)
        {
            this.iconId = iconId;
        }

        public boolean isHave()
        {
            return this.isHave;
        }

        public void setHave(boolean isHave)
        {
            this.isHave = isHave;
        }

        public boolean isQuadruple()
        {
            return this.isQuadruple;
        }

        public void setQuadruple(boolean isQuadruple)
        {
            this.isQuadruple = isQuadruple;
        }

        public boolean isPurchase()
        {
            return this.isPurchase;
        }

        public void setPurchase(boolean isPurchase)
        {
            this.isPurchase = isPurchase;
        }

        public String getName()
        {
            return this.name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public int getPrice()
        {
            return this.price;
        }

        public void setPrice(int price)
        {
            this.price = price;
        }

        public int getPriceIconId()
        {
            return this.priceIconId;
        }

        public void setPriceIconId(int priceIconId)
        {
            this.priceIconId = priceIconId;
        }
    }

    /**
     * Implemented by the host screen to learn whether the user backed out or confirmed publishing.
     */
    public static abstract interface OnFilterPurchaseListener
    {
        public abstract void onCancel();

        /**
         * Each flag is true only if a row of that kind was present and passed the balance check.
         */
        public abstract void onPublish(boolean useNormalFilter, boolean useQuadrupleFilter);
    }

    private BasicListView basicListView;
    private FilterPurchaseAdapter filterPurchaseAdapter;
    private FilterPurchaseFragment.OnFilterPurchaseListener filterPurchaseListener;
    /**
     * Filled by initVariables with at most two rows, the normal row first and then the quadruple
     * row; it starts empty.
     */
    private ArrayList<FilterPurchaseFragment.FilterPurchase> filterPurchases = new ArrayList<>();
    /**
     * Loaded from the database only when useQuadruple is set; it stays null if the lookup throws,
     * and the quadruple row is then skipped.
     */
    private Filter quadrupleFilter;
    private RoundedCornerTextView roundedCornerTextViewClose;
    private RoundedCornerTextView roundedCornerTextViewPublish;
    private Filter useFilter;
    private boolean useQuadruple;

    /**
     * The first call creates the adapter and attaches it to the list; later calls only swap in the
     * current rows, so the list view is not re-bound.
     */
    private void setFilterPurchaseAdapter()
    {
        if (NullInfo.isNull(this.filterPurchaseAdapter))
        {
            this.filterPurchaseAdapter = new FilterPurchaseAdapter(this.filterPurchases);
            this.basicListView.setAdapter(this.filterPurchaseAdapter);
            return;
        }
        this.filterPurchaseAdapter.replace(this.filterPurchases);
    }

    /**
     * Opens the shop on whatever activity is current, not necessarily this fragment's host. It
     * does nothing if that activity is missing or finishing, or if a fragment tagged shop_dialog
     * is already showing, so repeated taps cannot stack shop dialogs.
     */
    private void showShopDialog(MoneyInfo.MoneyType moneyType)
    {
        BasicActivity currentBasicActivity = GlobalApplication.getCurrentBasicActivity();
        if ((!NullInfo.isNull(currentBasicActivity)) && (!currentBasicActivity.isFinishing()))
        {
            FragmentManager supportFragmentManager = currentBasicActivity.getSupportFragmentManager();
            if ((!NullInfo.isNull(supportFragmentManager)) && (NullInfo.isNull(supportFragmentManager.findFragmentByTag("shop_dialog"))))
                ShopDialog.newInstance(moneyType).show(supportFragmentManager, "shop_dialog");
        }
    }

    @Override
    public void clear()
    {
        super.clear();
    }

    @Override
    public void error(int errorCode)
    {
        super.error(errorCode);
    }

    @Override
    public int getInflateResourceId()
    {
        return R.layout.fragment_filter_purchase;
    }

    @Override
    public void init(View view)
    {
        super.init(view);
        setFilterPurchaseAdapter();
    }

    @Override
    public void initUI(View view)
    {
        super.initUI(view);
        // These views must be bound here before initUISize, setEventListener and openAnim use
        // them.
        this.basicListView = ((BasicListView)view.findViewById(R.id.filter_purchase_basiclistview));
        this.roundedCornerTextViewClose = ((RoundedCornerTextView)view.findViewById(R.id.filter_purchase_roundedcornertextview_close));
        this.roundedCornerTextViewPublish = ((RoundedCornerTextView)view.findViewById(R.id.filter_purchase_roundedcornertextview_publish));
    }

    @Override
    public void initUISize(View view)
    {
        super.initUISize(view);
        DisplayManager.getInstance().changeSameRatioLayoutParam(this.roundedCornerTextViewClose, -1, 100);
        DisplayManager.getInstance().changeSameRatioLayoutParam(this.roundedCornerTextViewPublish, -1, 100);
        DisplayManager.getInstance().changeSameRatioMargin(this.roundedCornerTextViewPublish, 0, 24, 0, 48);
        // The divider gap is scaled from a base of 20 by DisplayManager so spacing matches the
        // other resized views.
        this.basicListView.setDividerHeight(DisplayManager.getInstance().getSameRatioResizeInt(20));
    }

    @Override
    public void initVariables()
    {
        super.initVariables();
        // A normal row is added only for a real filter, meaning one whose type is not NONE. Its
        // isHave stays false, so the gold check always applies to it, and its count always reads
        // as one use.
        if ((!NullInfo.isNull(this.useFilter)) && (this.useFilter.getFilterType() != FilterInfo.FilterType.NONE))
        {
            FilterPurchaseFragment.FilterPurchase normalPurchase = new FilterPurchaseFragment.FilterPurchase();
            normalPurchase.setIconId(R.drawable.filter_purchase_nomal_icon);
            normalPurchase.setPriceIconId(R.drawable.filter_gold_icon);
            normalPurchase.setName(AppInfo.getString(R.string.publish_filter_normal_filter) + " - " + FilterInfo.getFilterName(this.useFilter));
            // Locale.KOREA is fixed here, so number formatting does not follow the device locale.
            normalPurchase.setCount(String.format(Locale.KOREA, AppInfo.getString(R.string.publish_filter_use_format), 1));
            normalPurchase.setPrice(this.useFilter.getBuyPrice());
            normalPurchase.setPurchase(true);
            this.filterPurchases.add(normalPurchase);
        }
        if (this.useQuadruple)
        {
            // Any database failure is printed and swallowed; publishing can still go ahead with
            // just the normal row.
            try
            {
                this.quadrupleFilter = Database.getInstance().getQuadrupleFilter();
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
            }
            if (!NullInfo.isNull(this.quadrupleFilter))
            {
                // A positive expiredCount is treated as uses the user already owns.
                int expiredCount = this.quadrupleFilter.getExpiredCount();
                // For example, with expiredCount 3 the row shows the usable format with 3, have is
                // true and the price is 0. With expiredCount 0 it shows the use format with 1 and
                // charges the filter's buy price in jewels.
                boolean have = expiredCount > 0;
                FilterPurchaseFragment.FilterPurchase quadruplePurchase = new FilterPurchaseFragment.FilterPurchase();
                quadruplePurchase.setIconId(R.drawable.filter_purchase_quadruple_icon);
                quadruplePurchase.setPriceIconId(R.drawable.filter_jewel_icon);
                quadruplePurchase.setName(AppInfo.getString(R.string.publish_filter_special_filter) + " - 4X");
                String count;
                if (expiredCount > 0)
                    count = String.format(Locale.KOREA, AppInfo.getString(R.string.publish_filter_usable_format), new Object[] { Integer.valueOf(expiredCount) });
                else
                    count = String.format(Locale.KOREA, AppInfo.getString(R.string.publish_filter_use_format), new Object[] { Integer.valueOf(1) });
                quadruplePurchase.setCount(count);
                quadruplePurchase.setHave(have);
                // An owned quadruple filter costs nothing
                quadruplePurchase.setPrice(!have ? this.quadrupleFilter.getBuyPrice() : 0);
                quadruplePurchase.setPurchase(true);
                quadruplePurchase.setQuadruple(true);
                this.filterPurchases.add(quadruplePurchase);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        SoundManager.getInstance().playButtonTap();
        // Both buttons share this handler, and the tap sound plays before the id is checked, so it
        // also plays for unknown ids.
        switch (view.getId())
        {
        case R.id.filter_purchase_roundedcornertextview_close:
            if (!NullInfo.isNull(this.filterPurchaseListener))
                this.filterPurchaseListener.onCancel();
            break;
        case R.id.filter_purchase_roundedcornertextview_publish:
        {
            // shortage is overwritten by each purchasable row, so after the loop it is true only
            // when the loop was left through a break.
            boolean shortage = false;
            boolean useQuadrupleFilter = false;
            boolean useNormalFilter = false;
            // Stops at the first purchase the user cannot afford and offers the shop
            for (FilterPurchase filterPurchase : this.filterPurchases)
            {
                // Rows are checked in list order, so a gold shortage on the normal row stops the
                // loop before the jewel row is looked at.
                if (filterPurchase.isPurchase())
                {
                    if (filterPurchase.isQuadruple())
                    {
                        // Compares against the live jewel balance: a price of 30 with 20 jewels
                        // gives a shortage, while an owned row (have true, price 0) never does.
                        shortage = (!filterPurchase.isHave()) && (filterPurchase.getPrice() > MyUser.getInstance().getJewelCount());
                        if (shortage)
                        {
                            MessageDialog.show(getString(R.string.error_shortage_jewel_message), AppInfo.getString(R.string.cancel), AppInfo.getString(R.string.shop_go), new OnSimpleDialogClickListener()
                            {
                                @Override
                                public void onClick(boolean isPositive)
                                {
                                    if (isPositive)
                                        FilterPurchaseFragment.this.showShopDialog(MoneyInfo.MoneyType.JEWEL);
                                }
                            });
                            // This break leaves only the for loop; shortage stays true, so
                            // onPublish below is skipped and only the dialog remains.
                            break;
                        }
                        useQuadrupleFilter = true;
                    }
                    else
                    {
                        // Same test against the gold balance. Normal rows never set isHave, so any
                        // price above the current gold count blocks publishing.
                        shortage = (!filterPurchase.isHave()) && (filterPurchase.getPrice() > MyUser.getInstance().getGoldCount());
                        if (shortage)
                        {
                            MessageDialog.show(getString(R.string.error_shortage_gold_message), AppInfo.getString(R.string.cancel), AppInfo.getString(R.string.shop_go), new OnSimpleDialogClickListener()
                            {
                                @Override
                                public void onClick(boolean isPositive)
                                {
                                    if (isPositive)
                                        FilterPurchaseFragment.this.showShopDialog(MoneyInfo.MoneyType.GOLD);
                                }
                            });
                            break;
                        }
                        useNormalFilter = true;
                    }
                }
            }
            // With no rows at all the loop does nothing, and onPublish still fires with both flags
            // false.
            if ((!shortage) && (!NullInfo.isNull(this.filterPurchaseListener)))
                this.filterPurchaseListener.onPublish(useNormalFilter, useQuadrupleFilter);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Both buttons start transparent and shifted down by a scaled 20 and slide into place over 500
     * ms. Publish starts after 700 ms and close after 900 ms, so publish appears first. It relies
     * on initUI having bound the buttons.
     */
    public void openAnim()
    {
        ViewHelper.setAlpha(this.roundedCornerTextViewPublish, 0.0F);
        ViewHelper.setTranslationY(this.roundedCornerTextViewPublish, DisplayManager.getInstance().getSameRatioResizeInt(20));
        AnimatorSet publishAnimatorSet = new AnimatorSet();
        publishAnimatorSet.playTogether(ObjectAnimator.ofFloat(this.roundedCornerTextViewPublish, "alpha", new float[] { 1.0F }), ObjectAnimator.ofFloat(this.roundedCornerTextViewPublish, "translationY", new float[] { 0.0F }));
        publishAnimatorSet.setStartDelay(700L);
        publishAnimatorSet.setDuration(500L).start();
        ViewHelper.setAlpha(this.roundedCornerTextViewClose, 0.0F);
        ViewHelper.setTranslationY(this.roundedCornerTextViewClose, DisplayManager.getInstance().getSameRatioResizeInt(20));
        AnimatorSet closeAnimatorSet = new AnimatorSet();
        closeAnimatorSet.playTogether(ObjectAnimator.ofFloat(this.roundedCornerTextViewClose, "alpha", new float[] { 1.0F }), ObjectAnimator.ofFloat(this.roundedCornerTextViewClose, "translationY", new float[] { 0.0F }));
        closeAnimatorSet.setStartDelay(900L);
        closeAnimatorSet.setDuration(500L).start();
    }

    @Override
    public void setEventListener(View view)
    {
        super.setEventListener(view);
        // Clicks on both buttons are routed to this fragment's onClick, which tells them apart by
        // view id.
        this.roundedCornerTextViewClose.setOnClickListener(this);
        this.roundedCornerTextViewPublish.setOnClickListener(this);
    }

    /**
     * Without a listener, close and publish taps only play the sound and, on shortage, show the
     * dialog.
     */
    public void setOnFilterPurchaseListener(FilterPurchaseFragment.OnFilterPurchaseListener filterPurchaseListener)
    {
        this.filterPurchaseListener = filterPurchaseListener;
    }

    /**
     * Read only in initVariables; a null filter or one of type NONE produces no normal row.
     */
    public void setUseFilter(Filter useFilter)
    {
        this.useFilter = useFilter;
    }

    /**
     * Read only in initVariables; when false, the quadruple filter is never loaded from the
     * database.
     */
    public void setUseQuadruple(boolean useQuadruple)
    {
        this.useQuadruple = useQuadruple;
    }
}
