package com.jalnetro.market.view.helper.custom.controller;

import android.content.Intent;

import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.helper.custom.bean.Customer;

/**
 * 客户信息页的宿主：持有调用方通过 "customer" 传入的客户，供其中的片段显示。
 */
public abstract class CustomerInfoController extends BaseActivity {

    protected Customer customer;

    /**
     * The customer handed in under "customer", or null when none was.
     */
    public Customer getCustomer() {
        if (customer == null) {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("customer")) {
                customer = (Customer) intent.getExtras().getSerializable("customer");
            }
        }
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
