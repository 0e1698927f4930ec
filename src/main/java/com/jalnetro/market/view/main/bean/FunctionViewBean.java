/*
 * Immutable-from-outside description of one function tile: ids of its container, image and text
 * views, an icon resource, a display name, a route path and a uMeng tag. The static factory is the
 * only way, outside this package, to set the fields, because they are package-private and have no
 * setters.
 */
package com.jalnetro.market.view.main.bean;

import java.io.Serializable;

public class FunctionViewBean implements Serializable{
    int viewId;
    int imageViewId;
    int textViewId;
    int iconResourceId;// 图标
    String functionName;// 功能名称
    String routerPathString;// 跳转路由
    String uMeng;//友盟统计

    public String getuMeng() {
        return uMeng;
    }

    public int getViewId() {
        return viewId;
    }

    public int getImageViewId() {
        return imageViewId;
    }

    public int getTextViewId() {
        return textViewId;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getRouterPathString() {
        return routerPathString;
    }

    /**
     * Copies all seven arguments into a new bean without checking them, so null strings and zero
     * ids are stored as given.
     */
    public static FunctionViewBean getFunctionViewBean(
            int viewId,
            int imageViewId,
            int textViewId,
            int iconResourceId,
            String functionName,
            String routerPathString,
            String uMeng) {
        FunctionViewBean bean = new FunctionViewBean();
        bean.viewId = viewId;
        bean.imageViewId = imageViewId;
        bean.textViewId = textViewId;
        bean.iconResourceId = iconResourceId;
        bean.functionName = functionName;
        bean.routerPathString = routerPathString;
        bean.uMeng=uMeng;
        return bean;
    }
}
