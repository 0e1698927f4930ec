/*
 * Response whose data is a single int count, which stays 0 when the JSON leaves it out.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonUniversalSellerCountBean extends BaseGsonFormat implements Serializable {

    public int data;
}
