/*
 * Holds a parsed invoice-info response: the shared BaseGsonFormat fields plus the
 * RsInvoiceInfoData record in data.
 */
package com.jalnetro.market.view.shop.invoice.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonRsInvoiceInfoEntity extends BaseGsonFormat implements Serializable{

    public RsInvoiceInfoData data;
}
