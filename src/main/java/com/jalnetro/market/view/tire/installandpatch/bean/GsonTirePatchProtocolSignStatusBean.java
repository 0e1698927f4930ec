/*
 * Gson-mapped response of the patch-protocol sign status query. storeSign is text read by
 * TirePatchProtocolStatusEnum.getStatusEnum, and only "yes" counts as approved.
 */
package com.jalnetro.market.view.tire.installandpatch.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

/**
 * 我要补胎：查询补胎协议签署状态 API bean
 */

public class GsonTirePatchProtocolSignStatusBean extends BaseGsonFormat implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public String storeSign;/*电子协议审核通过状态*/
        public boolean needAlert;/*是否提示检测失败信息*/
        public String denyReason;/*审核不通过错误信息*/
    }
}
