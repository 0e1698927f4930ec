/*
 * Payment states matched against an order's paymentStatus after lowercasing it.
 */
package com.jalnetro.market.view.shop.order.detail.bean;

public enum PaymentStatus {
    unpaid,
    partialpayment,
    paid//已付款
}
