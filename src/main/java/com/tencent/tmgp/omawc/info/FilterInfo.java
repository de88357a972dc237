/*
 * Resolves what a Filter shows on screen. Its icon and name come from resource names stored on the
 * filter, its price icon comes from its money type, and its image is a relative path under
 * filter/. Each method returns 0 or an empty string when the filter is null, and the methods that
 * look up resources do the same when the application context is null.
 */
package com.tencent.tmgp.omawc.info;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.dto.Filter;

public class FilterInfo {

    public enum FilterType {
        NONE,
        PAPER,
        BRUSH,
        VINTAGE,
        LINEN,
        JEANS,
        LEATHER,
        STEEL,
        WOOD,
        WATER,
        QUADRUPLE
    }
    //4중 필터 SEQ
    public static final int QUADRUPLE_FILTER_SEQ = 10;

    public static int getFilterIcon(Filter filter) {
        if(NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) return 0;
        if(NullInfo.isNull(filter)) return 0;
        try {
            // Uses the first token of thumbPath, split on ".", as a drawable name. Any Throwable
            // from the split or from the lookup is caught and the method returns 0.
            return AppInfo.getDrawableResourceNameToId(StringTokenizerManager.split(filter.getThumbPath(), ".")[0]);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    public static int getFilterPriceIcon(Filter filter) {
        if (NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) return 0;
        if (NullInfo.isNull(filter)) return 0;
        int resultId = 0;
        MoneyInfo.MoneyType moneyType = filter.getMoneyType();
        // Only JEWEL and GOLD have price icons, so HEART leaves resultId at 0.
        switch (moneyType) {
            case JEWEL:
                resultId = R.drawable.filter_jewel_icon;
                break;
            case GOLD:
                resultId = R.drawable.filter_gold_icon;
                break;
        }
        return resultId;
    }

    public static String getFilterName(Filter filter) {
        if(NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) return "";
        if(NullInfo.isNull(filter)) return "";
        return AppInfo.getStringResourceNameToString(filter.getTitle());
    }

    public static String getFilterImg(Filter filter) {
        if(NullInfo.isNull(filter)) return "";
        return "filter/" + filter.getImgPath();
    }
}
