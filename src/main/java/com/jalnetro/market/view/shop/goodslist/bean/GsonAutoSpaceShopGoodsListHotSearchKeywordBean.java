/*
 * Hot-search response whose data is a plain array of keyword strings; getHotKeyword ignores it
 * when that array is null or empty.
 */
package com.jalnetro.market.view.shop.goodslist.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopGoodsListHotSearchKeywordBean extends
        BaseGsonFormat implements Serializable {

    public String[] data;

}
