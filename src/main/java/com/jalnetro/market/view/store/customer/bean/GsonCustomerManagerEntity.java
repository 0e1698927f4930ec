/*
 * Holds a customer manager data payload on top of the shared base Gson response format, and is
 * serializable.
 */
package com.jalnetro.market.view.store.customer.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonCustomerManagerEntity extends BaseGsonFormat implements Serializable {

    public CustomerManagerData data;

}
