/*
 * Decides whether the start pack can still be bought, using a News entry held in a static field
 * that init clears. canPurchase needs news to be set, the user not to own the start pack yet, and
 * the current date not to be past the news expiry date.
 */
package com.tencent.tmgp.omawc.info;

import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.News;
import com.tencent.tmgp.omawc.dto.user.MyUser;

public class StartPackInfo {
    public static News news;

    public static void init() {
        news = null;
    }

    public static boolean canPurchase() {
        boolean canPurchase = false;

        if (!NullInfo.isNull(news)) {
            if (!MyUser.getInstance().isStartPackPurchased()) {
                boolean isExpired = false;

                // Any failure while reading or comparing the dates counts as expired, so the pack
                // is then reported as not purchasable.
                try {
                    isExpired = DateInfo.isAfterTime(new String[]{RealDateInfo.getDate(), news.getExpiredDate()});
                } catch (Throwable e) {
                    e.printStackTrace();
                    isExpired = true;
                }

                if (isExpired == false) {
                    canPurchase = true;
                }
            }
        }

        return canPurchase;
    }
}
