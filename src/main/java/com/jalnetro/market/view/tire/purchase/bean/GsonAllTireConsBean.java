/*
 * JSON response model for tire filter choices. Each Data entry holds arrays of width, aspect-ratio
 * and rim values plus brands. The string fields start as empty strings, so a value missing from
 * the JSON reads as "" instead of null.
 */
package com.jalnetro.market.view.tire.purchase.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAllTireConsBean extends BaseGsonFormat implements Serializable {

    public Data [] data;

    public static class Data implements Serializable {

        public Width [] width;
        public Aspectratio [] aspectratio;
        public Rim [] rim;
        public Brand [] brands;

        public static class Width implements Serializable {
            public String value = "";
        }

        public static class Aspectratio implements Serializable {
            public String value = "";
        }

        public static class Rim implements Serializable {
            public String value = "";
        }

        public static class Brand implements Serializable {

            public String id;
            public String name = "";
            public String image;

            /**
             * Builds a Brand in code rather than from JSON. Every field is set exactly as passed,
             * so a null name overwrites the empty-string default.
             */
            public static Brand getBrand(String id, String name, String image) {

                Brand brand = new Brand();

                brand.id = id;
                brand.name = name;
                brand.image = image;

                return brand;
            }
        }
    }
}
