/*
 * Response model whose data part holds a count, a haveNew flag and two icon strings.
 */
package com.jalnetro.market.view.main.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonUniversalSellerCountBean extends BaseGsonFormat implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public int count;
        public boolean haveNew;
        public String storeIcon;
        public String msgStoreIcon;
    }
}
