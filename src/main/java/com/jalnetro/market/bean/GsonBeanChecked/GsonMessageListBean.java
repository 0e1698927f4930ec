package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonMessageListBean extends BaseGsonFormat {
    /**
     * code : 1
     * message :
     * pageNumber : 1
     * pageSize : 10
     * totalPage : 1
     * total : 2
     * data : [{"title":"优惠券到期提醒","createDate":"2016年07月26日","id":"91","storeType":"0","receiverRead":0}]
     */

    public int pageNumber;
    /**
     * Paging fields are at the top level. For example, total 2 at pageSize 10 gives totalPage 1.
     */
    public int pageSize;
    public int totalPage;
    public int total;
    public Data[] data;
    /**
     * title : 优惠券到期提醒
     * createDate : 2016年07月26日
     * id : 91
     * storeType : 0
     * receiverRead : 0
     */


    public class Data {
        public String title;
        public String createDate;
        /**
         * The sample sends id as the quoted "91"; Gson reads quoted numbers into this long.
         */
        public long id;
        public int storeType;
        public int receiverRead;
    }
}
