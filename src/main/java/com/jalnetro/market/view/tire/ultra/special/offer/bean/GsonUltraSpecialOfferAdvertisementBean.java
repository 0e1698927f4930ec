/*
 * Holds the advertisement payload for the flash-sale screen and turns it into display values. Each
 * getter checks that data and the relevant field are present and non-blank, then falls back to a
 * fixed title, or to null for the banner and the jump path.
 */
package com.jalnetro.market.view.tire.ultra.special.offer.bean;

import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * 功能：获取超级大抢购的广告信息
 */

public class GsonUltraSpecialOfferAdvertisementBean extends BaseGsonFormat
        implements Serializable {

    public Data data ;


    public String getActiveTitle() {
        if (data!=null&&!StringUtils.isBlank(data.activityName))
            return data.activityName;
        else
            return "超级大抢购" ;
    }

    public String getBigBannerPath() {
        if (data!=null&&!StringUtils.isBlank(data.appPostPic))
            return data.appPostPic ;
        else
            return null;
    }

    public String getJumpPath() {
        // String.format fills the site article URL pattern with articleId, and the result is the
        // page this advertisement links to.
        if (data!=null&&!StringUtils.isBlank(data.articleId))
            return String.format(URLInterface.Companion.getSITE_URL_ARTICLE_FORMAT() , data.articleId) ;
        else
            return null;
    }

    /**
     * An inner class, so each instance is tied to its enclosing bean, which is also Serializable.
     */
    public class Data implements Serializable{
        public int id ;
        // 广告语
        public String activityName ;
        // 活动大图
        public String appPostPic ;
        // 活动海报
        public String activityPostPic ;

        // 文章跳转地址
        public String articleId ;
        public Date startDate ;
        public Date endDate ;

        // 倒计时
        public long timeDifferenceBetweenServerAndLocal ;
    }
}
