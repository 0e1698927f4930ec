/*
 * Holds a tire product's detail: images, sn, name, price, an insurance flag and the car models it
 * fits, each with a logo, name and sortName.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTireProductDetailBean extends BaseGsonFormat {
    public class CanUseCarModelInfo {
        public String logo;
        public String name;
        public String sortName;
    }

    public class Data {
        public String[] productImages;
        public String image;
        public boolean isTireInsurance;
        public String sn;
        public String fullname;
        public double price;
        public CanUseCarModelInfo[] carModels;
    }

    public Data data;

}
