/*
 * Gson-mapped response of the tire barcode lookup; data is null when absent, validDate is a long,
 * and both classes are Serializable so they can be stored in a Bundle.
 */
package com.jalnetro.market.view.tire.installandpatch.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

/**
 * 我要补胎：查询轮胎条形码信息 API bean
 */

public class GsonTirePatchCodeInfoBean extends BaseGsonFormat implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public int id;
        public String code;
        public String fullName;/*品牌车型*/
        public int settlementPoint;/*功分标准*/
        public String license;/*车牌号全称*/
        public long validDate;/*有效期*/
    }
}
