/*
 * Shows a purchase popup for a single item of type T, lets subclasses fill its views through
 * abstract hooks, animates it open, and sends the purchase to the server when the money button is
 * tapped. setPurchase, setOnPurchaseListener and setShop feed the shared state that every hook and
 * request reads, so they must be set before the first layout pass fires. A money tap goes through
 * requestPurchaseToServer, which picks an endpoint from the purchase type and item type. Server
 * replies come back to onResponse and then through ServerManager to onResult, where the purchased
 * hook runs and an optional decrease animation plays before onPurchased. IN_APP purchases take a
 * longer path: charge ready, then the MsdkManager payment flow, then charge complete. Each failure
 * path closes LoadProgress and reports onError to the listener.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.util.anim.OverBounceInterpolator;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerLinearLayout;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeTextView;
import com.tencent.tmgp.omawc.dto.Contest;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.MentalityResult;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.dto.Purchase;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.ShopInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.msdk.MsdkManager;
import com.tencent.tmgp.omawc.widget.AccountLinkedDialog;
import com.tencent.tmgp.omawc.widget.shop.ShopDialog;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 구매 관리 Fragment
 */
public abstract class PurchaseManageFragment<T> extends BasicFragment implements View.OnClickListener, Server.OnServerListener, ServerManager.OnServerManagerListener {
    /**
     * Reads the item straight from purchase, so setPurchase must have been called first; if
     * purchase is null this throws a NullPointerException. Every hook in init's layout callback
     * gets its argument from here.
     */
    private T getItem() {
        return purchase.getItem();
    }

    protected abstract void setClose(IconView close);

    /**
     * Gets the description image view, the main description text and the withdrawal-subscription
     * text, so the subclass decides what each one shows for this item.
     */
    protected abstract void setDescription(LoadImageView loadImageView, ResizeTextView descriptionTxv, ResizeTextView withdrawalSubscriptionTxv, T description);

    protected abstract void setImg(FrameLayout panel, T back);

    /**
     * Gets both the price views and the original-price panel; the panel's margin is set in
     * initUISize, but whether it shows is left to the subclass.
     */
    protected abstract void setMoney(RoundedCornerFrameLayout panel, IconView icon, ResizeTextView text, FrameLayout originMoneyPanel, ResizeTextView originMoneyTxv, T money);

    protected abstract void setTitle(ResizeTextView title, T subTitle);

    protected abstract void setSubTitle(StrokeTextView title, T subTitle);

    protected abstract void setAD(RoundedCornerFrameLayout panel, IconView icon, ResizeTextView text, T ad);

    protected abstract void setRecommend(FrameLayout panel, T recommend);

    /**
     * The returned value becomes the title's color filter in init's layout callback.
     */
    protected abstract int getTitleColor(T back);

    /**
     * The returned color fills the ad button's rounded corner, which init draws with a scaled
     * radius of 10.
     */
    protected abstract int getAdColor(T back);

    protected abstract int getMoneyColor(T money);

    /**
     * Runs when the recommend panel's animator set ends. That set starts at 900 ms with a 500 ms
     * duration, so it is among the last open animations to finish.
     */
    protected abstract void openAnimEnd();

    /**
     * Called from onResult after a successful purchase. The subclass fills the decrease icon and
     * text and returns true to play decreaseAnim, which holds back onPurchased until the animation
     * ends; returning false calls onPurchased at once.
     */
    protected abstract boolean useDecreaseAnim(IconView iconViewDecreaseMoney, ResizeTextView resizeTextViewDecreaseMoney, T money);

    /**
     * Called first in onResult, with the map that ServerManager built from the server reply,
     * before the progress indicator closes.
     */
    protected abstract void purchased(T back, HashMap<String, Object> po);

    /**
     * Callbacks the host uses to react to the popup; all of them are skipped while
     * purchaseListener is null.
     */
    public static interface OnPurchaseListener {
        /**
         * The argument is null for a plain close. In shop mode, when the user accepts the shop
         * prompt after a shortage error, it carries the currency that was short.
         */
        void onClose(MoneyInfo.MoneyType moneyType);

        void onAD();

        void onError();

        void onPurchased();
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_purchase;
    }

    /**
     * View fields are bound in initUI and used by init's layout callback, openAnim and
     * decreaseAnim.
     */
    private FrameLayout frameLayoutImgPanel, frameLayoutRecommendPanel, frameLayoutOriginMoneyPanel;
    private IconView iconViewClose, iconViewAD, iconViewMoney;
    /**
     * Protected so that subclasses can fill them in useDecreaseAnim before decreaseAnim moves the
     * panel that holds them.
     */
    protected IconView iconViewDecreaseMoney;
    private LoadImageView loadImageViewDescriptionImg;
    protected LinearLayout linearLayoutDecreaseMoneyPanel;
    private ResizeTextView resizeTextViewTitle, resizeTextViewDescription, resizeTextViewAD, resizeTextViewMoney, resizeTextViewOriginMoney, resizeTextViewWithdrawalSubscription;
    protected ResizeTextView resizeTextViewDecreaseMoney;
    private StrokeTextView strokeTextViewSubTitle;
    private RoundedCornerLinearLayout roundedCornerLinearLayoutContentPanel;
    protected RoundedCornerFrameLayout roundedCornerFrameLayoutAd, roundedCornerFrameLayoutMoney;

    /**
     * Protected so that subclasses can report events themselves; every call site here checks it
     * for null first.
     */
    protected OnPurchaseListener purchaseListener;
    /**
     * Holds the item, its purchase and item types, sequence numbers, product id and the optional
     * others map that getOther and setOther read and write.
     */
    private Purchase<T> purchase;
    /**
     * Holds the last answer from the useDecreaseAnim hook, written in onResult.
     */
    private boolean useDecreaseAnim;
    /**
     * Decides what a shortage error offers: true closes the popup with the short currency, false
     * opens ShopDialog on top of it.
     */
    protected boolean isShop;
    public PurchaseManageFragment() {

    }




    @Override
    public void init(View root) {
        // Filling the views waits until the first global layout, so the hooks and rounded-corner
        // setup run on views that have been measured.
        super.init(root);
        iconViewClose.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call so the fill-in and openAnim run only
                // once. The older method name is used below API 16, where the newer one does not
                // exist.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    iconViewClose.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    iconViewClose.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                setClose(iconViewClose);
                setImg(frameLayoutImgPanel, getItem());
                setTitle(resizeTextViewTitle, getItem());
                setSubTitle(strokeTextViewSubTitle, getItem());
                setDescription(loadImageViewDescriptionImg, resizeTextViewDescription, resizeTextViewWithdrawalSubscription, getItem());
                setAD(roundedCornerFrameLayoutAd, iconViewAD, resizeTextViewAD, getItem());
                setMoney(roundedCornerFrameLayoutMoney, iconViewMoney, resizeTextViewMoney, frameLayoutOriginMoneyPanel, resizeTextViewOriginMoney, getItem());
                setRecommend(frameLayoutRecommendPanel, getItem());
                resizeTextViewTitle.setColorFilter(getTitleColor(getItem()));
                // The corner radius is 10 design units scaled by DisplayManager; the ad and money
                // buttons share the same radius.
                roundedCornerFrameLayoutAd.setRoundedCorner(getAdColor(getItem()), DisplayManager.getInstance().getSameRatioResizeInt(10), true);
                roundedCornerFrameLayoutMoney.setRoundedCorner(getMoneyColor(getItem()), DisplayManager.getInstance().getSameRatioResizeInt(10), true);
                // openAnim runs last, after every view has its content and colors.
                openAnim();
            }
        });
    }

    @Override
    public void initUI(View root) {
        super.initUI(root);
        frameLayoutImgPanel = (FrameLayout)root.findViewById(R.id.purchase_framelayout_img_panel);
        frameLayoutRecommendPanel = (FrameLayout)root.findViewById(R.id.purchase_framelayout_recommend_panel);
        frameLayoutOriginMoneyPanel = (FrameLayout)root.findViewById(R.id.purchase_framelayout_origin_money_panel);
        iconViewClose = (IconView)root.findViewById(R.id.purchase_iconview_close);
        iconViewAD = (IconView)root.findViewById(R.id.purchase_iconview_ad);
        iconViewMoney = (IconView)root.findViewById(R.id.purchase_iconview_money);
        iconViewDecreaseMoney = (IconView) root.findViewById(R.id.purchase_iconview_decrease_money);
        loadImageViewDescriptionImg = (LoadImageView)root.findViewById(R.id.purchase_loadimageview_description_img);
        linearLayoutDecreaseMoneyPanel = (LinearLayout) root.findViewById(R.id.purchase_linearlayout_decrease_money_panel);
        resizeTextViewTitle = (ResizeTextView)root.findViewById(R.id.purchase_resizetextview_title);
        resizeTextViewDescription = (ResizeTextView)root.findViewById(R.id.purchase_resizetextview_description);
        resizeTextViewAD = (ResizeTextView)root.findViewById(R.id.purchase_resizetextview_ad);
        resizeTextViewMoney = (ResizeTextView)root.findViewById(R.id.purchase_resizetextview_money);
        resizeTextViewOriginMoney = (ResizeTextView)root.findViewById(R.id.purchase_resizetextview_origin_money);
        resizeTextViewDecreaseMoney =(ResizeTextView)root.findViewById(R.id.purchase_resizetextview_decrease_money);
        resizeTextViewWithdrawalSubscription = (ResizeTextView)root.findViewById(R.id.purchase_resizetextview_withdrawal_subscription);
        roundedCornerLinearLayoutContentPanel = (RoundedCornerLinearLayout)root.findViewById(R.id.purchase_roundedcornerlinearlayout_content_panel);
        roundedCornerFrameLayoutAd = (RoundedCornerFrameLayout)root.findViewById(R.id.purchase_roundedcornerframelayout_ad);
        roundedCornerFrameLayoutMoney = (RoundedCornerFrameLayout)root.findViewById(R.id.purchase_roundedcornerframelayout_money);
        strokeTextViewSubTitle = (StrokeTextView) root.findViewById(R.id.purchase_stroketextview_sub_title);
    }

    @Override
    public void initUISize(View root) {
        // Sizes and margins are given in design units and scaled by DisplayManager at the same
        // ratio, so the layout keeps its proportions on any screen.
        super.initUISize(root);
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewClose, 116, 116);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewTitle, 556, 100);
        DisplayManager.getInstance().changeSameRatioLayoutParam(strokeTextViewSubTitle, -1, 100);
        DisplayManager.getInstance().changeSameRatioLayoutParam(roundedCornerFrameLayoutAd, -1, 100);
        DisplayManager.getInstance().changeSameRatioLayoutParam(roundedCornerFrameLayoutMoney, -1, 100);

        DisplayManager.getInstance().changeSameRatioMargin(root.findViewById(R.id.purchase_basicscrollview_description), 0, 54, 0, 54);
        DisplayManager.getInstance().changeSameRatioMargin(frameLayoutImgPanel, 0, 92, 0, 50);
        DisplayManager.getInstance().changeSameRatioMargin(frameLayoutOriginMoneyPanel, 0, 0, 10, 0);
        DisplayManager.getInstance().changeSameRatioMargin(frameLayoutRecommendPanel, 0, 0, 0, 24);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewAD, 14, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewMoney, 24, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(loadImageViewDescriptionImg, 0, 54, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(roundedCornerLinearLayoutContentPanel, 34, 0, 34, 60);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewDescription, 48, 0, 48, 0);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewDecreaseMoney, 10, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewWithdrawalSubscription, 48, 0, 48, 24);
        DisplayManager.getInstance().changeSameRatioMargin(roundedCornerFrameLayoutAd, 48, 54, 48, 24);
        DisplayManager.getInstance().changeSameRatioMargin(roundedCornerFrameLayoutMoney, 48, 0, 48, 48);
        DisplayManager.getInstance().changeSameRatioMargin(strokeTextViewSubTitle, 48, 44, 48, 0);
    }

    @Override
    public void setEventListener(View root) {
        // Only the close icon and the ad and money buttons are clickable, and all three go to
        // onClick.
        super.setEventListener(root);
        iconViewClose.setOnClickListener(this);
        roundedCornerFrameLayoutAd.setOnClickListener(this);
        roundedCornerFrameLayoutMoney.setOnClickListener(this);
    }


    @Override
    public void error(int code) {
        super.error(code);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onClick(View v) {
        // isWorking becomes true once decreaseAnim sets stats to WORKING, so taps are ignored
        // while that animation runs.
        if(!isWorking()) {
            SoundManager.getInstance().playButtonTap();
            // With no listener, the tap sound still plays but nothing else happens, and that
            // includes the purchase request.
            if(!NullInfo.isNull(purchaseListener)) {
                switch(v.getId()) {
                    case R.id.purchase_iconview_close:
                        purchaseListener.onClose(null);
                        break;
                    case R.id.purchase_roundedcornerframelayout_ad:
                        purchaseListener.onAD();
                        break;
                    // The money button starts the purchase here instead of through the listener;
                    // the listener hears only the result.
                    case R.id.purchase_roundedcornerframelayout_money:
                        requestPurchaseToServer();
                        break;
                }
            }
        }
    }

    @Override
    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, final ErrorInfo errorInfo) {
        // These three codes are the ones the dialogs below map to a currency: 632 to HEART, 634 to
        // GOLD and 633 to JEWEL. Any other code goes to the generic ErrorDialog.
        if(errorInfo.getErrorCode() == 632 || errorInfo.getErrorCode() == 634 || errorInfo.getErrorCode() == 633) {
            // In shop mode, accepting the prompt closes the popup with the currency so the host
            // can handle it. Otherwise the branch below opens ShopDialog over this popup.
            if(isShop) {
                MessageDialog.show(errorInfo.getError(), AppInfo.getString(R.string.cancel), AppInfo.getString(R.string.shop_go), new OnSimpleDialogClickListener() {
                    @Override
                    public void onClick(boolean isOK) {
                        if (isOK) {
                            // JEWEL is the starting value, so the type is never null even though
                            // only these three codes reach this point.
                            MoneyInfo.MoneyType moneyType = MoneyInfo.MoneyType.JEWEL;
                            if (errorInfo.getErrorCode() == 632) {
                                moneyType = MoneyInfo.MoneyType.HEART;
                            } else if (errorInfo.getErrorCode() == 634) {
                                moneyType = MoneyInfo.MoneyType.GOLD;
                            } else if (errorInfo.getErrorCode() == 633) {
                                moneyType = MoneyInfo.MoneyType.JEWEL;
                            }
                            if(!NullInfo.isNull(purchaseListener)) {
                                purchaseListener.onClose(moneyType);
                            }
                        }
                    }
                });
            } else {
                MessageDialog.show(errorInfo.getError(), AppInfo.getString(R.string.cancel), AppInfo.getString(R.string.shop_go), new OnSimpleDialogClickListener() {
                    @Override
                    public void onClick(boolean isOK) {
                        if (isOK) {
                            MoneyInfo.MoneyType moneyType = MoneyInfo.MoneyType.JEWEL;
                            if (errorInfo.getErrorCode() == 632) {
                                moneyType = MoneyInfo.MoneyType.HEART;
                            } else if (errorInfo.getErrorCode() == 634) {
                                moneyType = MoneyInfo.MoneyType.GOLD;
                            } else if (errorInfo.getErrorCode() == 633) {
                                moneyType = MoneyInfo.MoneyType.JEWEL;
                            }
                            showShopDialog(moneyType);
                        }
                    }
                });
            }
        } else {
            ErrorDialog.show(errorInfo);
        }
        // These steps run as soon as the error arrives, before the user answers any dialog, so
        // onError comes before any later onClose.
        LoadProgress.close();
        if(!NullInfo.isNull(purchaseListener)) {
            purchaseListener.onError();
        }
    }

    @Override
    public void onResponse(NetInfo.RequestAPI requestAPI, final Server.Result result) {
        switch(requestAPI) {
            case USER_CHARGE_READY:
                try {
                    // A reply without secret_code throws JSONException and falls to the outer
                    // catch, which shows the generic error.
                    final String token = result.getData().getString("secret_code");
                    try {
                        // IN_APP purchases must hold a Money item. A wrong type throws
                        // ClassCastException, and the inner catch on Throwable handles it the same
                        // way as a payment SDK failure.
                        int amount = ((Money) purchase.getItem()).getAmount();
                        // The order matters: the manager is cleared and given the current context
                        // before inAppInit registers the listener that buyGame's outcome is
                        // delivered to.
                        MsdkManager.getInstance().clear();
                        MsdkManager.getInstance().setContext(getContext());
                        MsdkManager.getInstance().inAppInit(new MyOnMidasPayListener(result, token));
                        MsdkManager.getInstance().buyGame(amount, false);

                    } catch(Throwable t) {
                        t.printStackTrace();
                        ErrorDialog.show(AppInfo.getString(R.string.error_message));
                        LoadProgress.close();
                        if(!NullInfo.isNull(purchaseListener)) {
                            purchaseListener.onError();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ErrorDialog.show(AppInfo.getString(R.string.error_message));
                    LoadProgress.close();
                    if(!NullInfo.isNull(purchaseListener)) {
                        purchaseListener.onError();
                    }
                }
                break;
            default:
                ServerManager.buy(result, this);
                break;
        }
    }

    /**
     * Bridges the payment result back to the server. It keeps the charge-ready token that
     * requestChargeComplete must send on success.
     */
    class MyOnMidasPayListener implements MsdkManager.OnMidasPayListener {

        Server.Result result;
        String token;

        public MyOnMidasPayListener(Server.Result result, String token) {
            this.result = result;
            this.token = token;
        }

        @Override
        public void onMidasPay(APMidasResponse response) {
            Log.d("onMidasPay resultCode:" + response.resultCode
                    + " Msg:" + response.resultMsg
                    + " payChannel:" + response.payChannel
                    + " payState:" + response.payState
                    + " provideState:" + response.provideState
                    + " saveNum:" + response.realSaveNum
                    + " response.resultInerCode:" + response.resultInerCode
                    + " extendInfo:" + response.extendInfo);

            // Only resultCode 0 leads to the server-side charge completion. Code 2 shows the
            // pay-fail message and every other code shows the retry message, then the progress
            // closes and onError is reported.
            if (response.resultCode == 0) {
                requestChargeComplete(token);
            } else {
                Log.d("not PAYRESULT_SUCC");
                if(response.resultCode == 2) {
                    MessageDialog.showSingle(AppInfo.getString(R.string.error_pay_fail));
                } else {
                    MessageDialog.showSingle(AppInfo.getString(R.string.error_pay_retry));
                }
                LoadProgress.close();
                if(!NullInfo.isNull(purchaseListener)) {
                    purchaseListener.onError();
                }
            }
        }

        @Override
        public void onLogin() {
            LoadProgress.close();
        }
    }

    @Override
    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> po) {
        purchased(getItem(), po);
        LoadProgress.close();
        useDecreaseAnim = useDecreaseAnim(iconViewDecreaseMoney, resizeTextViewDecreaseMoney, getItem());
        // When the animation runs, onPurchased is called from its end listener, not here.
        if(useDecreaseAnim) {
            decreaseAnim();
        } else {
            if(!NullInfo.isNull(purchaseListener)) {
                purchaseListener.onPurchased();
            }
        }
    }

    @Override
    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
        ErrorDialog.show(errorInfo);
        LoadProgress.close();
        if(!NullInfo.isNull(purchaseListener)) {
            purchaseListener.onError();
        }
    }

    public void setOnPurchaseListener(OnPurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    public void setPurchase(Purchase<T> purchase) {
        this.purchase = purchase;
    }

    public void setShop(boolean isShop) {
        this.isShop = isShop;
    }
    // ================================================================================================================
            // sub
            // ================================================================================================================
    protected void requestPurchaseToServer() {
            LoadProgress.start();
            if(purchase.getPurchaseType() == Purchase.PurchaseType.ITEM) {
                if(purchase.getItemType() == ItemInfo.ItemType.MENTAL_ANALYTICS) {
                    // MENTAL_ANALYTICS requires a MentalityResult item; its file sequence
                    // identifies what is bought.
                    MentalityResult mentalityResult = (MentalityResult)purchase.getItem();
                    new Server().post(NetInfo.RequestAPI.USER_BUY_MENTALANALYTICS)
                    .listener(this)
                    .param("login_token", MyUser.getInstance().getLoginToken())
                    .param("file_seq", mentalityResult.getFileSeq())
                    .param("openid", MsdkManager.getInstance().getOpenID())
                    .param("openkey", MsdkManager.getInstance().getOpenKey())
                    .param("pf", MsdkManager.getInstance().getPf())
                    .param("pfkey", MsdkManager.getInstance().getPfKey())
                    .param("pay_token", MsdkManager.getInstance().getPayToken())
                    .param("session_id", MsdkManager.getInstance().getSessionId())
                    .param("session_type", MsdkManager.getInstance().getSessionType())
                    .request();
                } else if(purchase.getItemType() == ItemInfo.ItemType.WALLPAPER) {
                    // The wallpaper type comes from the others map. If the map or the key is
                    // missing, getOther returns null and the unboxing to int throws a
                    // NullPointerException.
                    int wallpaperType = (Integer)getOther("wallpaper_type");
                    new Server().post(NetInfo.RequestAPI.USER_MAKE_BACKGROUND)
                    .listener(this)
                    .param("login_token", MyUser.getInstance().getLoginToken())
                    .param("set_type", wallpaperType)
                    .param("openid", MsdkManager.getInstance().getOpenID())
                    .param("openkey", MsdkManager.getInstance().getOpenKey())
                    .param("pf", MsdkManager.getInstance().getPf())
                    .param("pfkey", MsdkManager.getInstance().getPfKey())
                    .param("pay_token", MsdkManager.getInstance().getPayToken())
                    .param("session_id", MsdkManager.getInstance().getSessionId())
                    .param("session_type", MsdkManager.getInstance().getSessionType())
                    .request();
                } else if(purchase.getItemType() == ItemInfo.ItemType.RE_PUBLISH) {
                    // RE_PUBLISH requires a Gallery item and sends its file sequence.
                    Gallery gallery = (Gallery)purchase.getItem();
                    new Server().post(NetInfo.RequestAPI.USER_PULLING_COLORCURE)
                    .listener(this)
                    .param("login_token", MyUser.getInstance().getLoginToken())
                    .param("file_seq", gallery.getFileSeq())
                    .param("openid", MsdkManager.getInstance().getOpenID())
                    .param("openkey", MsdkManager.getInstance().getOpenKey())
                    .param("pf", MsdkManager.getInstance().getPf())
                    .param("pfkey", MsdkManager.getInstance().getPfKey())
                    .param("pay_token", MsdkManager.getInstance().getPayToken())
                    .param("session_id", MsdkManager.getInstance().getSessionId())
                    .param("session_type", MsdkManager.getInstance().getSessionType())
                    .request();
                } else if(purchase.getItemType() == ItemInfo.ItemType.CONTEST) {
                    // CONTEST requires a Contest item and sends its contest sequence to join it.
                    Contest contest = (Contest)purchase.getItem();
                    new Server().post(NetInfo.RequestAPI.PLAY_JOIN_CONTEST)
                    .listener(this)
                    .param("login_token", MyUser.getInstance().getLoginToken())
                    .param("contest_seq", contest.getContestSeq())
                    .param("openid", MsdkManager.getInstance().getOpenID())
                    .param("openkey", MsdkManager.getInstance().getOpenKey())
                    .param("pf", MsdkManager.getInstance().getPf())
                    .param("pfkey", MsdkManager.getInstance().getPfKey())
                    .param("pay_token", MsdkManager.getInstance().getPayToken())
                    .param("session_id", MsdkManager.getInstance().getSessionId())
                    .param("session_type", MsdkManager.getInstance().getSessionType())
                    .request();
                } else {
                    // Any other item type uses the generic buy endpoint with both the item
                    // sequence and the item type's sequence.
                    new Server().post(NetInfo.RequestAPI.USER_BUY_ITEM)
                    .listener(this)
                    .param("login_token", MyUser.getInstance().getLoginToken())
                    .param("item_seq", purchase.getItemSeq())
                    .param("item_type", purchase.getItemType().getItemTypeSeq())
                    .param("openid", MsdkManager.getInstance().getOpenID())
                    .param("openkey", MsdkManager.getInstance().getOpenKey())
                    .param("pf", MsdkManager.getInstance().getPf())
                    .param("pfkey", MsdkManager.getInstance().getPfKey())
                    .param("pay_token", MsdkManager.getInstance().getPayToken())
                    .param("session_id", MsdkManager.getInstance().getSessionId())
                    .param("session_type", MsdkManager.getInstance().getSessionType())
                    .request();
                }
            } else if(purchase.getPurchaseType() == Purchase.PurchaseType.EXCHANGE) {
                // EXCHANGE uses the same endpoint as generic items but sends the sequence as
                // package_seq and sends no item type.
                new Server().post(NetInfo.RequestAPI.USER_BUY_ITEM)
                .listener(this)
                .param("login_token", MyUser.getInstance().getLoginToken())
                .param("package_seq", purchase.getItemSeq())
                .param("openid", MsdkManager.getInstance().getOpenID())
                .param("openkey", MsdkManager.getInstance().getOpenKey())
                .param("pf", MsdkManager.getInstance().getPf())
                .param("pfkey", MsdkManager.getInstance().getPfKey())
                .param("pay_token", MsdkManager.getInstance().getPayToken())
                .param("session_id", MsdkManager.getInstance().getSessionId())
                .param("session_type", MsdkManager.getInstance().getSessionType())
                .request();
            } else if(purchase.getPurchaseType() == Purchase.PurchaseType.IN_APP) {
                // IN_APP goes through the charge-ready step first. Its reply is handled by the
                // USER_CHARGE_READY case in onResponse.
                requestUserChangeReady();
            }
    }

    private void requestUserChangeReady() {
        // Unlike the other requests, this one sends the user sequence and none of the MsdkManager
        // session fields; the product is identified by the purchase's item sequence.
        new Server().post(NetInfo.RequestAPI.USER_CHARGE_READY)
                .listener(this)
                .param("user_seq", MyUser.getInstance().getUserSeq())
                .param("login_token", MyUser.getInstance().getLoginToken())
                .param("product_seq", purchase.getItemSeq())
                .param("charge_type", 0)
                .request();
    }

    private void requestGetBalanceToServer() {
        // A separate listener is used, so the reply is not handled as a purchase: a response goes
        // to ServerManager.reward, and request and process errors are ignored.
        Server.OnServerListener listener = new Server.OnServerListener(){
            @Override
            public void onResponse(NetInfo.RequestAPI api, Server.Result result) {
                ServerManager.reward(result, new ServerManager.OnServerManagerListener() {
                    @Override
                    public void onResult(NetInfo.RequestAPI api, HashMap<String, Object> po) {
                        Log.d("payTest requestGetBalanceToServer success");
                    }

                    @Override
                    public void onProcessError(NetInfo.RequestAPI api, ErrorInfo errorInfo) {

                    }
                });
            }

            @Override
            public void onRequestError(NetInfo.RequestAPI api, Server.Result result, ErrorInfo errorInfo) {

            }
        };
        // Called only after charge completion fails, to sync the jewel balance with the server.
        new Server().post(NetInfo.RequestAPI.USER_SET_BALANCEJEWEL)
                .listener(listener)
                .param("login_token", MyUser.getInstance().getLoginToken())
                .param("openid", MsdkManager.getInstance().getOpenID())
                .param("openkey", MsdkManager.getInstance().getOpenKey())
                .param("pf", MsdkManager.getInstance().getPf())
                .param("pfkey", MsdkManager.getInstance().getPfKey())
                .param("pay_token", MsdkManager.getInstance().getPayToken())
                .param("session_id", MsdkManager.getInstance().getSessionId())
                .param("session_type", MsdkManager.getInstance().getSessionType())
                .request();
    }

    private void showAccountLinkedDialog() {
        // Opens the account-linked dialog only when a live current activity exists.
        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();
        // 현재 activity가 없을 경우 pass
        if(!NullInfo.isNull(basicActivity) && !basicActivity.isFinishing()) {
            FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();
            // The tag lookup keeps a second copy from opening while one with the same tag is
            // already attached.
            if(!NullInfo.isNull(fragmentManager) && NullInfo.isNull(fragmentManager.findFragmentByTag("account_linked"))) {
                AccountLinkedDialog accountLinkedDialog = AccountLinkedDialog.newInstance();
                accountLinkedDialog.show(fragmentManager, "account_linked");
            }
        }
    }

    /**
     * Final step of an in-app purchase after the payment SDK reports success. It sends the
     * charge-ready token and the product sequence that ShopInfo derives from the product id.
     */
    private void requestChargeComplete(String token) {
        new Server().post(NetInfo.RequestAPI.USER_CHARGE_COMPLETE)
                .listener(new Server.OnServerListener() {

                    @Override
                    public void onResponse(NetInfo.RequestAPI api, Server.Result result) {
                        Log.e("구매 및 지급 완료");
                        // The reply goes through ServerManager.buy with this fragment as listener,
                        // which leads into onResult; onPurchased is then also called directly
                        // here.
                        ServerManager.buy(result, PurchaseManageFragment.this);
                        if (!NullInfo.isNull(purchaseListener)) {
                            purchaseListener.onPurchased();
                        }
                    }

                    @Override
                    public void onRequestError(NetInfo.RequestAPI api, Server.Result result, ErrorInfo errorInfo) {
                        Log.d("payTest USER_CHARGE_COMPLETE onRequestError");
                        ErrorDialog.show(AppInfo.getString(R.string.error_message));
                        LoadProgress.close();
                        // After a failed completion, the balance request is sent anyway so the
                        // client can pick up any state the server already holds.
                        requestGetBalanceToServer();
                        if (!NullInfo.isNull(purchaseListener)) {
                            purchaseListener.onError();
                        }
                    }
                })
                .param("login_token", MyUser.getInstance().getLoginToken())
                .param("token", token)
                .param("product_seq", ShopInfo.getSeq(purchase.getProductId()))
                .param("openid", MsdkManager.getInstance().getOpenID())
                .param("openkey", MsdkManager.getInstance().getOpenKey())
                .param("pf", MsdkManager.getInstance().getPf())
                .param("pfkey", MsdkManager.getInstance().getPfKey())
                .param("pay_token", MsdkManager.getInstance().getPayToken())
                .param("session_id", MsdkManager.getInstance().getSessionId())
                .param("session_type", MsdkManager.getInstance().getSessionType())
                .request();
    }

    /**
     * Opens ShopDialog on the chosen currency over the current activity. It does nothing if the
     * activity is gone or finishing, or if a dialog tagged shop_dialog is already attached.
     */
    private void showShopDialog(MoneyInfo.MoneyType moneyType) {
        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();
        // 현재 activity가 없을 경우 pass
        if(!NullInfo.isNull(basicActivity) && !basicActivity.isFinishing()) {
            FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();
            if(!NullInfo.isNull(fragmentManager) && NullInfo.isNull(fragmentManager.findFragmentByTag("shop_dialog"))) {
                ShopDialog shopDialog = ShopDialog.newInstance(moneyType);
                shopDialog.setOnShopDialogListener(new ShopDialog.OnShopDialogListener() {
                    @Override
                    public void onClose() {
                        if(!NullInfo.isNull(purchaseListener)) {
                            purchaseListener.onClose(null);
                        }
                    }

                    @Override
                    public void onPurchased(boolean isPurchased) {
                        if(isPurchased && !NullInfo.isNull(purchaseListener)) {
                            purchaseListener.onClose(null);
                        }
                    }
                });
                shopDialog.show(fragmentManager, "shop_dialog");
            }
        }
    }

    /**
     * Returns null when the purchase has no others map, the same as for a missing key. The map may
     * hold nulls, so a null result does not prove the key is absent.
     */
    protected Object getOther(String key) {
        return !NullInfo.isNull(purchase.getOthers()) ? purchase.getOthers().get(key) : null;
    }

    /**
     * Returns the previous value for the key, as Map.put does. When there is no others map,
     * nothing is stored and null is returned.
     */
    protected Object setOther(String key, Object value) {
        return !NullInfo.isNull(purchase.getOthers()) ? purchase.getOthers().put(key, value) : null;
    }

    /**
     * Returns -1 while no purchase is set, unlike getItem, which throws in that case.
     */
    protected int getItemSeq() {
        return !NullInfo.isNull(purchase) ? purchase.getItemSeq() : -1;
    }

    /**
     * All the animators start at once and are staggered by start delays. The close icon rotates
     * from -90 to 0 and fades in over 0 to 300 ms. The content panel rises from a full display
     * height below over 300 to 1300 ms. The image panel scales from 0 to 1 over 500 to 1000 ms.
     * The money button rises 20 scaled units and fades in over 700 to 1200 ms, and the ad button
     * and recommend panel do the same over 900 to 1400 ms.
     */
    private void openAnim() {
        SoundManager.getInstance().playDialogOpen();
        ViewHelper.setRotation(iconViewClose, -90f);
        ViewHelper.setAlpha(iconViewClose, 0f);
        iconViewClose.setVisibility(View.VISIBLE);
        AnimatorSet closeAnimatorSet = new AnimatorSet();
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(iconViewClose, "rotation", 0f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(iconViewClose, "alpha", 1f);
        closeAnimatorSet.playTogether(rotationAnim, alphaAnim);
        closeAnimatorSet.setDuration(300L).start();

        // Starting one display height down places the panel off-screen below, whatever its size;
        // the overbounce interpolator lets it pass 0 and settle back.
        ViewHelper.setTranslationY(roundedCornerLinearLayoutContentPanel, DisplayManager.getInstance().getDisplayHeight());
        roundedCornerLinearLayoutContentPanel.setVisibility(View.VISIBLE);
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(roundedCornerLinearLayoutContentPanel, "translationY", 0f);
        translationYAnim.setInterpolator(new OverBounceInterpolator());
        translationYAnim.setStartDelay(300L);
        translationYAnim.setDuration(1000L).start();

        ViewHelper.setScaleX(frameLayoutImgPanel, 0f);
        ViewHelper.setScaleY(frameLayoutImgPanel, 0f);
        frameLayoutImgPanel.setVisibility(View.VISIBLE);
        AnimatorSet imgAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(frameLayoutImgPanel, "scaleX", 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(frameLayoutImgPanel, "scaleY", 1f);
        imgAnimatorSet.playTogether(scaleXAnim, scaleYAnim);
        imgAnimatorSet.setInterpolator(new OverBounceInterpolator());
        imgAnimatorSet.setStartDelay(500L);
        imgAnimatorSet.setDuration(500L).start();

        // The money, ad and recommend views get no visibility change here, so they appear only if
        // the layout already shows them; this code only sets their alpha and offset.
        ViewHelper.setAlpha(roundedCornerFrameLayoutMoney, 0f);
        ViewHelper.setTranslationY(roundedCornerFrameLayoutMoney, DisplayManager.getInstance().getSameRatioResizeInt(20));
        AnimatorSet moneyAnimatorSet = new AnimatorSet();
        ObjectAnimator moneyAlphaAnim = ObjectAnimator.ofFloat(roundedCornerFrameLayoutMoney, "alpha", 1f);
        ObjectAnimator moneyTranslationYAnim = ObjectAnimator.ofFloat(roundedCornerFrameLayoutMoney, "translationY", 0f);
        moneyAnimatorSet.playTogether(moneyAlphaAnim, moneyTranslationYAnim);
        moneyAnimatorSet.setStartDelay(700L);
        moneyAnimatorSet.setDuration(500L).start();

        ViewHelper.setAlpha(roundedCornerFrameLayoutAd, 0f);
        ViewHelper.setTranslationY(roundedCornerFrameLayoutAd, DisplayManager.getInstance().getSameRatioResizeInt(20));
        AnimatorSet adAnimatorSet = new AnimatorSet();
        ObjectAnimator adAlphaAnim = ObjectAnimator.ofFloat(roundedCornerFrameLayoutAd, "alpha", 1f);
        ObjectAnimator adTranslationYAnim = ObjectAnimator.ofFloat(roundedCornerFrameLayoutAd, "translationY", 0f);
        adAnimatorSet.playTogether(adAlphaAnim, adTranslationYAnim);
        adAnimatorSet.setStartDelay(900L);
        adAnimatorSet.setDuration(500L).start();

        ViewHelper.setAlpha(frameLayoutRecommendPanel, 0f);
        ViewHelper.setTranslationY(frameLayoutRecommendPanel, DisplayManager.getInstance().getSameRatioResizeInt(20));
        AnimatorSet recommendAnimatorSet = new AnimatorSet();
        // The listener is on the recommend set, which shares the latest start time (900 ms) and a
        // 500 ms length, so openAnimEnd fires once that set finishes.
        recommendAnimatorSet.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                openAnimEnd();
            }
        });
        ObjectAnimator recommendAlphaAnim = ObjectAnimator.ofFloat(frameLayoutRecommendPanel, "alpha", 1f);
        ObjectAnimator recommendTranslationYAnim = ObjectAnimator.ofFloat(frameLayoutRecommendPanel, "translationY", 0f);
        recommendAnimatorSet.playTogether(recommendAlphaAnim, recommendTranslationYAnim);
        recommendAnimatorSet.setStartDelay(900L);
        recommendAnimatorSet.setDuration(500L).start();
    }

    /**
     * Marks the fragment WORKING so onClick ignores taps, then drops the decrease panel onto the
     * money button while it fades out and sways sideways. onPurchased runs when the set ends.
     */
    protected void decreaseAnim() {
        if (!isWorking()) {
            stats = ViewStats.Stats.WORKING;
            Rect rect = new Rect();
            roundedCornerFrameLayoutMoney.getGlobalVisibleRect(rect);
            int addHeight = DisplayManager.getInstance().getSameRatioResizeInt(100);
            // s centers the panel vertically on the money button in screen coordinates. For
            // example, rect.top 1500, button height 100 and panel height 60 give s = 1500 + 40 / 2
            // = 1520. With addHeight 100, the panel starts at 1420 and falls 100 pixels to 1520.
            int s = rect.top + (roundedCornerFrameLayoutMoney.getHeight() - linearLayoutDecreaseMoneyPanel.getHeight()) / 2;
            int x = DisplayManager.getInstance().getSameRatioResizeInt(50);
            ViewHelper.setTranslationY(linearLayoutDecreaseMoneyPanel, (s - addHeight));
            ViewHelper.setAlpha(linearLayoutDecreaseMoneyPanel, 1f);
            linearLayoutDecreaseMoneyPanel.setVisibility(View.VISIBLE);
            ObjectAnimator Y = ObjectAnimator.ofFloat(linearLayoutDecreaseMoneyPanel, "translationY", s);
            Y.setInterpolator(new LinearInterpolator());
            ObjectAnimator alpha = ObjectAnimator.ofFloat(linearLayoutDecreaseMoneyPanel, "alpha", 0f);
            alpha.setInterpolator(new LinearInterpolator());
            ObjectAnimator X = ObjectAnimator.ofFloat(linearLayoutDecreaseMoneyPanel, "translationX", x);
            // CycleInterpolator(1.5) maps progress t to sin(2π·1.5·t), so translationX swings
            // between +x and −x. It ends at sin(3π) = 0, back at its start.
            X.setInterpolator(new CycleInterpolator(1.5f));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(Y, X, alpha);
            set.addListener(new OnSimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!NullInfo.isNull(purchaseListener)) {
                        purchaseListener.onPurchased();
                    }
                }
            });
            // Y, X and alpha share this 1000 ms duration, so the fall, the sway and the fade all
            // finish together.
            set.setDuration(1000L).start();
        }
    }
}
