package com.jalnetro.market.view.store.message.list.bean;

/**
 * Message kinds, matched by name against GsonMessageListBean.Data.storeType. Each picks the row
 * icon in MessageListAdapter.
 */
public enum MessageType {
    tires,
    tireCoupons,
    specialOfferIssue,
    specialOfferCanPay,
    shop,
    order,
    moneyChange,
    notification,
    questionReplied,
    distributor
}
