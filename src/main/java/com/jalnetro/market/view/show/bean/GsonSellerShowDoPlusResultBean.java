/*
 * Gson response for the plus action: data holds the hasUserPlused flag and the dzNum count that
 * come back with it.
 */
package com.jalnetro.market.view.show.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonSellerShowDoPlusResultBean extends BaseGsonFormat implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public boolean hasUserPlused;

        public int dzNum;
    }
}
