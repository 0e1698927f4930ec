package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonMainWaitingToStorageCountBean extends BaseGsonFormat{
    /**
     * Top-level count; 0 when the key is absent.
     */
    public int count;
}
