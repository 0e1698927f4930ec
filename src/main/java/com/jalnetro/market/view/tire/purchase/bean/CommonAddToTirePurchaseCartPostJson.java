package com.jalnetro.market.view.tire.purchase.bean;

import java.io.Serializable;

/**
 * 添加到轮胎购物车
 */

public class CommonAddToTirePurchaseCartPostJson implements Serializable {

    /**
     * 活动ID 不是活动商品传null 注意一定要是null 传0也不可以
     */
    public Integer activeId;
    /**
     * 商品ID
     */
    public int goodId;
    /**
     * true加入购物车 false从购物车中删除
     */
    public boolean addTo;
    /**
     * 购买数量
     */
    public int buyCount;
}
