/*
 * Holds maintenance query results: four String fields about the vehicle and an array of Data
 * entries, each with an id, a type and a fitting.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonQueryMaintainedBean extends BaseGsonFormat implements Serializable {
    public String tire;
    public String road_time;
    public String driving_range;
    public String logo;
    public Data[] data;

    public static class Data extends BaseGsonFormat  {
        public int id;
        public String type;
        public String fitting;
    }
}
