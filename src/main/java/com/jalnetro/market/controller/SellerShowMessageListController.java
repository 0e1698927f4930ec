/*
 * Activity base that gives subclasses a shared field for the appendable message list adapter.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.adapter.AppendableSellerShowMessageListAdapter;

public abstract class SellerShowMessageListController extends BaseContainEmptyViewActivity{
    protected AppendableSellerShowMessageListAdapter adapter;
}
