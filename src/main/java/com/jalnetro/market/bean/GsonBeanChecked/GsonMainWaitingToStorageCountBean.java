/*
 * Response holding one integer count, over the BaseGsonFormat from view.base.bean.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonMainWaitingToStorageCountBean extends BaseGsonFormat{
    public int count;
}
