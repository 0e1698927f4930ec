/*
 * Holds one tire category's numeric id and name as a serializable bean.
 */
package com.jalnetro.market.view.tire.purchase.parse.bean;

import java.io.Serializable;

public class CommonTireSelectInfoCategoryBean implements Serializable {
    public int id;
    public String name;
}
