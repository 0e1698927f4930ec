/*
 * Carries one page of Customer records in data along with the counters pageSize, pageNumber,
 * totalPages and totalCount.
 */
package com.jalnetro.market.view.helper.custom.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonNewCustomerListWithPageBean extends BaseGsonFormat implements Serializable {
    public Customer[] data;
    public int pageSize;
    public int pageNumber;
    public int totalPages;
    public int totalCount;
}
