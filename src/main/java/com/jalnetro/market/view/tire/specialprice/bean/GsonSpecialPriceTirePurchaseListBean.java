/*
 * Response wrapper for a list of purchase batches. After parsing, initData post-processes the list
 * in place. It drops batches that have no items and runs each item's initData. For each remaining
 * batch it totals the bought quantity and the price sum, and it leaves the amount null when any
 * item lacks a usable sale price.
 */
package com.jalnetro.market.view.tire.specialprice.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class GsonSpecialPriceTirePurchaseListBean extends BaseGsonFormat implements Serializable {

    public List<Data> data;
    public long timeDifferenceBetweenServerAndLocal;

    /**
     * Reads storeStock.buyNumber from every item without a null check, so each item in a kept
     * batch must carry a storeStock.
     */
    public void initData() {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        // Empty batches are collected here and removed after the loop, because removing from data
        // while iterating it would throw ConcurrentModificationException.
        List<Data> toBeRemoved = new ArrayList<>();
        for (Data dataBean : data) {
            if (CollectionUtils.isEmpty(dataBean.items)) {
                toBeRemoved.add(dataBean);
                continue;
            }

            dataBean.count = 0;
            double price = 0;
            boolean isNotSetPrice = false;
            for (int i = 0; i < dataBean.items.size(); i++) {
                dataBean.items.get(i).initData();
                dataBean.count += dataBean.items.get(i).storeStock.buyNumber;
                if (!isNotSetPrice) {
                    // Once one item has no price, the sum stops growing but count keeps adding.
                    // Example: items priced 10 x 2 and 0 x 1 give count 3 and amount null, while
                    // 10 x 2 and 5 x 1 give count 3 and amount 25.
                    if (SpecialPriceTireActivityTypeEnum.isNotSetPrice(dataBean.items.get(i).salePrice)) {
                        isNotSetPrice = true;
                    } else {
                        price += dataBean.items.get(i).salePrice * dataBean.items.get(i).storeStock.buyNumber;
                    }
                }
            }
            if (isNotSetPrice) {
                dataBean.amount = null;
            } else {
                dataBean.amount = price;
            }
        }
        data.removeAll(toBeRemoved);
    }

    /**
     * One purchase batch. initData fills amount and count; a null amount means the batch total
     * could not be priced.
     */
    public class Data implements Serializable {

        public List<GsonUniversalSpecialPriceTireItemInfoBean> items;

        public String batchSn;
        public Double amount;
        public int count;

    }

}
