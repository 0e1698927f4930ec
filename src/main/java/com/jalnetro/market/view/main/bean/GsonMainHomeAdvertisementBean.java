/*
 * Response model for the home advertisement: the data part holds a showCart flag and a list of
 * items, each with an id, an image path, a title and a URL.
 */
package com.jalnetro.market.view.main.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonMainHomeAdvertisementBean extends BaseGsonFormat implements Serializable {


    public Data data;

    public class Data implements Serializable {
        public boolean showCart;
        public List<Item> content;


    }


    /**
     * Declared on the outer bean, not inside Data, so Data.content refers to this type.
     */
    public class Item implements Serializable{

        public int id;
        public String imagePath;
        public String title;
        public String url;

    }
}
