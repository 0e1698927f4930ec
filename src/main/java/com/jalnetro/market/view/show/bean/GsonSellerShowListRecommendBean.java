/*
 * Gson response whose data is a list of recommendation entries, each with a title, an id and an
 * itemEnum string, read and written only through getters and setters.
 */
package com.jalnetro.market.view.show.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonSellerShowListRecommendBean extends BaseGsonFormat implements Serializable {
    public List<Data> data;

    public class Data implements Serializable {
        private String title;

        /**
         * id is a long, so server ids beyond the int range are kept intact.
         */
        private long    id;
        private String  itemEnum;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getItemEnum() {
            return itemEnum;
        }

        public void setItemEnum(String itemEnum) {
            this.itemEnum = itemEnum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
