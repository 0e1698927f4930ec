/*
 * Gson data holders for one page of tire refund records: paging totals, an array of rows keyed by
 * a day string that each carry barcodes, position, quantity, tire name and serial, and a barcode
 * scan result shape.
 */
package com.jalnetro.market.view.tire.refund.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonTireRefundRecordsBean extends BaseGsonFormat implements Serializable {

  public int totalCount;
  public int totalPages;
  public int pageSize;
  public int pageNumber;
  public Data[] data;
  public class Data implements Serializable{
    public String[] barCodes;
    public String dayStr;
    public String position;
    public int quantity;
    public String tireName;
    public String tireSn;
  }
  public class ScanCodeBean implements Serializable{

    public String barcode;
    public String msg;
    public int result;
  }
}
