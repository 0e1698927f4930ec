/*
 * Marker view interface that declares no methods beyond those of IBaseView.
 */
package com.jalnetro.market.activity.scan.car.license.view;

import com.jalnetro.market.base.classes.IBaseView;

public interface CarLicenseOcrActivityView extends IBaseView {
}
