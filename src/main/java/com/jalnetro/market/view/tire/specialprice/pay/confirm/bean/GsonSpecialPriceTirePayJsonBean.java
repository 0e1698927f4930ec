package com.jalnetro.market.view.tire.specialprice.pay.confirm.bean;

import com.google.gson.JsonObject;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;

/**
 * The server's pay request for the LianLian SDK; data's JSON text is handed to PayService as is.
 * No data (the request drops an empty "data":{}) means nothing is left to pay outside, e.g. the
 * rebate covered the whole amount.
 */
public class GsonSpecialPriceTirePayJsonBean extends BaseGsonFormat {
    public JsonObject data;
}
