/*
 * Builds the 24-entry hour lists offered as opening and closing times. Each entry pairs an index
 * id with an "HH:00" label and is created by getStoreOpenBean.
 */
package com.jalnetro.market.view.store.info.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreOpenTimeBean implements Serializable {

    public int id;
    public String time;

    @SuppressWarnings("HungarianNotation")
    public static List<StoreOpenTimeBean> getStoreOpenTimeBeanList() {
        List<StoreOpenTimeBean> resultList = new ArrayList<>();
        String time;
        // Hours below 10 get a leading zero, so i = 7 gives "07:00" and i = 15 gives "15:00".
        for (int i = 0; i <= 23; i++) {

            if (i < 10) {
                time = "0" + String.valueOf(i);
            } else {
                time = String.valueOf(i);
            }
            time += ":00";
            resultList.add(getStoreOpenBean(i, time));
        }

        return resultList;
    }

    /**
     * Labels are one hour ahead of their id, so the last end time is 24:00: id 0 is "01:00", id 8
     * is "09:00", id 9 is "10:00" and id 23 is "24:00".
     */
    public static List<StoreOpenTimeBean> getStoreEndTimeBeanList() {
        List<StoreOpenTimeBean> resultList = new ArrayList<>();
        String time;

        for (int i = 0; i <= 23; i++) {
            if (i + 1 < 10) {
                time = "0" + String.valueOf(i + 1);
            } else {
                time = String.valueOf(i + 1);
            }
            time += ":00";
            resultList.add(getStoreOpenBean(i, time));
        }

        return resultList;
    }

    public static StoreOpenTimeBean getStoreOpenBean(int id, String time) {
        StoreOpenTimeBean storeOpenTimeBean = new StoreOpenTimeBean();
        storeOpenTimeBean.id = id;
        storeOpenTimeBean.time = time;
        return storeOpenTimeBean;
    }

}
