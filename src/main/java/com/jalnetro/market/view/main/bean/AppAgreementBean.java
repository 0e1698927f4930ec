/*
 * Holds a response whose data part carries a title and an integer check status.
 */
package com.jalnetro.market.view.main.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class AppAgreementBean extends BaseGsonFormat implements Serializable {

    public Data data;

    /**
     * Inner payload object; both fields are left at their defaults when absent from the response.
     */
    public class Data implements Serializable {

        public String title;
        public int checkStatus;
    }
}
