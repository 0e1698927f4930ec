/*
 * Holds the stock-count reply, whose count MyInventoryController shows in its toolbar title.
 */
package com.jalnetro.market.view.tire.inventory.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonMyInventoryCountBean extends BaseGsonFormat implements Serializable {

    public int count;

}
