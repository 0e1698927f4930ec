/*
 * Order states; constant names are sent verbatim as orderStatus request values.
 */
package com.jalnetro.market.view.shop.order.list.bean;

public enum OrderStatus {
    unconfirmed,
    confirmed,
    completed,
    cancelled
}
