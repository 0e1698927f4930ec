/*
 * Holds only data with no behaviour. There are no setters, so after parsing the values are only
 * read.
 */
package com.jalnetro.market.view.store.customer.bean;

import java.io.Serializable;

/**
 * 门店的客户经理：上级经销商、保险公估客户经理和独家厂商客户经理的姓名与电话。
 */
public class CustomerManagerData implements Serializable {
    private String distributorName;
    /**
     * Name and phone of the insurance assessment customer manager; the factory pair covers the
     * exclusive manufacturer.
     */
    private String customerName;
    private String customerPhone;
    private String factoryCustomerName;
    private String factoryCustomerPhone;

    public String getDistributorName() {
        return distributorName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getFactoryCustomerName() {
        return factoryCustomerName;
    }

    public String getFactoryCustomerPhone() {
        return factoryCustomerPhone;
    }
}
