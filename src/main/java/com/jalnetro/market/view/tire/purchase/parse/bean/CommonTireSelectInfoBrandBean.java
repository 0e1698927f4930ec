/*
 * Holds one tire brand's numeric id, logo string and name as a serializable bean.
 */
package com.jalnetro.market.view.tire.purchase.parse.bean;

import java.io.Serializable;

public class CommonTireSelectInfoBrandBean implements Serializable {
    public int id;
    public String logo;
    public String name;
}
