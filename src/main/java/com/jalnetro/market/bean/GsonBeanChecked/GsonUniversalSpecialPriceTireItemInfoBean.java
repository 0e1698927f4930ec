/*
 * Serializable special-price tire item: size fields, two prices as doubles, an optional time
 * window with Date bounds, two StockDto limits and a long field.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;
import java.util.Date;

public class GsonUniversalSpecialPriceTireItemInfoBean implements Serializable {

    public int id;
    public String sn;
    public int tiresId;
    public String name;
    public String image;
    public String tireAspectratio;//扁平率
    public String tireRim;//直径
    public String tireWidth;//宽度
    public String speed;
    public String layer;
    public double salePrice;//原价
    public double sellPrice;//速销价


    public boolean isLimitTime;
    public Date beginDate;
    public Date endDate;

    public StockDto stock;
    public StockDto storeStock;

    public long timeDifferenceBetweenServerAndLocal;


    /**
     * Non-static inner class used for both stock and storeStock: a flag for whether a limit
     * applies, plus a count.
     */
    public class StockDto implements Serializable {
        public boolean isLimitNumber;
        public int number;
    }
}
