/*
 * Selectable tire serial numbers with names and insurance flags; the list starts empty, and
 * neither class is Serializable.
 */
package com.jalnetro.market.bean.IntentData;

import java.util.ArrayList;
import java.util.List;

public class TireWarehouseCanSelectTireSerielNumberData {

    public List<Data> data = new ArrayList<>();

    public static class Data{
        public String tireSn;
        public String name;

        public boolean isTireInsurance;
    }
}
