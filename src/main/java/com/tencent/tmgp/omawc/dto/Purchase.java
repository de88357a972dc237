/*
 * Describes one purchase request with its kind (in-app, item or exchange), the item type, an item
 * object of type T and its sequence number. It also carries a product ID and a map of extra
 * values. The first constructor takes the kind explicitly and leaves productId null, while the
 * in-app constructor always sets IN_APP.
 */
package com.tencent.tmgp.omawc.dto;

import com.tencent.tmgp.omawc.info.ItemInfo;

import java.util.HashMap;

public class Purchase<T> {

    public enum PurchaseType {
        IN_APP,
        ITEM,
        EXCHANGE
    }

    /**
     * Stays null until setOthers is called; the caller's map is stored as given.
     */
    private HashMap<String, Object> others;

    private PurchaseType purchaseType; // 구매 타입
    private ItemInfo.ItemType itemType; // 아이템 타입
    private T item; // 아이템 정보 객체
    private int itemSeq; // 아이템 번호

    private String productId; // product id

    public Purchase(PurchaseType purchaseType, ItemInfo.ItemType itemType, T item, int itemSeq) {
        this.itemType = itemType;
        this.item = item;
        this.itemSeq = itemSeq;
        this.purchaseType = purchaseType;
    }

    // 인앱 결제용 생성자
    public Purchase(ItemInfo.ItemType itemType, T item, int itemSeq, String productId) {
        this.itemType = itemType;
        this.item = item;
        this.itemSeq = itemSeq;
        this.productId = productId;
        this.purchaseType = PurchaseType.IN_APP;
    }

    public T getItem() {
        return item;
    }

    public ItemInfo.ItemType getItemType() {
        return itemType;
    }

    public int getItemSeq() {
        return itemSeq;
    }

    public String getProductId() {
        return productId;
    }

    public PurchaseType getPurchaseType() {
        return purchaseType;
    }

    public HashMap<String, Object> getOthers() {
        return others;
    }

    public void setOthers(HashMap<String, Object> others) {
        this.others = others;
    }
}
