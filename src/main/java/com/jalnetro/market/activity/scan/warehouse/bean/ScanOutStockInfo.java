/*
 * Serializable current and maximum stock figures for one sn.
 */
package com.jalnetro.market.activity.scan.warehouse.bean;

import java.io.Serializable;

public class ScanOutStockInfo implements Serializable {

    public String sn;
    public int maxStock;
    public int nowStock;
}
