/*
 * Holds a response whose data is a single boolean, on top of the shared BaseGsonFormat fields.
 */
package com.jalnetro.market.view.shop.invoice.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonRsInvoiceSwitchEntity extends BaseGsonFormat implements Serializable{

    public boolean data;
}
