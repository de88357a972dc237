/*
 * Holds one item inside an art package, either a canvas set or a palette, filled from a server
 * JSON object whose keys depend on the chosen type. The constructor reads only the keys for that
 * type, leaves unread fields at their Java defaults, and sets the section label from a string
 * resource. getPrintTitle later turns the stored title, colour code and volume into a styled
 * receipt line, so it depends on the type and fields the constructor filled in. The no-argument
 * constructor leaves everything unset for callers that fill the object through setters.
 */
package com.tencent.tmgp.omawc.dto.shop;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Art Package 하위의 아이템 정보
 */
public class ArtPackageDetailProduct {
    // CANVAS_SET / PALETTE
    private ArtPackageDetailType artPackageDetailType;
    /**
     * Set only through setSection(boolean); neither constructor reads it.
     */
    private boolean isSection;
    private int seq;

    /**
     * Filled only for CANVAS_SET, from set_order; getPrintTitle passes it to the volume format
     * string.
     */
    private int volume;

    private String title;
    private String section;
    private int buyPrice;
    /**
     * Hex colour text, read only for CANVAS_SET; getPrintTitle converts it with
     * AppInfo.getHexToColor to tint the set name.
     */
    private String colorCode;

    private MoneyInfo.MoneyType moneyType;

    public ArtPackageDetailProduct() {}

    /**
     * The switch picks the key names: CANVAS_SET reads canvas_set_seq, set_order, money_type,
     * buy_price and color_code, while PALETTE reads palette_seq and the inf_-prefixed money and
     * price keys and never sets volume or colorCode. JSONObject.isNull is true both for a missing
     * key and for a JSON null, so such keys keep the field's default of 0 or null.
     */
    public ArtPackageDetailProduct(ArtPackageDetailType artPackageDetailType, JSONObject jsonObject) throws JSONException {
        this.artPackageDetailType = artPackageDetailType;

        switch (this.artPackageDetailType) {
            case CANVAS_SET: {
                if (!jsonObject.isNull("canvas_set_seq")) {
                    seq = jsonObject.getInt("canvas_set_seq");
                }
                if (!jsonObject.isNull("title")) {
                    title = jsonObject.getString("title");
                }
                if (!jsonObject.isNull("set_order")) {
                    volume = jsonObject.getInt("set_order");
                }
                if (!jsonObject.isNull("money_type")) {
                    int moneyTypeIndex = jsonObject.getInt("money_type");
                    // The stored number is used directly as a MoneyType ordinal, so it has to
                    // match the enum's declaration order; for example 0 picks the first constant.
                    moneyType = MoneyInfo.MoneyType.values()[moneyTypeIndex];
                }
                if (!jsonObject.isNull("buy_price")) {
                    buyPrice = jsonObject.getInt("buy_price");
                }
                if (!jsonObject.isNull("color_code")) {
                    colorCode = jsonObject.getString("color_code");
                }

                // The section label comes from a string resource rather than the JSON, and is set
                // even when every key was absent.
                section = AppInfo.getString(R.string.receipt_canvas_set_section);
                break;
            }
            case PALETTE: {
                if (!jsonObject.isNull("palette_seq")) {
                    seq = jsonObject.getInt("palette_seq");
                }
                if (!jsonObject.isNull("title")) {
                    title = jsonObject.getString("title");
                }
                if (!jsonObject.isNull("inf_money_type")) {
                    int moneyTypeIndex = jsonObject.getInt("inf_money_type");
                    moneyType = MoneyInfo.MoneyType.values()[moneyTypeIndex];
                }
                if (!jsonObject.isNull("inf_buy_price")) {
                    buyPrice = jsonObject.getInt("inf_buy_price");
                }

                section = AppInfo.getString(R.string.receipt_palette_section);
                break;

            }
        }
    }

    /* //////////////////////////////////////////////////////////////////////////// */
    /* Getter & Setter */
    /* //////////////////////////////////////////////////////////////////////////// */
    public int getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(int buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public ArtPackageDetailType getArtPackageDetailType() {
        return artPackageDetailType;
    }

    public void setArtPackageDetailType(
            ArtPackageDetailType artPackageDetailType) {
        this.artPackageDetailType = artPackageDetailType;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setSection(boolean isSection) {
        this.isSection = isSection;
    }

    public MoneyInfo.MoneyType getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(MoneyInfo.MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /* //////////////////////////////////////////////////////////////////////////// */
    /* Public Method */
    /* //////////////////////////////////////////////////////////////////////////// */
    public SpannableStringBuilder getPrintTitle() {
        // The stored title is a resource name turned into display text. For CANVAS_SET the result
        // is the styled set name, a space and the formatted volume in the product-name colour; for
        // PALETTE it is just the title in that colour. Both end with two spaces.
        String systemTitle = AppInfo.getStringResourceNameToString(title);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        switch (artPackageDetailType) {
            case CANVAS_SET: {
                // 캔버스 세트 이름 색 강조
                builder.append(systemTitle);
                // Both spans cover 0 to the current length, which at this point is only the set
                // name, so the colour and bold stay on the name and do not reach the volume text
                // appended next.
                builder.setSpan(new ForegroundColorSpan(AppInfo.getHexToColor(colorCode)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
                // Formats the volume with a fixed Korean locale, independent of the device locale.
                // The following span starts at systemTitle.length(), so with a 6-character name it
                // covers index 6 to the end: the space plus this volume text, but not the name.
                builder.append(String.format(Locale.KOREA, AppInfo.getString(R.string.receipt_canvas_set_title_format), volume));

                // 볼륨 표기 색 강조
                builder.setSpan(new ForegroundColorSpan(AppInfo.getColor(R.color.receipt_product_name)), systemTitle.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
            case PALETTE: {
                builder.append(systemTitle);
                builder.setSpan(new ForegroundColorSpan(AppInfo.getColor(R.color.receipt_product_name)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
        }

        // These spaces are appended after all spans are set, and SPAN_EXCLUSIVE_EXCLUSIVE spans do
        // not grow over text inserted at their end, so the trailing padding carries no colour or
        // bold.
        builder.append(" ");
        builder.append(" ");

        return builder;
    }

    /* //////////////////////////////////////////////////////////////////////////// */
    /* Enum */
    /* //////////////////////////////////////////////////////////////////////////// */
    public enum ArtPackageDetailType {
        /**
         * Decides both which JSON keys the constructor reads and how getPrintTitle styles the
         * title.
         */
        CANVAS_SET, PALETTE
    }
}
