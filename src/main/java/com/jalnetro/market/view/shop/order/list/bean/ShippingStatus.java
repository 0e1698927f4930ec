/*
 * Shipping states; constant names are sent verbatim as shippingStatus request values.
 */
package com.jalnetro.market.view.shop.order.list.bean;

public enum ShippingStatus {
    unshipped,
    partialshipment,
    shipped
}
