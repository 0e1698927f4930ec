/*
 * Activity types a special-price tire can carry, each with a display label and a drawable
 * resource. Static helpers turn a status string into a type, a label, a badge image or a price
 * text. Lookups compare the string exactly against the constant names and fall back to none, an
 * empty label or the price text. Two further helpers judge whether a sale price counts as set and
 * style a name and subtitle inside one TextView.
 */
package com.jalnetro.market.view.tire.specialprice.bean;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;

public enum SpecialPriceTireActivityTypeEnum {

    /**
     * Fallback for null or unknown statuses; its resource id -1 is never loaded, because setImage
     * hides the view for none.
     */
    none("", -1),
    specially("特供", R.drawable.ic_special_price_tire_activity_sprcial_offer),
    welfare("福利", R.drawable.ic_special_price_tire_activity_welfare),
    point("积分增加", R.drawable.ic_special_price_tire_activity_point_increase),
    rebate("返利增加", R.drawable.ic_special_price_tire_activity_rebate_increase);


    private String intro;
    private int resourceId;

    private SpecialPriceTireActivityTypeEnum(String intro, int resourceId) {
        this.intro = intro;
        this.resourceId = resourceId;
    }

    /**
     * 通过name查询enum
     */
    public static SpecialPriceTireActivityTypeEnum getStatusEnum(String status) {
        for (SpecialPriceTireActivityTypeEnum sptate : SpecialPriceTireActivityTypeEnum.values()) {
            // Null becomes an empty string before the compare so equals cannot throw. Matching is
            // exact and case-sensitive, so "Welfare" returns none.
            if (StringUtils.nullStrToEmpty(status).equals(sptate.name())) {
                return sptate;
            }
        }
        return none;
    }

    /**
     * 通过toString查询intro
     */
    public static String getStatusIntro(String status) {
        for (SpecialPriceTireActivityTypeEnum sptate : SpecialPriceTireActivityTypeEnum.values()) {
            // Enum toString is not overridden here, so this matches on the constant name just like
            // getStatusEnum; a null status matches nothing and gives an empty label.
            if (sptate.toString().equals(status)) {
                return sptate.intro;
            }
        }
        return "";
    }

    /**
     * A positive price always wins over the label. The label is used only when the price is zero
     * or negative and the status names a constant. Example: "welfare" with price 0 returns
     * welfare's label, while "xyz" with price 0 falls through to the formatted zero price.
     */
    public static String getStatusIntro(String status, double price) {
        if (price > 0) {
            return StringUtils.getFormattedNumberValue(price, 2, false) + "元";
        }
        for (SpecialPriceTireActivityTypeEnum sptate : SpecialPriceTireActivityTypeEnum.values()) {
            if (sptate.toString().equals(status)) {
                return sptate.intro;
            }
        }
        // Reached only when the price is not positive and no constant matched, so this shows a
        // zero or negative price.
        return StringUtils.getFormattedNumberValue(price, 2, false) + "元";
    }


    /**
     * Shows the drawable of the matching type, and hides the view for none or any unmatched
     * status; a null view is ignored.
     */
    public static void setImage(String status, ImageView targetImageView) {

        if (targetImageView == null) {
            return;
        }

        switch (getStatusEnum(status)) {
            case specially:
                targetImageView.setVisibility(View.VISIBLE);
                targetImageView.setImageResource(SpecialPriceTireActivityTypeEnum.specially.resourceId);
                break;
            case welfare:
                targetImageView.setVisibility(View.VISIBLE);
                targetImageView.setImageResource(SpecialPriceTireActivityTypeEnum.welfare.resourceId);
                break;
            case point:
                targetImageView.setVisibility(View.VISIBLE);
                targetImageView.setImageResource(SpecialPriceTireActivityTypeEnum.point.resourceId);
                break;
            case rebate:
                targetImageView.setVisibility(View.VISIBLE);
                targetImageView.setImageResource(SpecialPriceTireActivityTypeEnum.rebate.resourceId);
                break;
            case none:
            default:
                targetImageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Null, zero or negative all count as no price. The purchase list bean uses this to stop
     * summing a batch and leave its amount null.
     */
    public static boolean isNotSetPrice(Double salePrice) {
        return salePrice == null || salePrice <= 0;
    }

    /**
     * Joins name and subtitle with a one-character full-width space and styles each part on its
     * own. Sizes are in dp because AbsoluteSizeSpan gets true as its dip flag. The TextView must
     * not be null.
     */
    public static void setNameAndSubTitle(String name, String subtitle, TextView nameAndSubtitleTextView, int nameFontSize, int subTitleFontSize, int nameFontColor, int subTitleFontColor) {
        // With a blank subtitle only the name is shown, in the view's own size and colour.
        if (StringUtils.isBlank(subtitle)) {
            nameAndSubtitleTextView.setText(StringUtils.nullStrToEmpty(name));
        } else {
            nameAndSubtitleTextView.setText(StringUtils.nullStrToEmpty(name) + "　" + subtitle);
            // Spans are laid on the text just set, so the offsets below are measured against
            // exactly that string.
            Spannable span = new SpannableString(nameAndSubtitleTextView.getText());
            span.setSpan(new AbsoluteSizeSpan(nameFontSize, true), 0, StringUtils.nullStrToEmpty(name).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Length + 1 skips the separator. Example: name "ABC" and subtitle "XY" give text of
            // length 6, with the name span covering 0 to 3 and the subtitle span 4 to 6.
            span.setSpan(new AbsoluteSizeSpan(subTitleFontSize, true), StringUtils.nullStrToEmpty(name).length() + 1, nameAndSubtitleTextView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(nameFontColor), 0, StringUtils.nullStrToEmpty(name).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(subTitleFontColor), StringUtils.nullStrToEmpty(name).length() + 1, nameAndSubtitleTextView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameAndSubtitleTextView.setText(span);
        }
    }


}
