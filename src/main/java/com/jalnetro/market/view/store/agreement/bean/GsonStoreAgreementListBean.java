/*
 * Gson response body for the store agreement list. Each Data row carries a status string, a
 * numeric contract type, a display name and an optional validity range.
 * getStoreSignContractStatusEnum turns the status string into an enum value.
 */
package com.jalnetro.market.view.store.agreement.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 门店中心 - 门店协议 - 列表
 */
public class GsonStoreAgreementListBean extends BaseGsonFormat implements
    Serializable {

    public List<Data> data;

    public class Data implements Serializable{
        public String storeSignContractStatus;
        /**
         * Sent as storeSignContractType when opening an agreement's detail page.
         */
        public int storeSignContractType;
        public String typeName;
        /**
         * Either date may be null; a null endDate is shown as long-term validity.
         */
        public Date beginDate;
        public Date endDate;

        public StoreSignContractStatusEnum getStoreSignContractStatusEnum(){
            // Parsed again on every call, with nothing cached.
            return StoreSignContractStatusEnum.getEnum(storeSignContractStatus);
        }
    }
}
