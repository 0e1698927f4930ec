/*
 * Gson response listing months, each with a date string and a flag telling whether that month is
 * settled.
 */
package com.jalnetro.market.view.tire.patch.list.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonTirePatchListMonthInfoBean extends BaseGsonFormat implements Serializable {
    public List<Data> data;

    public class Data implements Serializable {
        public String date;
        public boolean settlement;
    }
}
