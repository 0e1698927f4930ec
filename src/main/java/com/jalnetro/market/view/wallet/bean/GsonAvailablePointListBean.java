/*
 * Paged point-history response. available_point holds the balance as a string, the paging counters
 * sit at top level, and data lists entries with date, type, direction, point and uuid. The sample
 * sends direction and point as quoted strings. Gson reads such numeric strings into the int
 * fields, but a non-numeric string makes parsing throw.
 */
package com.jalnetro.market.view.wallet.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonAvailablePointListBean extends BaseGsonFormat{
    /**
     * code : 1
     * message :
     * pageNumber : 1
     * pageSize : 10
     * total : 16
     * totalPage : 2
     * date : 2016-07-12
     * type : 完善信息
     * direction : 0
     * point : 20
     * uuid : de37c575-a2c2-44a5-afe8-c3ce4fbc8dc7
     * data : [{"date":"2016年07月07日 11:10:51","type":"实体店退货","direction":"0","point":"50","uuid":"0b3a1ad6-8106-4995-a9cb-793bfe9e512c"},{"date":"2016年07月07日 11:10:03","type":"购买商品","direction":"0","point":"10000","uuid":"e6828670-d60f-4c29-b39d-0009ba1decf9"},{"date":"2016年07月07日 11:04:59","type":"分享商品","direction":"1","point":"11","uuid":"964ebbc0-5828-4c74-a754-7f5a199847af"},{"date":"2016年07月07日 11:01:24","type":"分享商品","direction":"1","point":"12","uuid":"fda19018-8a2f-479d-a4f2-f20c5fdf689a"},{"date":"2016年01月01日 15:42:59","type":"实体店消费","direction":"1","point":"170","uuid":"bc9fa64e-9500-47ff-87fb-6397ef84b0a1"},{"date":"2016年01月01日 15:41:58","type":"实体店消费","direction":"1","point":"150","uuid":"b39af76d-21b9-4d1b-9029-b63b3250bbe5"},{"date":"2016年01月01日 15:41:49","type":"实体店消费","direction":"1","point":"130","uuid":"25bf3a48-34f2-44a4-8527-36d143ff5e78"},{"date":"2016年01月01日 15:30:43","type":"实体店消费","direction":"1","point":"120","uuid":"251fa287-26ac-4687-b274-ea5c79019b53"},{"date":"2016年01月01日 15:29:47","type":"实体店消费","direction":"1","point":"110","uuid":"3c6ad001-ae5e-45cd-8ce0-3fe21425b06d"},{"date":"2016年01月01日 15:27:49","type":"分享商品","direction":"1","point":"11","uuid":"194e8ef8-01d1-428f-a87f-cbd1c3f55a2d"}]
     */

    public String available_point;
    public int pageNumber;
    public int pageSize;
    public int total;
    public int totalPage;
    public Data[] data;
    /**
     * date : 2016年07月07日 11:10:51
     * type : 实体店退货
     * direction : 0
     * point : 50
     * uuid : 0b3a1ad6-8106-4995-a9cb-793bfe9e512c
     */


    public class Data {
        /**
         * The date is kept as the raw server text, which in the sample includes the time of day.
         */
        public String date;
        public String type;
        /**
         * Direction is 0 or 1 in the sample, but the code attaches no meaning to it, so any int is
         * accepted.
         */
        public int direction;
        /**
         * Point is an int, so a quoted value like "50" becomes 50. A fraction or a value beyond
         * int range fails the parse.
         */
        public int point;
        public String uuid;

    }
}
