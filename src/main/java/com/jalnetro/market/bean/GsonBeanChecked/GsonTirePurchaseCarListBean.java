/*
 * Holds an array of purchase-cart entries. The C-style declaration Data data[] means the same as
 * Data[] data.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTirePurchaseCarListBean  extends BaseGsonFormat{
    public class Data{
        public String image;
        public String num;
        public String fullName;
        public String id;
    }
    public Data data[];
}
