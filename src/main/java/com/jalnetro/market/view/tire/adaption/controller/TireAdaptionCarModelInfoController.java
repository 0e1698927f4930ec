/*
 * Abstract base activity for the car model info screen.
 */
package com.jalnetro.market.view.tire.adaption.controller;

import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;

public abstract class TireAdaptionCarModelInfoController extends BaseContainEmptyViewActivity {
    /**
     * Only Con3 starts empty; Con1 and Con2 start null.
     */
    protected String Con1, Con2, Con3 = "";
}
