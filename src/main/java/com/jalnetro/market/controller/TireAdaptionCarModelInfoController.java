/*
 * Abstract empty-view activity holding three protected strings for subclasses; Con3 starts as an
 * empty string, the others as null.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.activity.BaseContainEmptyViewActivity;

public abstract class TireAdaptionCarModelInfoController extends BaseContainEmptyViewActivity {
    protected String Con1;
    protected String Con2;
    protected String Con3;

    {
        Con3 = "";
    }
}
