/*
 * Car-brand list response. Items holds brands with id, image, initials and name, plus a nested
 * sort-list response in childs and an untyped child list. CarBrandInitialData groups brands under
 * one initial with a hasData flag.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.util.ArrayList;
import java.util.List;

public class GsonCarBrandListBean extends BaseGsonFormat{
    public Data[] items;
    public static class Data{
        public GsonCarBrandSortListBean childs;
        public int id;
        public String img;
        public String initials;
        public String name;
        public List<Object> child;

        /**
         * Builds a brand entry from four values. Its childs and child fields stay null.
         */
        public static Data getData(int id , String img , String initials , String name){
            Data data = new Data();
            data.id = id;
            data.img = img;
            data.initials = initials;
            data.name = name;
            return data;
        }

    }
    public static class CarBrandInitialData{
        public String initial;
        public boolean hasData = false;
        /**
         * dataList starts as an empty list, not null, so entries can be added right after
         * construction.
         */
        public List<Data> dataList = new ArrayList<>();
    }
}
