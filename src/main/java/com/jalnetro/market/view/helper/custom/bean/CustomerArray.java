package com.jalnetro.market.view.helper.custom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of the customer list: the customers whose name initials are {@link #initials}.
 */
public class CustomerArray implements Serializable {
    public String initials;
    public List<Customer> customers = new ArrayList<>();

    public String getInitials() {
        return initials;
    }

    public List<Customer> getCustomers() {
        return customers;
    }
}
