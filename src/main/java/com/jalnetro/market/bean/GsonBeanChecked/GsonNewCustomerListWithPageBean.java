/*
 * Holds one page of customers: the page number and size, the page and record totals, and the
 * Customer array for that page.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.bean.Customer;

public class GsonNewCustomerListWithPageBean extends BaseGsonFormat {
    public int pageNumber;
    public int pageSize;
    public int totalPages;
    public int totalCount;
    public Customer[] data;
}
