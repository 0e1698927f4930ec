/*
 * Gson-mapped response with top-level message, status, state and check codes, carrier and number
 * strings, an update time, and a data array of time-stamped text entries.
 */
package com.jalnetro.market.view.shop.detail.bean;

import java.io.Serializable;

public class GsonKuaidi100ResponseBean implements Serializable{

    /**
     * message : ok
     * nu : _⑮㈡盼w
     * ischeck : 0
     * condition : F00
     * com : youzhengguonei
     * status : 200
     * state : 0
     * updatetime : 2013-08-30 09:48:22
     * codenumber : 5259844722230
     */

    public String message;
    public String nu;
    public int ischeck;
    public String condition;
    public String com;
    public int status;
    public int state;
    public String updatetime;
    public String codenumber;
    public Data[] data;
    
    public String companytype;

    /**
     * One entry: time and ftime are date-time strings in the form shown in the sample above, and
     * context is free text.
     */
    public class Data implements Serializable{
        /**
         * time : 2013-08-29 18:52:19
         * ftime : 2013-08-29 18:52:19
         * context : 气象组成为：淄博市→淄博市
         */

        public String time;
        public String ftime;
        public String context;
    }

}
