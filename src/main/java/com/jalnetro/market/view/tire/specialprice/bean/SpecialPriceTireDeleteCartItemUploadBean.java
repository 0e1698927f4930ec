/*
 * Request body carrying a list of long ids for cart items to delete.
 */
package com.jalnetro.market.view.tire.specialprice.bean;

import java.io.Serializable;
import java.util.List;

public class SpecialPriceTireDeleteCartItemUploadBean implements Serializable{
    public List<Long> ids;
}
