/*
 * Gson response body whose data field holds a list of active-store records, alongside the
 * inherited base format fields.
 */
package com.jalnetro.market.view.store.active.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

/**
 * 某些门店-活跃门店详细
 */
public class GsonActiveStoreModelEntity extends BaseGsonFormat implements Serializable {

    public List<RsActiveStoreData> data;

}
