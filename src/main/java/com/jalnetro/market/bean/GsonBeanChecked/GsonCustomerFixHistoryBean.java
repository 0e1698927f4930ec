package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

/**
 * items (Array[Entity[CustomerServiceLog]], optional),
 totalPages (Integer, optional),
 pageSize (Integer, optional),
 pageNumber (Integer, optional),
 totalCount (Integer, optional),
 carNumber (String, optional)
 */
public class GsonCustomerFixHistoryBean extends BaseGsonFormat {

    /**
     * items (Array[Entity[CustomerServiceLog]], optional),
     totalPages (Integer, optional),
     pageSize (Integer, optional),
     pageNumber (Integer, optional),
     totalCount (Integer, optional),
     carNumber (String, optional)
     */
    public Data data;

        /**
         *
         totalPages (Integer, optional),
         pageSize (Integer, optional),
         pageNumber (Integer, optional),
         totalCount (Integer, optional),
         carNumber (String, optional)
         */
    public class Data{
        /**
         * Paging sits inside data here, unlike the point and message lists, where it is at the top
         * level.
         */
        public int totalPages;
        public int pageSize;
        public int pageNumber;
        public int totalCount;
        public String carNumber;
        /**
         * The JSON key is items; each entry is one service record.
         */
        public Content [] items;
    }

    public class Content{
        /**
         * carNumber (string, optional): 车牌号 ,
         range (integer, optional): 行驶里程 ,
         serviceDate (string, optional): 维修日期 ,
         services (Array[BaseEntity], optional): 服务 ,
         totalAmount (number, optional): 总计
         */
        public String carNumber;
        public long range;
        public String serviceDate;
        public String [] services;
        public double totalAmount;
    }
}
