/*
 * Response holding a Customer array, with Customer imported from view.helper.custom.bean, plus a
 * static parser.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.google.gson.Gson;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.helper.custom.bean.Customer;

public class GsonCustomerListBean extends BaseGsonFormat{
    public Customer []data;
    /**
     * Builds a new Gson per call. It returns null for null or empty input, and also on any parse
     * exception, which is only printed.
     */
    public static GsonCustomerListBean parseGsonCustomerList(String connString){
        GsonCustomerListBean mGsonCustomerListBean = null;
        Gson gson = new Gson();
        try {
            mGsonCustomerListBean = gson.fromJson(connString, GsonCustomerListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mGsonCustomerListBean;
    }
}
