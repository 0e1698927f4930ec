package com.jalnetro.market.view.tire.specialprice.pay.confirm.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The rebate amount the user typed for a special price order, kept per order sn so the pay pages
 * can fill it in again.
 */
@Entity
public class SpecialPriceOrderRebateUseAmountDbBean {

    @Id(autoincrement = true)
    private Long id;

    /**
     * 订单号
     */
    private String sn;

    /**
     * 使用的返现金额
     */
    private Double amount;

    public SpecialPriceOrderRebateUseAmountDbBean(Long id, String sn, Double amount) {
        this.id = id;
        this.sn = sn;
        this.amount = amount;
    }

    public SpecialPriceOrderRebateUseAmountDbBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Double getAmount() {
        return this.amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
