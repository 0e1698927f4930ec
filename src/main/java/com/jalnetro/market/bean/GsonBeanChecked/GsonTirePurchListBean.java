/*
 * Holds an array of purchase entries whose count, name and id are all kept as Strings.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonTirePurchListBean extends BaseGsonFormat {
    public class Data{
        public String image;
        public String  num;
        public String  fullName;
        public String  id;
    }
   public Data[]  data;

}
