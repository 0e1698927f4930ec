/*
 * Holds one Customer in data and is Serializable, like the record itself.
 */
package com.jalnetro.market.view.helper.custom.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonCustomerBean extends BaseGsonFormat implements Serializable {
    public Customer data;
}
