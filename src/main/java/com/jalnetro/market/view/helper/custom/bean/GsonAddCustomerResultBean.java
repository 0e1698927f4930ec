/*
 * Holds one Customer in data; being Serializable, it can be stored in a Bundle.
 */
package com.jalnetro.market.view.helper.custom.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAddCustomerResultBean extends BaseGsonFormat implements Serializable {
    public Customer data;
}
