/*
 * Gson-mapped, serializable record for one tire patch list entry. Its tailStockPhoto field holds a
 * comma-separated string, and three getters each split it on demand: the first item serves as the
 * car photo, the second as the tire code and the third as the tire DOT.
 */
package com.jalnetro.market.view.tire.patch.list.bean;

import com.jalnetro.market.common.utils.StringUtils;

import java.io.Serializable;

public class GsonTirePatchItemBean implements Serializable {
    public String code;
    public String fullName;
    public String phone;
    public int id;
    public String license;
    public String tailStockPhoto;
    public TireCouponsBean tireCoupons;
    public long useDate;
    public String settlementNote;
    public SettleStatusDto settleStatus;
    public PointDto pointDto;
    private String carPhoto;

    /**
     * The first non-blank result is cached in carPhoto. For tailStockPhoto "a,b" this returns "a",
     * and later calls return it without splitting again.
     */
    public String getCarPhoto() {
        if (!StringUtils.isBlank(carPhoto)) return carPhoto;
        if (StringUtils.isBlank(tailStockPhoto)) return null;
        if (tailStockPhoto.contains(","))
            carPhoto = tailStockPhoto.split(",")[0];
        else carPhoto = tailStockPhoto;
        return carPhoto;
    }

    /**
     * For "a,b" this gives "b". String.split drops trailing empty items, so "a," yields one item
     * and this returns null.
     */
    public String getTireCode() {
        if (StringUtils.isBlank(tailStockPhoto)) return null;
        if (!tailStockPhoto.contains(",")) return null;
        String[] arr = tailStockPhoto.split(",");
        if (arr.length < 2) return null;
        else return arr[1];
    }


    /**
     * Needs at least three items, so "a,b" returns null and "a,b,c" returns "c".
     */
    public String getTireDot() {
        if (StringUtils.isBlank(tailStockPhoto)) return null;
        if (!tailStockPhoto.contains(",")) return null;
        String[] arr = tailStockPhoto.split(",");
        if (arr.length < 3) return null;
        else return arr[2];
    }

    public static class TireCouponsBean implements Serializable {
        public String description;
    }

    public class SettleStatusDto implements Serializable {
        public String codeStatus;
        public int point;
    }

    public class PointDto implements Serializable {
        public int leftPoint;
        public int waitSettlePoint;
        public int futurePoint;
    }

}
