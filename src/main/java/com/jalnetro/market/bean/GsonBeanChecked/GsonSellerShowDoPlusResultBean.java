/*
 * Holds the outcome of a like action: the updated like count and whether the current user has
 * already liked.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonSellerShowDoPlusResultBean extends BaseGsonFormat implements Serializable {
    public Data data;

    public class Data {
        public int dzNum;//点赞
        public boolean hasUserPlused;
    }

}
