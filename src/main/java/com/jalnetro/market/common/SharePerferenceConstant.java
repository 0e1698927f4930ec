package com.jalnetro.market.common;

/**
 * SharedPreferences 的键 (see SPUtils). Each constant's toString() (its name) is the key, so every
 * key is distinct.
 */
public enum SharePerferenceConstant {
    /**
     * 轮胎采购搜索历史, a JSON array of keywords (String)
     */
    TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY,
    /**
     * 汽配商城搜索历史, a JSON array of keywords (String)
     */
    AUTOSPACE_SHOP_SEARCH_KEYWORD_HISTROY,
    /**
     * 汽配商城购物车数量 (Integer)
     */
    AUTOSPACE_SHOP_SHOPPING_CART_COUNT,
    /**
     * 未读消息数量 (Integer)
     */
    MESSAGE_COUNT,
    /**
     * 订单列表需要刷新 (Boolean)
     */
    NEED_TO_REFRESH_AUTOSPACE_SHOP_ORDER_LIST,
    /**
     * 收货地址列表需要刷新 (Boolean)
     */
    NEED_TO_REFRESH_SHIPPING_ADDRESS_LIST,
    /**
     * 新版本需要显示介绍页 (Boolean)
     */
    NEW_VERSION_NEED_TO_SHOW_INTRODUCTION_PAGE,
    /**
     * 首页引导页已显示 (Boolean)
     */
    SPECIAL_GUIDE_PAGE_MAIN,
    /**
     * 我的钱包引导页已显示 (Boolean)
     */
    SPECIAL_GUIDE_PAGE_MY_WALLET,
    /**
     * 轮胎列表查看适配车型引导页已显示 (Boolean)
     */
    SPECIAL_GUIDE_PAGE_TIRE_LIST_SEE_ADAPTER_MODEL,
    /**
     * 轮胎管理引导页已显示 (Boolean)
     */
    SPECIAL_GUIDE_PAGE_TIRE_MANAGEMENT,
    /**
     * 扫码页已提示过拍照 (Boolean)
     */
    ALREADY_SHOWED_SCAN_CODE_GO_TO_TAKE_PHOTO_HINT
}
