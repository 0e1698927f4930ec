/*
 * Paged rebate-history response. available_rebate is kept as a string, while each data entry
 * carries a double rebate so that fractional amounts parse.
 */
package com.jalnetro.market.view.wallet.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonAvailableRebateListBean extends BaseGsonFormat{
    /**
     * code : 1
     * message :
     * pageNumber : 1
     * pageSize : 10
     * total : 7
     * totalPage : 1
     * date : 2016-07-15
     * type : add_rebate
     * direction : 0
     * rebate : 1.14
     * available_rebate : 1.13
     * uuid : b951d012-309d-4300-9984-60e8e8a70168
     * data : [{"date":"2016年07月15日12:31:53","type":"add_rebate","direction":"0","rebate":"100","uuid":"e79bc974-381c-4f10-928d-ff9161bc8338"},{"date":"2016年07月15日12:17:18","type":"add_rebate","direction":"0","rebate":"1","uuid":"8fc4acb0-35a2-4a04-bf94-844a6096832c"},{"date":"2016年07月14日14:49:28","type":"add_rebate","direction":"0","rebate":"1","uuid":"8237bde0-bbbd-4c39-98dc-; 08138704edf7"},{"date":"2016年07月14日10:41:10","type":"add_rebate","direction":"0","rebate":"2","uuid":"17c8f476-4f21-4965-998f-316f8acb87e6"},{"date":"2016年07月13日15:41:46","type":"add_rebate","direction":"0","rebate":"0.01","uuid":"03efce86-6f1d-4997-9c2b-84dd3920ac82"},{"date":"2016年07月13日15:40:51","type":"add_rebate","direction":"0","rebate":"0.12","uuid":"9818efaf-1de7-4beb-8c58-630db633540f"}]
     */

    public String available_rebate;
    public int pageNumber;
    public int pageSize;
    public int total;
    public int totalPage;
    public Data[] data;
    /**
     * date : 2016年07月15日12:31:53
     * type : add_rebate
     * direction : 0
     * rebate : 100
     * uuid : e79bc974-381c-4f10-928d-ff9161bc8338
     */


    public class Data extends BaseGsonFormat{
        /**
         * Each entry also inherits the envelope fields from BaseGsonFormat. Those keys are absent
         * from entry objects, so they stay at their defaults.
         */
        public String date;
        public String type;
        /**
         * Direction arrives quoted in the sample, for example "0", and is read into an int.
         */
        public int direction;
        /**
         * Rebate is a double, so quoted values from the sample such as "0.12" parse to 0.12. An
         * int field would throw on such fractions.
         */
        public double rebate;
        public String uuid;

    }
}
