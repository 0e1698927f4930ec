/*
 * Response model listing promotions. Each Active entry carries an id, begin and end dates, an
 * image URL and a key string, all filled from the JSON.
 */
package com.jalnetro.market.view.tire.purchase.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GsonTireActiveBean extends BaseGsonFormat implements Serializable {

    public List<Active> data;

    public static class Active implements Serializable {

        public int id;
        /**
         * 活动开始日期
         */
        public Date beginDate;
        /**
         * 活动结束日期
         */
        public Date endDate;
        /**
         * 图片地址
         */
        public String imageUrl;
        /**
         * 活动密钥
         */
        public String secretKey;
    }
}
