/*
 * Serializable response whose data is a List of entries, each a link url and an image path.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;
import java.util.List;

public class GsonMainHomeAdvertisementBean extends BaseGsonFormat implements Serializable {

    public List<Data> data;

    public class Data implements Serializable{
        public String url;
        public String imagePath;

    }
}
