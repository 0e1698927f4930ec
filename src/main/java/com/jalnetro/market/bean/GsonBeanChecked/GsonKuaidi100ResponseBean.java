/*
 * Tracking-query response that keeps its own status fields instead of extending the shared
 * envelope. It holds status, state and ischeck, a company code and number, and a data array of
 * timed context entries.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonKuaidi100ResponseBean {

    /**
     * message : ok
     * nu : 11122221111
     * condition : F00
     * com : zhongtong
     * status : 200
     * state : 0
     * ischeck : 1
     * codenumber : 98653758920
     * updatetime : 2013-08-13 15:40:49
     */

    public String message;
    public String nu;
    public String condition;
    public String com;
    public String companytype;
    /**
     * status, state and ischeck are ints, so a non-numeric JSON value for any of them makes
     * parsing throw.
     */
    public int status;
    public int state;
    public int ischeck;
    public String codenumber;
    public String updatetime;
    public Data[] data;


    public class Data {
        public String time;
        public String context;
        public String ftime;
    }
}
