/*
 * Serializable target for one page of warehouse records with paging counters.
 */
package com.jalnetro.market.view.tire.warehouse.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

//{
//  "pageNumber": 0,
//  "pageSize": 0,
//  "totalPage": 0,
//  "total": 0,
//  "data": [
//    {
//      "uuid": "string",
//      "username": "string",
//      "licensePlate": "string",
//      "stock": 0,
//      "items": [
//        {
//          "name": "string"
//        }
//      ]
//    }
//  ]
//}

public class GsonTireWarehouseListBean extends BaseGsonFormat implements Serializable {

  public int pageNumber;
  public int pageSize;
  public int totalPage;
  public int total;
  public Data[] data;

  /**
   * One record per list row: it carries a date, a stock count and the product names shown for that
   * entry.
   */
  public class Data implements Serializable {
    public String uuid;
    public String date;
    public String username;
    public String licensePlate;
    public int stock;
    public ProductList[] items;

    public class ProductList implements Serializable {
      public String name;
    }
  }
}
