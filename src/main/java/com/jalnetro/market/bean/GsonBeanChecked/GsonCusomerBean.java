/*
 * Response envelope carrying one Customer object in data, the same shape as
 * GsonAddCustomerResultBean.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.bean.Customer;

public class GsonCusomerBean extends BaseGsonFormat{
    public Customer data;
}
