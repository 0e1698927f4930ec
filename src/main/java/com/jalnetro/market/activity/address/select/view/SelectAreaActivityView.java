/*
 * Marker view contract for the area picker; it adds nothing to the base view.
 */
package com.jalnetro.market.activity.address.select.view;

import com.jalnetro.market.base.classes.IBaseView;

public interface SelectAreaActivityView extends IBaseView {

}
