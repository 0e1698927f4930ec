/*
 * Response whose data array holds option groups, each with rim, aspect-ratio and width value lists
 * and a brand list. The value wrappers and Brand.name start as the empty string, so a key missing
 * from the JSON leaves "" rather than null.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAllTireConsBean extends BaseGsonFormat{
    public Data[] data;
    public static class Data{
        public static class Rim{
            public String value = "";
        }
        public static class Aspectratio{
            public String value = "";
        }
        public static class Width{
            public String value = "";
        }
        public  static class Brand{
            /**
             * Builds a Brand from the three given values in one call. A null name overwrites the
             * "" default with null, so a null check is still needed after this factory.
             */
            public static Brand getBrand(String id,
                                               String name,
                                               String image){
                Brand b = new Brand();
                b.id = id;
                b.name = name;
                b.image = image;
                return b;
            }
            public String id;
            public String name = "";
            public String image;
        }
        public Rim[] rim;
        public Aspectratio[] aspectratio;
        public Width[] width;
        public Brand[] brands;
    }
}
