/*
 * Holds the maintenance query response: suggested mileage and time limit, a logo, a tire spec, and
 * an array of part or check items.
 */
package com.jalnetro.market.view.helper.maintenance.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonQueryMaintainedBean extends BaseGsonFormat implements Serializable {

    public String driving_range;//建议保养公里数
    public String road_time;//建议保养时限
    public String logo;//车标

    public String tire;//轮胎型号

    public Data[] data;

    public static class Data extends BaseGsonFormat implements Serializable {
        public int id;

        /**
         * The part or check name that the list adapter shows.
         */
        public String fitting;
        public String type;//更换配件(change)/车况检查(check)/深度保养(depth)
    }
}
