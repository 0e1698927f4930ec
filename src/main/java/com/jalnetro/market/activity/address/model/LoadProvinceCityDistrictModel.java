/*
 * Requests the area tree from the area-list endpoint of the API service with the user's access
 * token, handing that request and the observer to BaseModel; the observer receives the parsed
 * AddressData.
 */
package com.jalnetro.market.activity.address.model;

import com.jalnetro.market.activity.address.bean.AddressData;
import com.jalnetro.market.api.URLInterface;
import com.jalnetro.market.base.classes.BaseModel;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

public class LoadProvinceCityDistrictModel extends BaseModel<AddressData> {
    public LoadProvinceCityDistrictModel(FinalBasePresenter presenter, Observer<AddressData> observer, String accessToken) {
        super(presenter, EnvConfiguration.getInstance().apiService.getAreas(URLInterface.areaList, accessToken),
                observer);
    }

}
