/*
 * Response envelope whose data array lists child entries, each with an integer id and a name.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopAllCategoryChildBean extends BaseGsonFormat {

    /**
     * id : 10
     * name : 胎压监控仪
     */

    public Data[] data;

    public class Data {
        public int id;
        public String name;
    }
}
