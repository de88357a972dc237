/*
 * Builds an art package shop entry from server JSON, filling the inherited Shop fields and its own
 * package data. Resource names in the JSON are converted to Android resource ids through AppInfo.
 * The nested canvas_set_list and palette_list arrays are each turned into ArtPackageDetailProduct
 * objects of the matching type. getPrintMessage then fills the detail string with counts taken
 * from those two lists, so it relies on the constructor having built them and on detailId having
 * been resolved.
 */
package com.tencent.tmgp.omawc.dto.shop;

import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.info.MoneyInfo;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop의 세부 항목 : Art Package
 */
public class ArtPackageShop extends Shop {
    /**
     * Colour resource id looked up with the same name as the detail string, so one detail value
     * names both a string and a colour resource.
     */
    private int artPackageColorId;
    private ArrayList<ArtPackageDetailProduct> canvasSets = new ArrayList<>();
    private ArrayList<ArtPackageDetailProduct> palettes = new ArrayList<>();

    private boolean isHave;
    private MoneyInfo.MoneyType moneyType;
    private int packageKind;

    public ArtPackageShop(JSONObject jsonObject) throws JSONException {
        // Absent or JSON-null keys are skipped throughout, leaving the Shop defaults of 0 or null
        // for those fields.
        if (!jsonObject.isNull("mark")) { setMark(jsonObject.getInt("mark")); }
        if (!jsonObject.isNull("origin_price")) { setOriginPrice(jsonObject.getInt("origin_price")); }
        if (!jsonObject.isNull("buy_price")) { setPrice(jsonObject.getInt("buy_price")); }
        if (!jsonObject.isNull("package_seq")) { setShopSeq(jsonObject.getInt("package_seq")); }
        // The JSON carries resource names, which are converted to drawable and string ids here;
        // getPrintMessage later formats the string behind detailId.
        if (!jsonObject.isNull("image_path")) { setImgId(AppInfo.getDrawableResourceNameToId(jsonObject.getString("image_path"))); }
        if (!jsonObject.isNull("title")) { setTitleId(AppInfo.getStringResourceNameToId(jsonObject.getString("title"))); }
        if (!jsonObject.isNull("detail")) {
            String detailConvertName = jsonObject.getString("detail");
            setDetailId(AppInfo.getStringResourceNameToId(detailConvertName));

            // 색상 Art Package Color ID 조회
            artPackageColorId = AppInfo.getColorResourceNameToId(detailConvertName);
        }
        if (!jsonObject.isNull("detail_img")) { setDetailImgId(AppInfo.getDrawableResourceNameToId(jsonObject.getString("detail_img"))); }
        if (!jsonObject.isNull("money_type")) {
            int moneyTypeIndex = jsonObject.getInt("money_type");
            // An index at or past the number of MoneyType constants is ignored, so moneyType stays
            // null instead of the constructor throwing.
            if (moneyTypeIndex < MoneyInfo.MoneyType.values().length) {
                moneyType = MoneyInfo.MoneyType.values()[moneyTypeIndex];
            }
        }

        // True only when have_yn is exactly "Y"; any other text, or an absent key, leaves it
        // false.
        if (!jsonObject.isNull("have_yn")) { isHave = "Y".equals(jsonObject.getString("have_yn")); }

        // Both lists are recreated here, so when the JSON has no array they are empty after
        // construction, never null. Items are gathered in a local list and added at the end, and a
        // JSONException from any element propagates out of the constructor.
        canvasSets = new ArrayList<>();
        if (!jsonObject.isNull("canvas_set_list")) {
            ArrayList<ArtPackageDetailProduct> items = new ArrayList<>();

            JSONArray jsonArray = jsonObject.getJSONArray("canvas_set_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element gets the CANVAS_SET type, which tells the detail constructor to
                // read the canvas_set keys; the palette loop below passes PALETTE in the same way.
                ArtPackageDetailProduct artPackageDetailProduct =
                        new ArtPackageDetailProduct(ArtPackageDetailProduct.ArtPackageDetailType.CANVAS_SET, jsonArray.getJSONObject(i));
                items.add(artPackageDetailProduct);
            }

            canvasSets.addAll(items);
        }

        palettes = new ArrayList<>();
        if (!jsonObject.isNull("palette_list")) {
            ArrayList<ArtPackageDetailProduct> items = new ArrayList<>();

            JSONArray jsonArray = jsonObject.getJSONArray("palette_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                ArtPackageDetailProduct artPackageDetailProduct =
                        new ArtPackageDetailProduct(ArtPackageDetailProduct.ArtPackageDetailType.PALETTE, jsonArray.getJSONObject(i));
                items.add(artPackageDetailProduct);
            }

            palettes.addAll(items);
        }

        if (!jsonObject.isNull("package_kind")) {
            packageKind = jsonObject.getInt("package_kind");

            // Logged at error level whenever package_kind is present.
            Log.e("packageKind : " + packageKind);
        }
    }

    /* //////////////////////////////////////////////////////////////////////////// */
    // GETTER
    /* //////////////////////////////////////////////////////////////////////////// */
    public ArrayList<ArtPackageDetailProduct> getCanvasSets() {
        return canvasSets;
    }

    public ArrayList<ArtPackageDetailProduct> getPalettes() {
        return palettes;
    }

    public int getArtPackageColorId() {
        return artPackageColorId;
    }

    public MoneyInfo.MoneyType getMoneyType() {
        return moneyType;
    }

    public boolean isHave() {
        return isHave;
    }

    public void setHave(boolean have) {
        isHave = have;
    }

    public int getPackageKind() {
        return packageKind;
    }

    public void setPackageKind(int packageKind) {
        this.packageKind = packageKind;
    }

    /* //////////////////////////////////////////////////////////////////////////// */
    // Public Method
    /* //////////////////////////////////////////////////////////////////////////// */
    public String getPrintMessage() {
        // Any Throwable from the resource lookup or the formatting is printed and swallowed, so
        // the caller gets an empty string rather than an exception.
        String msgFormat = "";
        int canvasCount = 0;

        if (!NullInfo.isNull(canvasSets)) {
            // The canvas figure is the set count times 5: 2 sets and 3 palettes pass 10 and 3 to
            // the format.
            canvasCount = canvasSets.size() * 5;
        }

        int paletteCount = 0;
        if (!NullInfo.isNull(palettes)) {
            paletteCount = palettes.size();
        }

        try {
            // The detail string resource is used as the format, taking the canvas figure first and
            // the palette count second.
            msgFormat = String.format(Locale.KOREA, AppInfo.getString(getDetailId()), canvasCount, paletteCount);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return msgFormat;
    }

}
