/*
 * Wraps an in-app billing helper to buy products, consume them and report each one to the game
 * server, and to recover purchases that were paid for but never delivered. Each operation starts
 * with init, which disposes any existing helper and builds a fresh one in the single static field;
 * consume calls init again, so later stages of a chain run on a new helper. A purchase goes
 * launchPurchaseFlow, then consume, then a USER_CHARGE_COMPLETE post, then the caller's listener.
 * Undelivered items go checkInventory, then a confirmation dialog in rePurchase, then
 * innerRePurchase, which consumes and posts them one at a time. Failure paths go through fail,
 * which disposes the helper before calling onFail, and the success paths call end as well.
 */
package com.tencent.tmgp.omawc.common.util.inapp;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.LoginActivity;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;
import com.tencent.tmgp.omawc.common.util.CUA;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.BasicToast;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.ShopInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;

import java.util.ArrayList;

/**
 * All state is the static iabHelper field, so every caller in the app shares one helper and
 * starting any operation tears down whichever helper a previous operation left behind.
 */
public class InApp {

    /**
     * Receives the purchase fields read from the consumed Purchase, in this order: order id, sku,
     * developer payload, token, formatted purchase time, original JSON and signature.
     */
    private interface OnInAppConsumeListener extends OnInAppExceptionListener {
        void onConsume(String orderId, String id, String id2, String token, String purchaseTime, String originalJson, String signature);
    }

    /**
     * onFinish means undelivered purchases were found and the redelivery step ended; onNone means
     * the inventory query succeeded but held no purchase for any known sku.
     */
    public interface OnInAppCheckInventoryListener extends OnInAppExceptionListener {
        void onFinish();

        void onNone();
    }

    private interface OnInAppInitListener extends OnInAppExceptionListener {
        void onSuccess();
    }

    /**
     * Base of every listener here, so fail can take any of them and report onFail uniformly.
     */
    private interface OnInAppExceptionListener {
        void onFail();
    }

    public interface OnInAppRePurchaseListener extends OnInAppExceptionListener {
        void onFinish();
    }

    /**
     * onPurchase receives the server's reply to USER_CHARGE_COMPLETE, not the billing result.
     */
    public interface OnInAppPurchaseListener extends OnInAppExceptionListener {
        void onPurchase(Server.Result result);
    }

    // 구글 결제 Helper
    private static IabHelper iabHelper;

    /**
     * Releases the shared helper; since every operation builds its own helper, this only matters
     * while an operation is still holding one.
     */
    public static void clear() {
        end();
    }

    /**
     * Rebuilds the helper, queries owned items and, if any sku from ShopInfo is still owned, asks
     * the user whether to redeliver them.
     */
    public static void checkInventory(final OnInAppCheckInventoryListener inAppCheckInventoryListener) {
        init(new OnInAppInitListener() {
            @Override
            public void onSuccess() {
                // Checked again here and in the query callback because another operation may have
                // called end and nulled the shared field between init and this callback.
                if (NullInfo.isNull(iabHelper)) {
                    fail(inAppCheckInventoryListener);
                } else {
                    try {
                        iabHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                            @Override
                            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                                if (NullInfo.isNull(iabHelper)) {
                                    fail(inAppCheckInventoryListener);
                                } else {
                                    if (result.isFailure()) {
                                        fail(inAppCheckInventoryListener);
                                    } else {
                                        // 미지급 건 조회
                                        ArrayList<String> skus = ShopInfo.getSkus();
                                        // Only skus listed in ShopInfo.getSkus are looked at;
                                        // owned items with other skus are left untouched.
                                        ArrayList<Purchase> purchases = new ArrayList<Purchase>();
                                        for (int i = 0; i < skus.size(); i++) {
                                            String skuId = skus.get(i);
                                            Purchase purchase = inventory.getPurchase(skuId);
                                            if (!NullInfo.isNull(purchase)) {
                                                purchases.add(purchase);
                                                // The logged index is the position in the sku list,
                                                // not in purchases; for example, skus [a,b,c] with
                                                // only c owned logs index 2.
                                                Log.e("미지급 내역[ " + i + "] : " + purchase.toString());
                                            }
                                        }

                                        if (purchases.size() > 0) {
                                            // The progress indicator stays up through the dialog
                                            // and every consume and server round trip, and is
                                            // closed in both rePurchase outcomes.
                                            LoadProgress.start();

                                            // 미지급 건 지급 요청
                                            rePurchase(purchases, new OnInAppRePurchaseListener() {
                                                @Override
                                                public void onFinish() {
                                                    LoadProgress.close();
                                                    // rePurchase has normally already disposed the
                                                    // helper, so this second end finds a null field and
                                                    // does nothing.
                                                    end();
                                                    if (!NullInfo.isNull(inAppCheckInventoryListener)) {
                                                        inAppCheckInventoryListener
                                                                .onFinish();
                                                    }
                                                }

                                                @Override
                                                public void onFail() {
                                                    LoadProgress.close();
                                                    InApp.fail(inAppCheckInventoryListener);
                                                }
                                            });
                                        } else {
                                            // Nothing to redeliver, so the helper is released
                                            // before reporting onNone.
                                            end();
                                            if (!NullInfo.isNull(inAppCheckInventoryListener)) {
                                                inAppCheckInventoryListener.onNone();
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        // Thrown when the helper is still busy with another async call; treated
                        // like any other failure.
                        fail(inAppCheckInventoryListener);
                    }
                }
            }

            @Override
            public void onFail() {
                fail(inAppCheckInventoryListener);
            }
        });
    }

    /**
     * 인앱 구매
     *
     * @param sku                    판매정보 고유 번호
     * @param developerPayload       추가 검증 정보
     * @param inAppPurchaseListener 리스너
     */
    public static void purchase(final String sku, final String developerPayload,
                                final OnInAppPurchaseListener inAppPurchaseListener) {
        // 구글 결제 초기화
        init(new OnInAppInitListener() {
            @Override
            public void onSuccess() {
                // launchPurchaseFlow needs a live Activity to start the billing screen, so a
                // missing or finishing activity fails immediately.
                Activity currentActivity =
                        GlobalApplication.getCurrentActivity();
                if (NullInfo.isNull(currentActivity) || currentActivity.isFinishing()) {
                    fail(inAppPurchaseListener);
                } else {
                    if (NullInfo.isNull(iabHelper)) {
                        fail(inAppPurchaseListener);
                    } else {
                        try {
                            // Request code 1001 identifies this flow when the result comes back
                            // through handleActivityResult; developerPayload is passed as the last
                            // argument and is read back from the Purchase after consumption.
                            iabHelper.launchPurchaseFlow(currentActivity, sku, 1001, new IabHelper.OnIabPurchaseFinishedListener() {
                                @Override
                                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                                    if (result.isSuccess()) {
                                        // The purchase is consumed before the server is told, so a
                                        // consumable item can be bought again; the server post
                                        // uses the fields that consume read from the purchase.
                                        consume(purchase, new OnInAppConsumeListener() {
                                            @Override
                                            public void onFail() {
                                                fail(inAppPurchaseListener);
                                            }

                                            @Override
                                            public void onConsume(String orderId, String sku, String developerPayload, String token, String purchaseTime, String originalJson, String signature) {
                                                // 구글플레이 영수증 검증 요청
                                                new Server().post(NetInfo.RequestAPI.USER_CHARGE_COMPLETE).listener(new Server.OnServerListener() {
                                                    @Override
                                                    public void onResponse(NetInfo.RequestAPI api, Server.Result result) {
                                                        Log.e("구매 및 지급 완료");
                                                        BasicToast.show(AppInfo.getString(R.string.purchased_message));
                                                        end();
                                                        if (!NullInfo.isNull(inAppPurchaseListener)) {
                                                            inAppPurchaseListener.onPurchase(result);
                                                        }
                                                    }

                                                    @Override
                                                    public void onRequestError(NetInfo.RequestAPI api, Server.Result result, ErrorInfo errorInfo) {
                                                        fail(inAppPurchaseListener);
                                                    }
                                                }).param("user_seq", MyUser.getInstance().getUserSeq())
                                                        .param("token", token)
                                                        .param("order_number", orderId)
                                                        .param("product_seq", ShopInfo.getSeq(sku))
                                                        .param("client_date", purchaseTime)
                                                        .param("secret_code", developerPayload)
                                                        .param("inapp_purchase_data", originalJson)
                                                        .param("inapp_data_signature", signature)
                                                        .request();
                                            }
                                        });
                                    } else {
                                        Log.e("구매 실패 : " + result.getMessage());
                                        // 7: 이미 보유한 상품
                                        if (result.getResponse() == 7) {
                                            // An already owned item means an earlier purchase was
                                            // not delivered, so the inventory recovery runs
                                            // instead; a successful recovery ends in its own flow,
                                            // and only onNone or onFail reach the purchase
                                            // listener.
                                            checkInventory(new OnInAppCheckInventoryListener() {
                                                @Override
                                                public void onFinish() {
                                                    // 구매 성공 시, checkInventory 프로세스 무시함
                                                    // 여기서 따로 예외처리 할 필요가 없음
                                                }

                                                @Override
                                                public void onNone() {
                                                    fail(inAppPurchaseListener);
                                                }

                                                @Override
                                                public void onFail() {
                                                    fail(inAppPurchaseListener);
                                                }
                                            });
                                        } else {
                                            // Any other billing error, including a user cancel,
                                            // fails the purchase and disposes the helper.
                                            fail(inAppPurchaseListener);
                                        }
                                    }
                                }
                            }, developerPayload);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            e.printStackTrace();
                            fail(inAppPurchaseListener);
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                fail(inAppPurchaseListener);
            }
        });
    }

    /**
     * Forwards an activity result to the current helper; returns false when no helper exists so
     * the caller can handle the result itself.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isHandle = false;
        if (!NullInfo.isNull(iabHelper)) {
            isHandle = iabHelper.handleActivityResult(requestCode, resultCode, data);
        }
        return isHandle;
    }

    /**
     * 구글 결제 초기화
     */
    private static void init(OnInAppInitListener inAppInitListener) {
        // Without an application context no helper is built and the listener gets no callback at
        // all.
        GlobalApplication globalApplicationContext = GlobalApplication.getGlobalApplicationContext();
        if (!NullInfo.isNull(globalApplicationContext)) {
            // Disposes any previous helper first, so only one helper is set up at a time.
            if (!NullInfo.isNull(iabHelper)) {
                end();
            }
            // The helper is built from the application context, not an activity, with the key
            // obtained by passing the inappbase string resource through CUA.d.
            iabHelper = new IabHelper(globalApplicationContext, CUA.d(AppInfo.getString(R.string.inappbase)));
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    // A setup failure disposes the new helper through fail before the listener
                    // hears of it.
                    if (!result.isSuccess())
                        fail(inAppInitListener);
                    else {
                        // Guards against end having run while setup was pending, which would leave
                        // the field null.
                        if (NullInfo.isNull(iabHelper)) {
                            fail(inAppInitListener);
                        } else {
                            if (!NullInfo.isNull(inAppInitListener)) {
                                inAppInitListener.onSuccess();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 구글 결제 건 소비
     */
    private static void consume(final Purchase purchase, final OnInAppConsumeListener inAppConsumeListener) {
        // Runs its own init, so consumption uses a freshly set up helper rather than the one that
        // completed the purchase flow.
        init(new OnInAppInitListener() {
            @Override
            public void onSuccess() {
                try {
                    // The callback reads the fields and calls onConsume without checking result,
                    // so callers go on to the server post whatever the consume outcome.
                    iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                        @Override
                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                            String orderId = purchase.getOrderId();
                            String sku = purchase.getSku();
                            String developerPayload = purchase.getDeveloperPayload();
                            String token = purchase.getToken();
                            // Stays empty when the time cannot be formatted, and the empty string
                            // is still sent as client_date.
                            String purchaseTime = "";
                            String originalJson = purchase.getOriginalJson();
                            String signature = purchase.getSignature();
                            try {
                                // Formats the long millisecond time through DateInfo; any
                                // Throwable is caught so a bad time never stops the server report.
                                purchaseTime = DateInfo.parseLongToString(purchase.getPurchaseTime());
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            if (!NullInfo.isNull(inAppConsumeListener)) {
                                inAppConsumeListener.onConsume(orderId, sku, developerPayload, token, purchaseTime, originalJson, signature);
                            }
                        }
                    });
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                    fail(inAppConsumeListener);
                }
            }

            @Override
            public void onFail() {
                fail(inAppConsumeListener);
            }
        });
    }

    /**
     * 미지급 건 재시도
     */
    private static void rePurchase(final ArrayList<Purchase> purchases, final OnInAppRePurchaseListener inAppRePurchaseListener) {
        // A null or empty list finishes at once with no dialog, after releasing the helper.
        if (NullInfo.isNull(purchases) || purchases.size() <= 0) {
            end();
            if (!NullInfo.isNull(inAppRePurchaseListener)) {
                inAppRePurchaseListener.onFinish();
            }
        } else {
            // Redelivery only starts after the user agrees; on refusal the purchases stay
            // unconsumed and are found again by the next checkInventory.
            MessageDialog.show(AppInfo.getString(R.string.retry_purchase_message), new OnSimpleDialogClickListener() {
                @Override
                public void onClick(boolean isOkOrYes) {
                    if (isOkOrYes) {
                        innerRePurchase(purchases, inAppRePurchaseListener);
                    } else {
                        end();
                        if (!NullInfo.isNull(inAppRePurchaseListener)) {
                            inAppRePurchaseListener.onFinish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Processes the list head first and recurses after each server reply. For example [A,B]:
     * consume A, remove it leaving [B], post, recurse; consume B, remove it leaving [], post,
     * recurse; then the empty list shows the completion dialog.
     */
    private static void innerRePurchase(final ArrayList<Purchase> purchases, final OnInAppRePurchaseListener inAppRePurchaseListener) {
        // Reached only after at least one item was handled, since rePurchase never passes an empty
        // list here.
        if (NullInfo.isNull(purchases) || purchases.size() <= 0) {
            MessageDialog.showSingle(AppInfo.getString(R.string.purchased_message), new OnSimpleDialogClickListener() {
                @Override
                public void onClick(boolean isOkOrYes) {
                    InApp.end();
                    if (!NullInfo.isNull(inAppRePurchaseListener)) {
                        inAppRePurchaseListener.onFinish();
                    }
                    // After redelivery the app is restarted at the login screen, so state loaded
                    // before the items were granted is rebuilt.
                    Activity currentActivity = GlobalApplication.getCurrentActivity();
                    if (!NullInfo.isNull(currentActivity) && !currentActivity.isFinishing()) {
                        // Closes every tracked activity, then starts LoginActivity from the
                        // current one with no transition animation.
                        ActivityManager.getInstance().finishAllActivity();
                        Intent intent = new Intent(currentActivity, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        currentActivity.startActivity(intent);
                        currentActivity.overridePendingTransition(0, 0);
                    }
                }
            });
        } else {
            // Always takes index 0, because each handled item is removed before the next
            // recursion.
            final Purchase purchase = purchases.get(0);
            consume(purchase, new OnInAppConsumeListener() {
                @Override
                public void onFail() {
                    fail(inAppRePurchaseListener);
                }

                @Override
                public void onConsume(String orderId, String sku, String developerPayload, String token, String purchaseTime, String originalJson, String signature) {
                    // Removed as soon as the consume callback fires, before the server replies, so
                    // a server error still advances to the next item.
                    purchases.remove(purchase);
                    new Server().post(NetInfo.RequestAPI.USER_CHARGE_COMPLETE)
                            .listener(new Server.OnServerListener() {
                                @Override
                                public void onResponse(NetInfo.RequestAPI api, Server.Result result) {
                                    // Applies the server's grant result locally, with a null
                                    // second argument, before moving to the next item.
                                    ServerManager.buy(result, null);
                                    innerRePurchase(purchases, inAppRePurchaseListener);
                                }

                                @Override
                                public void onRequestError(NetInfo.RequestAPI api, Server.Result result, ErrorInfo errorInfo) {
                                    // 미지급에서 오류가 난 건은 패스. 다음거 발행해야 함.
                                    innerRePurchase(purchases, inAppRePurchaseListener);
                                }
                            }).param("user_seq", MyUser.getInstance().getUserSeq())
                            .param("token", token)
                            .param("order_number", orderId)
                            .param("product_seq", ShopInfo.getSeq(sku))
                            .param("client_date", purchaseTime)
                            .param("secret_code", developerPayload)
                            .param("inapp_purchase_data", originalJson)
                            .param("inapp_data_signature", signature)
                            .request();
                }
            });
        }
    }

    /**
     * Disposes and nulls the shared helper; if dispose throws because an async call is in
     * progress, the field keeps its old helper.
     */
    private static void end() {
        if (!NullInfo.isNull(iabHelper)) {
            try {
                iabHelper.dispose();
                iabHelper = null;
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the helper first so the listener's onFail can safely start a new operation, then
     * notifies a non-null listener.
     */
    private static void fail(OnInAppExceptionListener cusp) {
        end();
        if (!NullInfo.isNull(cusp)) {
            cusp.onFail();
        }
    }
}
