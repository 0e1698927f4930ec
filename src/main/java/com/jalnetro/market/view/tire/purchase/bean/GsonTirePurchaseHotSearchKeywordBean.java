/*
 * Response model whose data is a plain array of popular search keywords.
 */
package com.jalnetro.market.view.tire.purchase.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonTirePurchaseHotSearchKeywordBean extends BaseGsonFormat implements Serializable {

    public String[] data;
}
