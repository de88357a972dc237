/*
 * Defines shop layout constants and the item types. Each item type carries a fixed sequence number
 * that is separate from its ordinal, running 1, 2, 3, 6 and then 993 to 999.
 */
package com.tencent.tmgp.omawc.info;

public class ItemInfo {

    /**
     * SHOP_NORMAL_PACKAGE and SHOP_NORMAL are both 0, and SHOP_PACKAGE and SHOP_ART_PACKAGE are
     * both 1, so comparing values cannot tell the two names in a pair apart.
     */
    public static final int SHOP_NORMAL_PACKAGE = 0;
    public static final int SHOP_PACKAGE = 1;
    public static final int SHOP_ART_PACKAGE = 1;
    public static final int SHOP_ONCE = 2;
    public static final int SHOP_NORMAL = 0;

    public static enum ItemType {
        CANVAS_SET(1),
        MONEY(2),
        PALETTE(3),
        COLOR_PASS(6),
        CONTEST(993),
        RE_PUBLISH(994),
        CANVAS(995),
        PACKAGE(996),
        MENTAL_ANALYTICS(997),
        WALLPAPER(998),
        SHOP(999);

        int itemTypeSeq;

        ItemType(int itemTypeIndex) {
            this.itemTypeSeq = itemTypeIndex;
        }

        public int getItemTypeSeq() {
            return itemTypeSeq;
        }
    }
}
