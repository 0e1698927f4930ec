/*
 * Serializable customer and vehicle details in which every string starts as empty text rather than
 * null and the source type starts at 0.
 */
package com.jalnetro.market.bean.IntentData;

import java.io.Serializable;

/**
 * 记录需要客户
 */
public class TireWarehouseCustomer implements Serializable {

    public String name = "";
    public String telephone = "";
    public String licensePlate = "";
    public String carBrandSortID = "";
    public String carEnginesID = "";//车型
    public String models = "";//详细车型
    public String mobile = "";

    /**
     * 表明当前信息的来源
     */
    public int dataSourceType = 0;
}
