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
    distributor;

    /**
     * The type whose ordinal the message_detail route carries (MessageListController sends
     * ordinal()); null for a number that names no type.
     */
    public static MessageType valueOf(int ordinal) {
        MessageType[] types = values();
        return ordinal >= 0 && ordinal < types.length ? types[ordinal] : null;
    }

    /**
     * The type named by a message's storeType; null for a missing or unknown name.
     */
    public static MessageType byName(String storeType) {
        if (storeType == null) {
            return null;
        }
        try {
            return valueOf(storeType);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
