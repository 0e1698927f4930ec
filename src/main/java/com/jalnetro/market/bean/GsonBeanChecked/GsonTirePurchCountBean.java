/*
 * Holds a single purchase count, which is 0 when never set.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public   class GsonTirePurchCountBean extends BaseGsonFormat
{
    public int count;
}
