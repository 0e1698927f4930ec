/*
 * Response model whose data part holds the points from a store sign-in and the length of the
 * current sign-in streak.
 */
package com.jalnetro.market.view.main.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

/**
 * 门店签到，积分，连续签到天数
 */
public class GsonStoreSignInPointBean extends BaseGsonFormat implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public int point;//签到积分
        public int days;//签到连续天数
    }
}
