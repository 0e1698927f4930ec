/*
 * View contract for an address screen that receives an area name and a detailed address string.
 */
package com.jalnetro.market.activity.address.view;

import com.jalnetro.market.base.classes.IBaseView;

public interface SelectAddressViaGaodeActivityView extends IBaseView {
    void setAreaName(String areaName);

    void setDetailAddress(String address);
}
