/*
 * Request body built by doPurchase, with the item id, a boxed buy count that may be null and the
 * all flag.
 */
package com.jalnetro.market.view.tire.specialprice.bean.upload;

import java.io.Serializable;

public class SpecialPriceTirePurchasePostBean implements Serializable{

    public boolean all;
    public Integer buyCount;
    public long id;
}
