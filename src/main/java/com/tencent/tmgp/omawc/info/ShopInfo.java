/*
 * Keeps the shop catalogues in static lists that other code reads directly, and fills each one
 * from the server through a matching init method. Each init method swaps in an empty list, sends
 * one request, hands the response to a ServerManager parser and appends the parsed list before
 * calling onComplete. Request or processing errors call onFail instead. The package and cash lists
 * feed purchase, which opens one purchase dialog on the current activity, and the cash list also
 * feeds the SKU and seq lookups. Art packages are reordered on load, and refreshArtPackage marks
 * older kind-1 packages as owned.
 */
package com.tencent.tmgp.omawc.info;

import android.support.v4.app.FragmentManager;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.info.DeviceInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.dto.shop.ArtPackageShop;
import com.tencent.tmgp.omawc.dto.shop.CashShop;
import com.tencent.tmgp.omawc.dto.shop.JewelShop;
import com.tencent.tmgp.omawc.dto.shop.NormalShop;
import com.tencent.tmgp.omawc.dto.shop.Shop;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All members are static, so the lists below are shared by every caller and outlive any single
 * screen.
 */
public class ShopInfo {
    /**
     * Kind-4 packages come first, as arranged by artPackageShopsSort. Filled only by
     * initArtPackage.
     */
    public static ArrayList<ArtPackageShop> artPackageShops = new ArrayList<>();
    /**
     * Filled by initPackage from the product list with product_type 1. purchase searches it before
     * cashShops.
     */
    public static ArrayList<CashShop> packageShops = new ArrayList<>();
    /**
     * Filled by initCash from the same product list endpoint with product_type 0. It is the only
     * source for getSkus and getSeq.
     */
    public static ArrayList<CashShop> cashShops = new ArrayList<>();
    /**
     * Filled by initJewel from the exchange product list.
     */
    public static ArrayList<JewelShop> jewelShops = new ArrayList<>();
    /**
     * Filled by initNormalItem from the package list with package_type 0.
     */
    public static ArrayList<NormalShop> normalShops = new ArrayList<>();

    /**
     * The list is replaced before the request goes out. Until the response arrives readers see it
     * empty, and after a failure it stays empty.
     */
    public static void initPackage(final OnShopInitListener shopInitListener) {
        packageShops = new ArrayList<>();

        new Server().get(NetInfo.RequestAPI.USER_GET_PRODUCTLIST).listener(new Server.OnServerListener() {
            @Override
            public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                ServerManager.cashItem(result, new ServerManager.OnServerManagerListener() {
                    @Override
                    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> hashMap) {
                        // A missing product_list is not treated as an error: the list stays empty
                        // and onComplete still fires.
                        if (!NullInfo.isNull(hashMap.get("product_list"))) {
                            ArrayList<CashShop> info = (ArrayList<CashShop>) hashMap.get("product_list");
                            packageShops.addAll(info);
                        }

                        // The listener is optional; with a null listener the outcome is simply not
                        // reported.
                        if (!NullInfo.isNull(shopInitListener)) {
                            shopInitListener.onComplete();
                        }
                    }

                    @Override
                    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
                        if (!NullInfo.isNull(shopInitListener)) {
                            shopInitListener.onFail();
                        }
                    }
                });
            }

            // Fires when the request itself fails, as opposed to onProcessError, which
            // ServerManager reports after a response has arrived.
            @Override
            public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                if (!NullInfo.isNull(shopInitListener)) {
                    shopInitListener.onFail();
                }
            }
        }).param("product_type", 1).request();
    }

    /**
     * Reloads artPackageShops from the package list with package_type 1, also sending the login
     * token, the fixed app type "A" and the app version. Like the other loaders it empties the
     * list up front, so the list is empty while loading and after a failure.
     */
    public static void initArtPackage(final OnShopInitListener shopInitListener) {
        artPackageShops = new ArrayList<>();

        new Server().get(NetInfo.RequestAPI.USER_GET_PACKAGELIST).listener(new Server.OnServerListener() {
            @Override
            public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                ServerManager.artPackageItem(result, new ServerManager.OnServerManagerListener() {
                    @Override
                    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> hashMap) {
                        if (!NullInfo.isNull(hashMap.get("package_list"))) {
                            ArrayList<ArtPackageShop> infos = (ArrayList<ArtPackageShop>) hashMap.get("package_list");

                            // Sorting happens on the parsed list before it is appended, so kind-4
                            // packages land at the front of artPackageShops.
                            artPackageShopsSort(infos, 4);

                            artPackageShops.addAll(infos);
                        }

                        // Runs even when no package_list came back, and before onComplete, so the
                        // listener already sees the propagated owned flags.
                        refreshArtPackage();

                        if (!NullInfo.isNull(shopInitListener)) {
                            shopInitListener.onComplete();
                        }
                    }

                    @Override
                    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
                        if (!NullInfo.isNull(shopInitListener)) {
                            shopInitListener.onFail();
                        }
                    }
                });
            }

            @Override
            public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                if (!NullInfo.isNull(shopInitListener)) {
                    shopInitListener.onFail();
                }
            }
        })
                .param("package_type", 1)
                .param("login_token", MyUser.getInstance().getLoginToken())
                .param("app_type", "A")
                .param("app_version", DeviceInfo.getAppVersion())
                .request();
    }

    /**
     * Moves every package whose kind equals packageKind to the front, in place, keeping the
     * relative order inside both groups. For kinds [1, 4, 2, 4] and packageKind 4, the list
     * becomes [4, 4, 1, 2].
     */
    private static void artPackageShopsSort(ArrayList<ArtPackageShop> artPackageShops, int packageKind) {
        ArrayList<ArtPackageShop> directBuyArtPackage = new ArrayList<>();
        for (int i = 0; i < artPackageShops.size(); i++) {
            ArtPackageShop artPackageShop = artPackageShops.get(i);
            if (packageKind == artPackageShop.getPackageKind()) {
                directBuyArtPackage.add(artPackageShop);
            }
        }
        // When nothing matched, the remove and insert are skipped and the list stays exactly as
        // received.
        if (directBuyArtPackage.size() > 0){
            artPackageShops.removeAll(directBuyArtPackage);
            artPackageShops.addAll(0, directBuyArtPackage);
        }
    }


    /**
     * Reloads cashShops from the product list with product_type 0. The flow and failure behaviour
     * match initPackage; only the target list and the type value differ.
     */
    public static void initCash(final OnShopInitListener shopInitListener) {
        cashShops = new ArrayList<>();

        new Server().get(NetInfo.RequestAPI.USER_GET_PRODUCTLIST).listener(new Server.OnServerListener() {
            @Override
            public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                ServerManager.cashItem(result, new ServerManager.OnServerManagerListener() {
                    @Override
                    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> hashMap) {
                        if (!NullInfo.isNull(hashMap.get("product_list"))) {
                            ArrayList<CashShop> info = (ArrayList<CashShop>) hashMap.get("product_list");
                            cashShops.addAll(info);
                        }

                        if (!NullInfo.isNull(shopInitListener)) {
                            shopInitListener.onComplete();
                        }
                    }

                    @Override
                    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
                        if (!NullInfo.isNull(shopInitListener)) {
                            shopInitListener.onFail();
                        }
                    }
                });
            }

            @Override
            public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                if (!NullInfo.isNull(shopInitListener)) {
                    shopInitListener.onFail();
                }
            }
        }).param("product_type", 0).request();
    }

    /**
     * Reloads jewelShops from the exchange product list. No request parameters are added here.
     */
    public static void initJewel(final OnShopInitListener shopInitListener) {
        jewelShops = new ArrayList<>();

        new Server().get(NetInfo.RequestAPI.USER_GET_EXCHANGE_PRODUCTLIST).listener(new Server.OnServerListener() {
            @Override
            public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                ServerManager.jewelItem(result, new ServerManager.OnServerManagerListener() {
                    @Override
                    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> hashMap) {
                        if (!NullInfo.isNull(hashMap.get("product_list"))) {
                            ArrayList<JewelShop> info = (ArrayList<JewelShop>) hashMap.get("product_list");
                            jewelShops.addAll(info);
                        }

                        if (!NullInfo.isNull(shopInitListener)) {
                            shopInitListener.onComplete();
                        }
                    }

                    @Override
                    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
                        if (!NullInfo.isNull(shopInitListener)) {
                            shopInitListener.onFail();
                        }
                    }
                });
            }

            @Override
            public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                if (!NullInfo.isNull(shopInitListener)) {
                    shopInitListener.onFail();
                }
            }
        }).request();
    }

    /**
     * Reloads normalShops from the package list with package_type 0 and the login token. The
     * response goes through ServerManager.normalItem rather than the art package parser.
     */
    public static void initNormalItem(final OnShopInitListener shopInitListener) {
        normalShops = new ArrayList<>();

        new Server().get(NetInfo.RequestAPI.USER_GET_PACKAGELIST).listener(new Server.OnServerListener() {
            @Override
            public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                ServerManager.normalItem(result, new ServerManager.OnServerManagerListener() {
                    @Override
                    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> hashMap) {
                        if (!NullInfo.isNull(hashMap.get("package_list"))) {
                            ArrayList<NormalShop> info = (ArrayList<NormalShop>) hashMap.get("package_list");
                            normalShops.addAll(info);
                        }

                        if (!NullInfo.isNull(shopInitListener)) {
                            shopInitListener.onComplete();
                        }
                    }

                    @Override
                    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
                        if (!NullInfo.isNull(shopInitListener)) {
                            shopInitListener.onFail();
                        }
                    }
                });
            }

            @Override
            public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                if (!NullInfo.isNull(shopInitListener)) {
                    shopInitListener.onFail();
                }
            }
        })
                .param("package_type", 0)
                .param("login_token", MyUser.getInstance().getLoginToken())
                .request();
    }

    /**
     * Looks up shopSeq in packageShops first, then in cashShops, and opens the purchase dialog for
     * the first match only. If neither list holds the seq, nothing happens and the listener is
     * never called, so the lists must be loaded beforehand.
     */
    public static void purchase(int shopSeq, final boolean isConfirm, final OnShopPurchaseListener shopPurchaseListener) {
        for (CashShop shop : packageShops) {
            if (shop.getShopSeq() == shopSeq) {
                showDialogPurchase(shop, isConfirm, shopPurchaseListener);
                return;
            }
        }

        for (CashShop shop : cashShops) {
            if (shop.getShopSeq() == shopSeq) {
                showDialogPurchase(shop, isConfirm, shopPurchaseListener);
                return;
            }
        }
    }

    /**
     * Collects the product codes of cashShops in list order, skipping entries whose code NullInfo
     * treats as null. Package shops are not included. The result is an empty list when nothing has
     * been loaded.
     */
    public static ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();

        if (!NullInfo.isNull(cashShops)) {
            String sku;
            for (CashShop shop : cashShops) {
                sku = shop.getProductCode();
                if (!NullInfo.isNull(sku)) {
                    skus.add(sku);
                }
            }
        }

        return skus;
    }

    /**
     * 상점 아이템 SEQ 반환
     */
    public static int getSeq(String productCode) {
        // Stays -1 when productCode or cashShops is null or no entry has an equal code. Otherwise
        // it becomes the seq of the first matching entry.
        int seq = -1;

        if (!NullInfo.isNull(cashShops) && !NullInfo.isNull(productCode)) {
            for (CashShop shop : cashShops) {
                String sku = shop.getProductCode();
                if (!NullInfo.isNull(sku) && sku.equals(productCode)) {
                    seq = shop.getShopSeq();
                    break;
                }
            }
        }

        return seq;
    }

    /**
     * Looks only at kind-1 art packages. It finds the highest shop seq among those already owned
     * and marks every kind-1 package with a lower seq as owned too. With kind-1 seqs 3, 5 and 8
     * and only 5 owned, seq 3 becomes owned and 8 keeps its own flag. If none is owned, nothing
     * changes. Flags are only set here, never cleared.
     */
    public static void refreshArtPackage() {
        if (!NullInfo.isNull(artPackageShops)) {
            // Holds the largest owned shop seq seen so far. Starting at -1 lets any seq of 0 or
            // more replace it.
            int lastBoughtIndex = -1;
            int boughtSeq;
            ArtPackageShop artPackageShop;

            for (int i = 0; i < ShopInfo.artPackageShops.size(); i++) {
                artPackageShop = ShopInfo.artPackageShops.get(i);

                if (NullInfo.isNull(artPackageShop)) {
                    continue;
                }

                if (artPackageShop.getPackageKind() != 1) {
                    continue;
                }

                if (!artPackageShop.isHave()) {
                    continue;
                }

                boughtSeq = artPackageShop.getShopSeq();

                if (boughtSeq > lastBoughtIndex) {
                    lastBoughtIndex = boughtSeq;
                }
            }

            // A second pass is needed because the threshold is only known after the whole list has
            // been scanned.
            for (int i = 0; i < ShopInfo.artPackageShops.size(); i++) {
                artPackageShop = ShopInfo.artPackageShops.get(i);

                if (NullInfo.isNull(artPackageShop)) {
                    continue;
                }

                if (artPackageShop.getPackageKind() != 1) {
                    continue;
                }

                // The comparison is strictly lower: the package at the threshold is already owned,
                // and packages with higher seqs keep their own flag.
                if (artPackageShop.getShopSeq() < lastBoughtIndex) {
                    artPackageShop.setHave(true);
                }
            }
        }
    }

    /**
     * Shows the dialog only when the current activity exists, is not finishing and has no fragment
     * tagged shop_purchase yet. A second request while a dialog is up is therefore dropped. In
     * every skipped case the listener receives no callback.
     */
    private static void showDialogPurchase(Shop shop, boolean isConfirm, final OnShopPurchaseListener shopPurchaseListener) {
        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();
        if (!NullInfo.isNull(basicActivity) && !basicActivity.isFinishing()) {
            FragmentManager fm = basicActivity.getSupportFragmentManager();

            if (!NullInfo.isNull(fm) && NullInfo.isNull(fm.findFragmentByTag("shop_purchase"))) {
                PurchaseDialog purchaseDialog = new PurchaseDialog();
                purchaseDialog.setItem(ItemInfo.ItemType.SHOP, shop, isConfirm);
                purchaseDialog.setOnPurchaseListener(new PurchaseDialog.OnPurchaseListener<Shop>() {
                    // Closing without buying is not reported to the listener.
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onError() {
                        if (!NullInfo.isNull(shopPurchaseListener)) {
                            shopPurchaseListener.onFail();
                        }
                    }

                    @Override
                    public void onPurchased(Shop object) {
                        if (!NullInfo.isNull(shopPurchaseListener)) {
                            shopPurchaseListener.onComplete();
                        }
                    }

                    // Passes the dialog's request to switch to another money type straight through
                    // to the caller.
                    @Override
                    public void onMove(MoneyInfo.MoneyType moneyType) {
                        if (!NullInfo.isNull(shopPurchaseListener)) {
                            shopPurchaseListener.onMove(moneyType);
                        }
                    }
                });
                // This tag must match the one checked above; that pairing is what keeps only one
                // purchase dialog open.
                purchaseDialog.show(fm, "shop_purchase");
            }
        }
    }

    /**
     * Result of an init call. onComplete follows a processed response, even one with no list;
     * onFail follows a request or processing error.
     */
    public static interface OnShopInitListener {
        void onComplete();

        void onFail();
    }

    /**
     * Result of purchase. onComplete follows a purchase reported by the dialog, onFail a dialog
     * error, and onMove a dialog request to go to another money type.
     */
    public static interface OnShopPurchaseListener {
        void onComplete();

        void onFail();

        void onMove(MoneyInfo.MoneyType moneyType);
    }
}
