/*
 * Hosts one purchase screen inside a dialog. The caller supplies an item type, the item and
 * optional extras. When the dialog initialises it adds a child fragment chosen by that type, wraps
 * the item in a Purchase and hands it to the fragment. The child fragment reports back through the
 * OnPurchaseListener callbacks implemented here, and each one is forwarded to the caller's
 * listener, preferring the plain listener over the return-map variant. setItem and setOther must
 * run before init, because the first panel is built from firstItemType, item, isShop and others.
 */
package com.tencent.tmgp.omawc.widget.purchase;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.dto.Contest;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.MentalityResult;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.dto.PackageItem;
import com.tencent.tmgp.omawc.dto.Purchase;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.dto.shop.NormalShop;
import com.tencent.tmgp.omawc.dto.shop.Shop;
import com.tencent.tmgp.omawc.fragment.purchase.CanvasSetPurchaseFragment;
import com.tencent.tmgp.omawc.fragment.purchase.ContestPurchaseFragment;
import com.tencent.tmgp.omawc.fragment.purchase.MentalAnalyticsPurchaseFragment;
import com.tencent.tmgp.omawc.fragment.purchase.MoneyPurchaseFragment;
import com.tencent.tmgp.omawc.fragment.purchase.NormalPurchaseFragment;
import com.tencent.tmgp.omawc.fragment.purchase.PalettePurchaseFragment;
import com.tencent.tmgp.omawc.fragment.purchase.PurchaseManageFragment;
import com.tencent.tmgp.omawc.fragment.purchase.RePublishPurchaseFragment;
import com.tencent.tmgp.omawc.fragment.purchase.WallpaperPurchaseFragment;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.PackageInfo;
import com.tencent.tmgp.omawc.util.GlobalTimer;

import java.util.HashMap;

/**
 * T is the type of the item being bought. The casts in createFragment and setData assume it
 * matches the item type, for example a Palette for PALETTE and a Shop for SHOP; a mismatch throws
 * ClassCastException.
 */
public class PurchaseDialog<T> extends BasicDialogFragment implements PurchaseManageFragment.OnPurchaseListener
{
    // 태그
    public final String CANVAS_SET_PURCHASE_TAG         = "canvas_set_purchase";
    public final String PALETTE_PURCHASE_TAG            = "palette_purchase";
    public final String MONEY_PURCHASE_TAG              = "money_purchase";
    public final String MENTAL_ANALYTICS_PURCHASE_TAG   = "mental_analytics_purchase";
    public final String WALLPAPER_PURCHASE_TAG          = "wallpaper_purchase";
    public final String SHOP_PURCHASE_TAG               = "shop_purchase";
    public final String RE_PUBLISH_TAG                  = "re_publish";
    public final String CONTEST_PURCHASE_TAG            = "contest_purchase";

    private ItemInfo.ItemType prevItemType;         // 이전 아이템 타입
    private ItemInfo.ItemType currentItemType;      // 현재 아이템 타입

    private OnPurchaseListener<T> purchaseListener; // 구매 이벤트 리스너
    private OnPurchaseReturnListener<T> purchaseReturnListener; // 구매 이벤트 리턴 리스너

    /**
     * The item passed to setItem. It is wrapped in the Purchase given to the child fragment, and
     * the same object is passed to the caller's onPurchased.
     */
    private T item;
    /**
     * Map given to setOnPurchaseReturnListener and passed as is to
     * OnPurchaseReturnListener.onPurchased; this dialog never reads it.
     */
    private HashMap<String, Object> returns;
    /**
     * Forwarded to each child fragment through setShop in setData.
     */
    private boolean isShop;
    private ItemInfo.ItemType firstItemType;                    // 처음 아이템 타입

    /**
     * Extras attached with Purchase.setOthers, but only for CANVAS_SET and WALLPAPER purchases;
     * stays null if setOther was never called.
     */
    private HashMap<String, Object> others;

    @Override
    public int getInflateResourceId()
    {
        return R.layout.dialog_purchase;
    }

    @Override
    public void init(View v)
    {
        super.init(v);

        // Shows the panel for the type given to setItem. With a null type, replace stores null,
        // hide and add both skip, and the dialog opens with an empty panel.
        replace(firstItemType);
    }

    @Override
    public void initVariables()
    {
        super.initVariables();

        // Called on every setup, whether or not a purchase follows; MoneyInfo.increase() is read
        // only in onPurchased.
        MoneyInfo.prevIncrease();
    }

    @Override
    public void initUI(View v)
    {
        super.initUI(v);
    }

    @Override
    public void initUISize(View v)
    {
        super.initUISize(v);
    }

    @Override
    public void setEventListener(View v)
    {
        super.setEventListener(v);
    }

    @Override
    public void onClose(MoneyInfo.MoneyType moneyType)
    {
        // A non-null money type turns the close into onMove(moneyType) for the caller, and a null
        // type gives a plain onClose. Only one listener is told: the plain listener if set,
        // otherwise the return listener.
        if(!NullInfo.isNull(moneyType))
        {
            if(!NullInfo.isNull(purchaseListener))
                purchaseListener.onMove(moneyType);
            else if(!NullInfo.isNull(purchaseReturnListener))
                purchaseReturnListener.onMove(moneyType);
        }
        else
        {
            if(!NullInfo.isNull(purchaseListener))
                purchaseListener.onClose();
            else if(!NullInfo.isNull(purchaseReturnListener))
                purchaseReturnListener.onClose();
        }

        // Dismissed in both branches, even when no listener was set.
        dismiss();
    }

    @Override
    public void onAD()
    {
        // An ad callback only closes the dialog; neither caller listener is notified.
        dismiss();
    }

    @Override
    public void onPurchased()
    {
        // Same listener priority as onClose; the return listener also receives the returns map.
        if(!NullInfo.isNull(purchaseListener))
            purchaseListener.onPurchased(item);
        else if(!NullInfo.isNull(purchaseReturnListener))
            purchaseReturnListener.onPurchased(item, returns);

        // Runs after the caller's onPurchased returns and before dismiss, and runs even when no
        // listener was set.
        GlobalTimer.getInstance().increase(MoneyInfo.increase());

        dismiss();
    }

    @Override
    public void onError()
    {
        // Unlike the other callbacks, an error does not dismiss, so the purchase panel stays open.
        if(!NullInfo.isNull(purchaseListener))
            purchaseListener.onError();
        else if(!NullInfo.isNull(purchaseReturnListener))
            purchaseReturnListener.onError();
    }

    /**
     * 구매 이벤트 리스너 설정 함수
     * @param purchaseListener  구매 이벤트 리스너
     */
    public void setOnPurchaseListener(OnPurchaseListener<T> purchaseListener)
    {
        this.purchaseListener = purchaseListener;
    }

    /**
     * If setOnPurchaseListener is also used, that listener takes priority in every callback and
     * this one is never called.
     */
    public void setOnPurchaseReturnListener(HashMap<String, Object> returns, OnPurchaseReturnListener<T> purchaseReturnListener)
    {
        this.returns = returns;
        this.purchaseReturnListener = purchaseReturnListener;
    }

    /**
     * Must be called before init: firstItemType picks the first panel, and isShop is passed to the
     * child fragment.
     */
    public void setItem(ItemInfo.ItemType firstItemType, T item, boolean isShop)
    {
        this.item = item;
        this.firstItemType = firstItemType;
        this.isShop = isShop;
    }

    /**
     * Read only in setData for CANVAS_SET and WALLPAPER, so it must be set before init builds the
     * panel.
     */
    public void setOther(HashMap<String, Object> others)
    {
        this.others = others;
    }

    /**
     * First removes the previous type's fragment synchronously, then reuses the new type's
     * fragment if one is found by tag, else creates it. On the call from init, prevItemType is
     * null, so nothing is removed and the fragment is added. With the same type twice, prev equals
     * the new type: hide removes that fragment, the lookup misses and a fresh fragment is added.
     */
    private void replace(ItemInfo.ItemType itemType)
    {
        prevItemType = currentItemType;
        currentItemType = itemType;

        // hide removes the fragment for prevItemType, not for itemType; itemType only guards
        // against null.
        hide(itemType);

        Fragment fragment = getCurrentFragment(itemType);

        if(NullInfo.isNull(fragment))
            add(itemType);
        else
            show(fragment, itemType);
    }

    /**
     * The fragment is filled through setData before it is attached. It is added under its type's
     * tag so getCurrentFragment can find it later. Types for which createFragment returns null add
     * nothing.
     */
    private void add(ItemInfo.ItemType itemType)
    {
        if(!NullInfo.isNull(itemType))
        {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            Fragment fragment = createFragment(itemType, item);

            if(!NullInfo.isNull(fragment))
            {
                setData(fragment, itemType, item);
                // commitAllowingStateLoss lets the add go through after the host's state was
                // saved, where commit would throw IllegalStateException; such a change can be lost
                // if that state is restored.
                ft.add(R.id.purchase_framelayout_fragment_panel, fragment, getTag(itemType)).commitAllowingStateLoss();
            }
        }
    }

    /**
     * setData runs again on a reused fragment so it gets a Purchase built from the current item
     * before it becomes visible.
     */
    private void show(Fragment fragment, ItemInfo.ItemType itemType)
    {
        if(!NullInfo.isNull(fragment) && !NullInfo.isNull(itemType))
        {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            setData(fragment, itemType, item);
            transaction.show(fragment).commitAllowingStateLoss();
        }
    }

    public void hide(ItemInfo.ItemType itemType)
    {
        if(!NullInfo.isNull(itemType))
        {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Fragment fragment = getCurrentFragment(prevItemType);

            if(!NullInfo.isNull(fragment))
            {
                transaction.remove(fragment).commitAllowingStateLoss();
                // executePendingTransactions applies the removal immediately. Without it, the
                // findFragmentByTag lookup that replace makes next would still find the removed
                // fragment.
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    private Fragment getCurrentFragment(ItemInfo.ItemType itemType)
    {
        // A null type yields null without touching the fragment manager.
        return NullInfo.isNull(itemType) ? null : getChildFragmentManager().findFragmentByTag(getTag(itemType));
    }

    /**
     * Each listed type maps to its own tag constant. A type not listed, such as PACKAGE, gets the
     * empty string.
     */
    private String getTag(ItemInfo.ItemType itemType)
    {
        String tag = "";

        if (!NullInfo.isNull(itemType))
        {
            switch (itemType)
            {
                case MENTAL_ANALYTICS:
                    tag = MENTAL_ANALYTICS_PURCHASE_TAG;
                    break;
                case MONEY:
                    tag = MONEY_PURCHASE_TAG;
                    break;
                case WALLPAPER:
                    tag = WALLPAPER_PURCHASE_TAG;
                    break;
                case PALETTE:
                    tag = PALETTE_PURCHASE_TAG;
                    break;
                case SHOP:
                    tag = SHOP_PURCHASE_TAG;
                    break;
                case RE_PUBLISH:
                    tag = RE_PUBLISH_TAG;
                    break;
                case CONTEST:
                    tag = CONTEST_PURCHASE_TAG;
                    break;
                case CANVAS_SET:
                    tag = CANVAS_SET_PURCHASE_TAG;
                    break;
                default:
                    tag = "";
                    break;
            }
        }
        return tag;
    }

    /**
     * SHOP is the only case that looks inside the item: a MONEY shop gets MoneyPurchaseFragment, a
     * PACKAGE shop gets NormalPurchaseFragment, and any other shop gets ContestPurchaseFragment.
     * Types without a case return null.
     */
    private Fragment createFragment(ItemInfo.ItemType itemType, T item)
    {
        Fragment fragment = null;
        if(!NullInfo.isNull(itemType))
        {
            switch (itemType)
            {
                case MENTAL_ANALYTICS:
                    fragment = new MentalAnalyticsPurchaseFragment();
                    break;
                case MONEY:
                    fragment = new MoneyPurchaseFragment();
                    break;
                case WALLPAPER:
                    fragment = new WallpaperPurchaseFragment();
                    break;
                case PALETTE:
                    fragment = new PalettePurchaseFragment();
                    break;
                case RE_PUBLISH:
                    fragment = new RePublishPurchaseFragment();
                    break;
                case SHOP:
                    // The item must be a Shop whenever the type is SHOP.
                    Shop shop = (Shop) item;

                    if (shop.getItemType() == ItemInfo.ItemType.MONEY)
                        fragment = new MoneyPurchaseFragment();
                    else if (shop.getItemType() == ItemInfo.ItemType.PACKAGE)
                        fragment = new NormalPurchaseFragment();
                    else
                        fragment = new ContestPurchaseFragment();
                    break;
                case CONTEST:
                    fragment = new ContestPurchaseFragment();
                    break;
                case CANVAS_SET:
                    fragment = new CanvasSetPurchaseFragment();
                    break;
                default:
                    break;
            }
        }

        return fragment;
    }

    /**
     * Does nothing if any argument is null, so a null item leaves the fragment without a Purchase,
     * shop flag or listener. Otherwise every fragment also gets isShop and this dialog as
     * listener, which relies on each created fragment being a PurchaseManageFragment.
     */
    private void setData(Fragment fragment, ItemInfo.ItemType itemType, T item)
    {
        if(!NullInfo.isNull(fragment) && !NullInfo.isNull(itemType) && !NullInfo.isNull(item))
        {
            Purchase purchase = null;

            switch(itemType)
            {
                case CANVAS_SET:
                    CanvasSet canvasSet = (CanvasSet) item;

                    // A product sequence of 0 builds an ITEM purchase keyed by the canvas set's
                    // own sequence. Any other value, for example 12, builds a purchase from
                    // productSeq 12 and the product code.
                    if(canvasSet.getProductSeq() == 0)
                        purchase = new Purchase(Purchase.PurchaseType.ITEM, ItemInfo.ItemType.CANVAS_SET, canvasSet, canvasSet.getCanvasSetSeq());
                    else
                        purchase = new Purchase(ItemInfo.ItemType.CANVAS_SET, canvasSet, canvasSet.getProductSeq(), canvasSet.getProductCode());

                    purchase.setOthers(others);

                    ((CanvasSetPurchaseFragment) fragment).setPurchase(purchase);
                    break;
                case PALETTE:
                    Palette palette = (Palette) item;
                    ((PalettePurchaseFragment) fragment).setPurchase(new Purchase(Purchase.PurchaseType.ITEM, itemType, palette, palette.getPaletteSeq()));
                    break;
                case MONEY:
                    Money money = (Money) item;
                    ((MoneyPurchaseFragment) fragment).setPurchase(new Purchase(Purchase.PurchaseType.EXCHANGE, itemType, money, money.getMoneySeq()));
                    break;
                case MENTAL_ANALYTICS:
                    MentalityResult result = (MentalityResult) item;
                    ((MentalAnalyticsPurchaseFragment) fragment).setPurchase(new Purchase(Purchase.PurchaseType.ITEM, itemType, result, -1));
                    break;
                case WALLPAPER:
                    // A WALLPAPER item is a CanvasSet and, like CANVAS_SET, carries the others
                    // map.
                    CanvasSet wallpaper = (CanvasSet) item;
                    Purchase purchase1 = new Purchase(Purchase.PurchaseType.ITEM, itemType, wallpaper, -1);
                    purchase1.setOthers(others);
                    ((WallpaperPurchaseFragment) fragment).setPurchase(purchase1);
                    break;
                case RE_PUBLISH:
                    Gallery gallery = (Gallery) item;
                    ((RePublishPurchaseFragment) fragment).setPurchase(new Purchase(Purchase.PurchaseType.ITEM, itemType, gallery, -1));
                    break;
                case SHOP:
                    Shop shop = (Shop) item;

                    if (shop.getItemType() == ItemInfo.ItemType.MONEY)
                    {
                        money = convertShopToMoney(shop);

                        // IN_APP shop money is built from the product id taken from the shop's
                        // product code; other purchase types keep the shop's type and the money
                        // sequence.
                        if(shop.getPurchaseType() == Purchase.PurchaseType.IN_APP)
                            ((MoneyPurchaseFragment) fragment).setPurchase(new Purchase(ItemInfo.ItemType.MONEY, money, money.getMoneySeq(), money.getProductId()));
                        else
                            ((MoneyPurchaseFragment) fragment).setPurchase(new Purchase(shop.getPurchaseType(), ItemInfo.ItemType.MONEY, money, money.getMoneySeq()));
                    } else if (shop.getItemType() == ItemInfo.ItemType.PACKAGE)
                    {
                        ((NormalPurchaseFragment) fragment).setPurchase(new Purchase(shop.getPurchaseType(), shop.getItemType(), (NormalShop) shop, shop.getShopSeq()));
                    }
                    // A shop entry that is neither MONEY nor PACKAGE gets no Purchase here; only
                    // the shop flag and listener are applied.
                    break;
                case CONTEST:
                    Contest contest = (Contest) item;
                    ((ContestPurchaseFragment) fragment).setPurchase(new Purchase(Purchase.PurchaseType.ITEM, itemType, contest, -1));
                    break;
            }

            ((PurchaseManageFragment) fragment).setShop(isShop);
            ((PurchaseManageFragment) fragment).setOnPurchaseListener(this);
        }
    }

    /**
     * Fills the Money from getSingleMoney, or a new one when that is null, and overwrites it with
     * shop fields. For example, shop sequence 7 gives money sequence 7 whatever the single money
     * held before, and productId becomes the shop's product code.
     */
    private Money convertShopToMoney(Shop shop)
    {
        Money money = shop.getSingleMoney();

        if (NullInfo.isNull(money))
            money = new Money();

        money.setMoneySeq(shop.getShopSeq());
        money.setImgId(shop.getImgId());
        money.setTitleId(shop.getTitleId());
        money.setDetailId(shop.getDetailId());
        money.setPrice(shop.getPrice());
        money.setProductId(shop.getProductCode());

        return money;
    }

    /**
     * The package type is MONEY when the shop lists at least one money entry, and null for an
     * empty list; getMoneys must not return null.
     */
    private PackageItem convertShopToPackage(NormalShop shop)
    {
        PackageItem packageItem = new PackageItem();
        packageItem.setPackageType(shop.getMoneys().size() > 0 ? PackageInfo.PackageType.MONEY : null);
        packageItem.setPackageSeq(shop.getShopSeq());
        packageItem.setMoneys(shop.getMoneys());
        packageItem.setImgId(shop.getImgId());
        packageItem.setTitleId(shop.getTitleId());
        packageItem.setDetailId(shop.getDetailId());
        packageItem.setDetailImgId(shop.getDetailImgId());
        packageItem.setOriginPrice(shop.getOriginPrice());
        packageItem.setPrice(shop.getPrice());
        packageItem.setProductId(shop.getProductCode());

        return packageItem;
    }

    /**
     * 구매 이벤트 리스너
     */
    public interface OnPurchaseListener<T>
    {
        /**
         * onClose and onMove come just before the dialog dismisses itself; onError leaves it open.
         */
        void onClose();
        void onPurchased(T item);
        void onMove(MoneyInfo.MoneyType moneyType);
        void onError();
    }

    /**
     * Same callbacks as OnPurchaseListener, except that onPurchased also receives the map given to
     * setOnPurchaseReturnListener.
     */
    public interface OnPurchaseReturnListener<T>
    {
        void onClose();
        void onPurchased(T item, HashMap<String, Object> returns);
        void onMove(MoneyInfo.MoneyType moneyType);
        void onError();
    }
}
