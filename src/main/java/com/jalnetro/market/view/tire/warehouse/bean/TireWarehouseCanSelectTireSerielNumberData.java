/*
 * A plain holder, not Serializable, for a list of selectable tire serials with name and insurance
 * flag.
 */
package com.jalnetro.market.view.tire.warehouse.bean;

import java.util.ArrayList;
import java.util.List;

public class TireWarehouseCanSelectTireSerielNumberData {
    public List<Data> data = new ArrayList<Data>();

    public static class Data {
        public String tireSn;
        public String name;
        public boolean isTireInsurance;
    }

}
