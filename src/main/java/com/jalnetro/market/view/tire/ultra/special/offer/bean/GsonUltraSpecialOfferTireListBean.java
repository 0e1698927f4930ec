/*
 * Maps the paged tire list response. Data carries paging counters and a list of Content tires, and
 * each tire holds a groupDtoList of Item groups with price, stock counters and buy flags.
 */
package com.jalnetro.market.view.tire.ultra.special.offer.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 功能：超级大折扣轮胎列表
 */
public class GsonUltraSpecialOfferTireListBean extends BaseGsonFormat
        implements Serializable {

    public Data data ;

    public class Data implements Serializable {
        public int count ;
        public int currentPage ;
        public int page ;
        public int pageSize ;
        public List<Content> content ;
    }

    public class Content implements Serializable {
        // 轮胎型号
        public String tyreSn ;
        // 轮胎名称
        public String tyreName ;
        public String batchSn ;
        public boolean enabled ;
        public int groupCount ;
        // 是否正在抢购
        public boolean buyInOrder ;
        public int id ;

        /**
         * Each Item's id is the value the purchase request appends to its URL.
         */
        public List<Item> groupDtoList ;
    }

    public class Item implements Serializable {
        // 价格
        public double price ;
        public boolean buyInOrder ;
        public int buyNum ;
        public int leftSum ;
        public boolean canBuy ;
        public int canBuyChance ;
        public Date createDate ;
        public int id ;
    }
}
