/*
 * Binds a CarLicenseOcrActivityView to IBasePresenter and adds no behaviour; the constructor only
 * forwards the view to super.
 */
package com.jalnetro.market.activity.scan.car.license.presenter;

import com.jalnetro.market.activity.scan.car.license.view.CarLicenseOcrActivityView;
import com.jalnetro.market.base.classes.IBasePresenter;

public class CarLicenseOcrActivityPresenter extends IBasePresenter<CarLicenseOcrActivityView> {

    public CarLicenseOcrActivityPresenter(CarLicenseOcrActivityView view) {
        super(view);
    }
}
