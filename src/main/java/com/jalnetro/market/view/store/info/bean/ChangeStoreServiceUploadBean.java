package com.jalnetro.market.view.store.info.bean;

import java.io.Serializable;

/**
 * Body posted as JSON by commitStoreServiceInfo. serviceTypes and aidService carry the ids of the
 * selected entries, joined with a comma in GsonStoreServiceInfoBean.
 */
public class ChangeStoreServiceUploadBean implements Serializable {
    public int aidRadius;//店铺php出诊半径
    public String saleTimeEnd;//营业时间
    public String saleTimeStart;
    public boolean isSupportAid;//是否出诊
    public boolean isStoreFundApply;//是否可申请代损
    public String customerName;//客服姓名
    public String customerPhone;//客服电话
    public String level; // 店铺等级例如A级
    public String levelName; // 店铺等级例如优秀店铺
    public int storeScore; // 总分
    public int distanceScore; // 距离分 距离服务中心
    public boolean signStatus; // 维修点授权签约状态，true：已签约，false：未签约
    public float envPoint; // 环境分
    public float servicePoint;// 服务分
    public float techPoint; // 技术分

    public String serviceTypes;

    public String aidService;
}
