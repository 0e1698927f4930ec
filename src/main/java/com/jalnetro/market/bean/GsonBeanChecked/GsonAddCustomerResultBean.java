/*
 * Response envelope whose data field holds one Customer object.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.bean.Customer;

public class GsonAddCustomerResultBean extends BaseGsonFormat{

    public Customer data;

}
