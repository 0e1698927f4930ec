/*
 * Holds the HTTP addresses the app calls, as string properties. Each one is built by joining one
 * of a few host or path prefixes to a fixed suffix with plain `+`. Most live in the companion
 * object and are read statically. A group of stock-in, wallet, tire-storage and history addresses
 * are instance properties, most of them deprecated, so reading them needs a URLInterface object
 * even though they use only companion values. Nothing here sends requests or checks URLs. Some
 * values end in a slash or an underscore, or hold a %s placeholder, and are complete only after
 * the caller appends or formats in an identifier.
 */
package com.jalnetro.market.protocol

/**
 * Has no constructor parameters and no state besides its string properties; an instance is needed
 * only to reach the instance-level addresses declared before the companion.
 */
class URLInterface {

    @Deprecated("Old")
    val NATIVE_API_STOCK_IN_COMMIT = BASE_NATIVE_STORE_API_URL + "stock_in/complete.cgi"

    @Deprecated("Old")
    val NATIVE_API_STOCK_IN_COMMIT_NEW_ALL = BASE_NATIVE_STORE_API_URL + "stock_in/complete_three.cgi"

    @Deprecated("Old")
    val NATIVE_API_STOCK_IN_STORAGE = BASE_NATIVE_STORE_API_URL + "stock_in/storage.cgi"

    @Deprecated("Old")
    val NATIVE_API_STOCK_IN_DETAIL = BASE_NATIVE_STORE_API_URL + "stock_in/detail.cgi"

    /**
     * Sits under the same stock_in/ path as the companion's code_query_seven and confirmed_seven
     * addresses, so these deprecated variants differ from them only by file name.
     */
    @Deprecated("Old")
    val NATIVE_API_TIRE_STOCK_IN_COMFIRM_STOCK_SERVICE_ORDER = BASE_NATIVE_STORE_API_URL + "stock_in/order_confirmed_five.cgi"

    @Deprecated("Old")
    val NATIVE_API_TIRE_STOCK_IN_CODE_QUERY_SERVICE_ORDER_USE = BASE_NATIVE_STORE_API_URL + "stock_in/code_query_five.cgi"

    /**
     * Same stock_out/ path as the companion's out_six and code_query_six addresses, with a
     * different file name.
     */
    @Deprecated("Old")
    val NATIVE_API_TIRE_STOCK_OUT_FROM_SERVICE_ORDER = BASE_NATIVE_STORE_API_URL + "stock_out/order_out_five.cgi"

    /**
     * The path segment is used exactly as written, so it has to match the server path character
     * for character.
     */
    @Deprecated("Old")
    val NATIVE_API_CUSTOMER_FIX_HISTROY = BASE_NATIVE_STORE_API_URL + "custmor_maintaining/findPage.cgi"

    @Deprecated("Old")
    val NATIVE_API_AUTOSPACE_SHOP_GOODS_DETAIL_STAFF_INFO = BASE_NATIVE_STORE_API_URL + "article/content/31.cgi"

    /**
     * Resolves to the same string as the companion's NATIVE_API_MY_WALLET_ADD_BANK_CARD: store
     * base + bind_bank_card.cgi. The two compare equal with ==, so their values cannot tell edit
     * and add apart.
     */
    @Deprecated("Old")
    val NATIVE_API_MY_WALLET_EDIT_BANK_CARD = BASE_NATIVE_STORE_API_URL + "bind_bank_card.cgi"

    /**
     * The companion's NATIVE_API_MY_WALLET_INFO_NEW_VERSION points at install/index.cgi instead;
     * this older address is reachable only through an instance.
     */
    @Deprecated("Old")
    val NATIVE_API_MY_WALLET_INFO = BASE_NATIVE_STORE_API_URL + "myaccounts.cgi"

    /**
     * Not deprecated, yet still an instance property. Code that needs it must create
     * URLInterface() first, while companion values are reached as URLInterface.NAME.
     */
    val NATIVE_API_TIRE_MANAGEMENT_MAIN_ACCOUNT_INFO = BASE_NATIVE_STORE_API_URL + "stock_index.cgi"

    val NATIVE_API_TIRE_REJECTION_LIST = BASE_NATIVE_STORE_API_URL + "rejection_list.cgi"

    val NATIVE_API_TIRE_REJECTIONINFO_LIST = BASE_NATIVE_STORE_API_URL + "rejection_info.cgi"

    val NATIVE_API_TIRE_STORAGE_QUERY = BASE_NATIVE_STORE_API_URL + "storage_query.cgi"

    val NATIVE_API_TIRE_STORAGE_CONFIRM = BASE_NATIVE_STORE_API_URL + "storage_confirmed.cgi"

    /**
     * The companion holds the all_tire_wds.cgi counterpart under the same base; this is the
     * store_tire_wds.cgi variant.
     */
    val NATIVE_API_STORE_TIRE_CON = BASE_NATIVE_STORE_API_URL + "store_tire_wds.cgi"

    /**
     * Plain val rather than const val, so these strings are not compile-time constants. They
     * cannot be used as annotation arguments, and Java reads them through URLInterface.Companion
     * getters. Initialization runs top to bottom, so a value built from a base has to be declared
     * below that base.
     */
    companion object {

        /**
         * Absolute address that uses no base, so changing the hosts below leaves it untouched.
         */
        val APK_DOWNLOAD_ADD = "https://static.autoshop.example/app/android.apk"

        /**
         * Every BASE_ prefix in this object ends with a slash, and `+` adds no separator. Each
         * suffix therefore starts without a slash. Dropping the slash here would turn
         * ACTIVE_STORE_SAVE_POST into .../storeactivitysave.
         */
        val BASE_ACTIVE_STORE_HOST = "https://weixin.d.autoshop.example/show/api/storeactivity/"

        /**
         * Prefix for the web pages (the SITE_URL_ values and the contract page at the end). Its
         * host differs from BASE_NATIVE_STORE_API_URL's, so these pages do not move with the store
         * API.
         */
        val BASE_AUTOSPACE_URL = "https://s.d.autoshop.example/"

        val BASE_NATIVE_QA_API_URL = "https://api.s.d.autoshop.example/qa/"

        val BASE_NATIVE_SETTING_API_URL = "https://api.s.d.autoshop.example/settings/"

        /**
         * The most widely used prefix. The store, wallet, stock, customer, fund, contract and
         * analysis addresses extend it. BASE_SPECIAL_ORDER_PAY_API_HOST and
         * BASE_TIRE_PATCH_API_URL are plain aliases of it, so changing it moves all of those at
         * once.
         */
        val BASE_NATIVE_STORE_API_URL = "https://api.s.d.autoshop.example/store/"

        val BASE_SELECT_CAR_MODEL_URL = "https://item.d.autoshop.example/car/"

        val BASE_SELLER_SHOW_API_URL = "https://weixin.d.autoshop.example/show/api/"

        /**
         * Shares a host with BASE_ULTRA_SPECIAL_OFFER_API_HOST but uses a different path
         * (specialoffer/v2/ versus discount/), so the two groups can be repointed on their own.
         */
        val BASE_SPECIAL_ORDER_API_HOST = "https://discounted.autoshop.example/api/tires/specialoffer/v2/"

        val BASE_SSO_URL = "https://passport.autoshop.example/"

        val BASE_ULTRA_SPECIAL_OFFER_API_HOST = "https://discounted.autoshop.example/api/tires/discount/"

        val BASE_USER_CENTER_URL = "https://u.autoshop.example/"

        /**
         * Written out in full rather than built from a base. It shares the store API host but sits
         * under rank/, outside the store/ path, so editing BASE_NATIVE_STORE_API_URL does not
         * update it.
         */
        val GROUP_SCORE_DETAIL_POST = "https://api.s.d.autoshop.example/rank/log/list"

        /**
         * Equals BASE_NATIVE_STORE_API_URL + "info/storeRank/116" but is spelled out in full, so
         * it keeps its old host if the store base is changed.
         */
        val GROUP_SCORE_INFO_POST = "https://api.s.d.autoshop.example/store/info/storeRank/116"

        /**
         * Prefix for the shop endpoints ending in .do, including the cart, order, payment and
         * invoice addresses further down.
         */
        val NATICE_AUTOSPACE_AUTO_SHOP_API_BASE = "https://cg.autoshop.example/v1/"

        /**
         * External address kept verbatim and independent of every base in this object.
         */
        val NATIVE_API_KUAIDI100_DATA = "http://www.kuaidi100.com/query"

        val NATIVE_API_STORE_EVERYDAY_SIGN = "https://api.s.d.autoshop.example/rank/sign"

        /**
         * Points at a .js resource rather than a .cgi or .json endpoint; what it returns is the
         * script file itself.
         */
        val PROVINCE_CITY_CAR_LICENSE_CODE_JS = "https://data.js.autoshop.example/data/carNumberPrefix/data.js"

        val SELLER_SHOW_GET_SELLER_GET_STORE_INFO = "https://item.d.autoshop.example/store/findById.json"

        /**
         * Ends with a slash so an id can be appended, e.g. SELLER_SHOW_SHARE_URL + "7" gives
         * .../show/web/showid/7. SITE_URL_STORE_SHARE below follows the same pattern.
         */
        val SELLER_SHOW_SHARE_URL = "https://weixin.d.autoshop.example/show/web/showid/"

        val SITE_API_CHECK_UPDATE = "https://item.d.autoshop.example/app/getLatestVersion.json"

        val SITE_URL_STORE_SHARE = "https://weixin.d.autoshop.example/show/web/store/"

        /**
         * Ends in "#/", so anything appended lands in the URL fragment. Under the URL standard a
         * browser does not send the fragment to the server, so appended routes are resolved
         * client-side.
         */
        val WORK_ORDER_BASE_URL = "https://wap.s.autoshop.example/#/"


        /**
         * Built from BASE_SSO_URL, so login and password change move together if that host
         * changes.
         */
        val SSO_URL_LOGIN = BASE_SSO_URL + "login/index.cgi"

        val SSO_CHANGE_PASSWORD = BASE_SSO_URL + "profile/changePassword.cgi"

        /**
         * The article id is written into the path; SITE_URL_ARTICLE_FORMAT below builds the same
         * kind of address for any id.
         */
        val SITE_URL_ABOUT_AUTOSPACE = BASE_AUTOSPACE_URL + "store/article/content/12.cgi"

        val SITE_URL_FUNCTION_INTRODUCTION = BASE_AUTOSPACE_URL + "store/article/content/13.cgi"

        val SITE_URL_FEEDBACK_FRENQUENTLY_QUESTION = BASE_AUTOSPACE_URL + "store/article/content/list/14.cgi"

        val SITE_URL_SERVICE_ORDER = BASE_AUTOSPACE_URL + "store/order/index.cgi"

        val SITE_URL_INTEGRAL_AND_REBATE_POLICY = BASE_AUTOSPACE_URL + "store/article/content/27.cgi"

        val SITE_URL_HOT_NEWS = BASE_AUTOSPACE_URL + "store/article/news/list.cgi"

        /**
         * Template for String.format. String.format(SITE_URL_ARTICLE_FORMAT, "55") yields
         * BASE_AUTOSPACE_URL + "store/article/content/55.cgi". Using it as a plain URL leaves a
         * literal %s in the path, and formatting it with no argument throws
         * MissingFormatArgumentException.
         */
        val SITE_URL_ARTICLE_FORMAT = BASE_AUTOSPACE_URL + "store/article/content/%s.cgi"

        val NATIVE_API_AUTO_SPACE_SHOP_MAIN_BANNER = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "listAd.do"

        val NATIVE_API_AUTO_SPACE_SHOP_MAIN_CATEGORY = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "getParentCategory.do"

        val NATIVE_API_AUTO_SPACE_SHOP_CATEGORY_CHILD = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "findChildrenByCatId.do"

        val NATIVE_API_AUTOSPACE_SHOP_GOODS_LIST = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "listProduct.do"

        val NATIVE_API_AUTOSPACE_SHOP_BRANDLIST = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "find_brand.do"

        val NATIVE_API_SHOPPING_CART_LIST = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "cartList.do"

        val NATIVE_API_SHOPPING_CART_REMOVE_ITEM = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "cartRemove.do"

        val NATIVE_API_AUTOSPACE_SHOP_ADD_TO_SHOPPING_CART = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "cartAdd.do"

        val NATIVE_API_AUTOSPACE_SHOP_GOODS_DETAIL = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "icQuery.do"

        val NATIVE_API_AUTOSPACE_SHOP_COMFIRM_ORDER = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "confirmOrder.do"

        val NATIVE_API_AUTOSPACE_SHOP_SUBMIT_ORDER = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "submitOrder.do"

        val NATIVE_API_AUTOSPACE_SHOP_GET_PAY_INFO = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "get_payment.do"

        val NATIVE_API_AUTOSPACE_SHOP_ORDER_LIST = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "orderQuery.do"

        val NATIVE_API_AUTOSPACE_SHOP_ORDER_DETAIL = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "orderDetail.do"

        val NATIVE_API_AUTOSPACE_SHOP_SUBMIT_PAY_REQUEST = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "toPay.do"

        val NATIVE_API_AUTOSPACE_SHOP_ORDER_CANCEL = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "orderCancel.do"

        val NATIVE_API_AUTOSPACE_SHOP_ORDER_COMFIRM_RECEIVE = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "receiveConfirm.do"

        val NATIVE_API_AUTOSPACE_SHOP_SHOPPING_CART_SUM = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "cartSum.do"

        val NATIVE_API_AUTOSPACE_SHOP_MAIN_CATEGORY_FESTIVAL_IMAGE = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "festivalCategoryIcon.do"

        val NATIVE_API_AUTOSPACE_SHOP_GET_MAIN_PRODUCT_NEW = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "listNew.do"

        val NATIVE_API_AUTOSPACE_SHOP_GET_MAIN_PRODUCT_HOT = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "listHot.do"

        val NATIVE_API_AUTOSPACE_SHOP_HOT_KEY = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "indexHotKey.do"

        /**
         * Wallet addresses extend the store base with .cgi file names. The install/ ones below add
         * one more path segment.
         */
        val NATIVE_API_MY_WALLET_BALANCE_DETAIL = BASE_NATIVE_STORE_API_URL + "account_detail.cgi"

        val NATIVE_API_MY_WALLET_WITHDRAW = BASE_NATIVE_STORE_API_URL + "withdraw.cgi"

        /**
         * Same resulting string as the deprecated instance property
         * NATIVE_API_MY_WALLET_EDIT_BANK_CARD.
         */
        val NATIVE_API_MY_WALLET_ADD_BANK_CARD = BASE_NATIVE_STORE_API_URL + "bind_bank_card.cgi"

        val NATIVE_API_MY_WALLET_GET_PHONE_VERIFICATION_CODE = BASE_NATIVE_STORE_API_URL + "send_sm.cgi"

        val NATIVE_API_MY_WALLET_CHECK_PHONE_VERIFICATION_CODE = BASE_NATIVE_STORE_API_URL + "validate_sm.cgi"

        val NATIVE_API_MY_WALLET_MONTH_INSTALL_FEE_DETAIL = BASE_NATIVE_STORE_API_URL + "install/monthDetails.cgi"

        val NATIVE_API_MY_WALLET_HISTORY_INSTALL_FEE_DETAIL = BASE_NATIVE_STORE_API_URL + "install/monthAudit.cgi"

        val NATIVE_API_MY_WALLET_INFO_NEW_VERSION = BASE_NATIVE_STORE_API_URL + "install/index.cgi"

        val NATIVE_API_STORE_INFO = BASE_NATIVE_STORE_API_URL + "store_info.cgi"

        val NATIVE_API_BIND_DEVICE_TOKEN = BASE_NATIVE_STORE_API_URL + "store_ios_bind.cgi"

        /**
         * This suffix and the next few have no .cgi extension. Suffixes are taken verbatim, so
         * adding or dropping an extension changes which address is called.
         */
        val NATIVE_API_STORE_SERVICE_BASE_INFO = BASE_NATIVE_STORE_API_URL + "info/getStoreBaseInfo"

        val NATIVE_API_STORE_SERVICE_BASE_RATEDS = BASE_NATIVE_STORE_API_URL + "rateds"

        val NATIVE_API_STORE_CUSTOMER = BASE_NATIVE_STORE_API_URL + "info/getStoreCustomer"

        val NATIVE_API_STORE_SERVICE_BASE_INFO_UPDATE = BASE_NATIVE_STORE_API_URL + "info/updateStoreBaseInfo"

        val NATIVE_API_MESSAGE_LIST = BASE_NATIVE_STORE_API_URL + "message_list.cgi"

        val NATIVE_API_GET_MESSAGE_COUNT = BASE_NATIVE_STORE_API_URL + "unread_message_count.cgi"

        /**
         * A different address from NATIVE_API_GET_MESSAGE_COUNT, although both sit directly under
         * the store base.
         */
        val NATIVE_API_GET_MESSAGE_LIST_UNREAD_COUNT = BASE_NATIVE_STORE_API_URL + "unread"

        val NATIVE_API_MESSAGE_DETAIL = BASE_NATIVE_STORE_API_URL + "message_detail.cgi"

        val NATIVE_API_SHIPPING_ADDRESS_LIST = BASE_NATIVE_STORE_API_URL + "receiver_list.cgi"

        val NATIVE_API_EDIT_SHIPPING_ADDRESS = BASE_NATIVE_STORE_API_URL + "receiver_update.cgi"

        val NATIVE_API_ADD_SHIPPING_ADDRESS = BASE_NATIVE_STORE_API_URL + "receiver_add.cgi"

        val NATIVE_API_DELETE_SHIPPING_ADDRESS = BASE_NATIVE_STORE_API_URL + "receiver_delete.cgi"

        val NATIVE_API_TIRE_PURCHASE_HOT_WORDS = BASE_NATIVE_STORE_API_URL + "appHotSearch.cgi"

        val NATIVE_API_TIRE_STOCK_LIST = BASE_NATIVE_STORE_API_URL + "scanBarcode/tiresStockStatList.cgi"

        /**
         * No .cgi extension, unlike the stock list and count addresses beside it.
         */
        val NATIVE_API_INIT_TIRE_STOCK = BASE_NATIVE_STORE_API_URL + "init_stock_v2"

        val NATIVE_API_TIRE_STORAGES_LIST = BASE_NATIVE_STORE_API_URL + "storage_list.cgi"

        val NATIVE_API_TIRE_STORAGE_INFO = BASE_NATIVE_STORE_API_URL + "storage_info.cgi"

        val NATIVE_API_TIRE_PURCH_RECEIVER_DEFAULT = BASE_NATIVE_STORE_API_URL + "receiver_dafault.cgi"

        val NATIVE_API_All_TIRE_CON = BASE_NATIVE_STORE_API_URL + "all_tire_wds.cgi"

        val NATIVE_API_GET_HISTORY_INVENTORY_LIST = BASE_NATIVE_STORE_API_URL + "search_store_tire.cgi"

        val NATIVE_API_SEARCH_TIRE = BASE_NATIVE_STORE_API_URL + "search_tire.cgi"

        val NATIVE_API_STOCK_IN = BASE_NATIVE_STORE_API_URL + "stock_in/list.cgi"

        val NATIVE_API_TIRE_STOCK_COUNT = BASE_NATIVE_STORE_API_URL + "scanBarcode/tiresStockTotal.cgi"

        val NATIVE_API_TIRE_PRODUCT_DETAIL = BASE_NATIVE_STORE_API_URL + "tires_detail.cgi"

        /**
         * Nested prefix: store base + goods/. The tire purchase group below extends it, so
         * NATIVE_API_TIRE_ACTIVE_LIST resolves to the store base followed by goods/actives. It
         * must stay declared after BASE_NATIVE_STORE_API_URL and before its users.
         */
        val BASE_NATIVE_API_TIRE_ACTIVE_URL = BASE_NATIVE_STORE_API_URL + "goods/"

        val NATIVE_API_TIRE_ACTIVE_LIST = BASE_NATIVE_API_TIRE_ACTIVE_URL + "actives"

        val NATIVE_API_TIRE_PURCHASE_LIST = BASE_NATIVE_API_TIRE_ACTIVE_URL + "goodList"

        /**
         * Trailing slash: the caller appends an item id, e.g. + "3" gives .../goods/goodDetail/3.
         * The active list, active detail and activeDesc/ addresses work the same way.
         */
        val NATIVE_API_TIRE_PURCHASE_DETAIL = BASE_NATIVE_API_TIRE_ACTIVE_URL + "goodDetail/"

        val NATIVE_API_TIRE_ACTIVE_PURCHASE_LIST = BASE_NATIVE_API_TIRE_ACTIVE_URL + "activeGoodList/"

        val NATIVE_API_TIRE_ACTIVE_PURCHASE_DETAIL = BASE_NATIVE_API_TIRE_ACTIVE_URL + "activeGoodDetail/"

        val NATIVE_API_TIRE_ACTIVE_PURCHASE_ADD_TO_CART = BASE_NATIVE_API_TIRE_ACTIVE_URL + "panicBuying"

        val NATIVE_API_TIRE_PURCHASE_CART_LIST = BASE_NATIVE_API_TIRE_ACTIVE_URL + "cart"

        val NATIVE_API_TIRE_PURCH_OPER = BASE_NATIVE_API_TIRE_ACTIVE_URL + "createOrder"

        val NATIVE_API_TIRE_PURCHASE_SEARCH_CONFITION = BASE_NATIVE_API_TIRE_ACTIVE_URL + "searchCondition"

        val NATIVE_API_TIRE_PURCHASE_ACTIVE_INTRODUCE = BASE_NATIVE_API_TIRE_ACTIVE_URL + "activeDesc/"

        val NATIVE_API_TIRE_PRUCHCAR_COUNT = BASE_NATIVE_API_TIRE_ACTIVE_URL + "cartCount"

        val NATIVE_API_TIRE_PURCH_DELETE = BASE_NATIVE_API_TIRE_ACTIVE_URL + "deleteCartItem"

        /**
         * The point and rebate addresses that follow are all direct .cgi files under the store
         * base, except the two estimate lists, which add monthSale/.
         */
        val NATIVE_API_POINT_IDEX = BASE_NATIVE_STORE_API_URL + "point_idex.cgi"

        val NATIVE_API_ESTIMATE_POINT_LIST = BASE_NATIVE_STORE_API_URL + "monthSale/estimate_point_list.cgi"

        val NATIVE_API_ESTIMATE_REBATE_LIST = BASE_NATIVE_STORE_API_URL + "monthSale/estimate_rebate_list.cgi"

        val NATIVE_API_AVAILABLE_POINT_LIST = BASE_NATIVE_STORE_API_URL + "available_point_list.cgi"

        val NATIVE_API_AVAILABLE_REBATE_LIST = BASE_NATIVE_STORE_API_URL + "available_rebate_list.cgi"

        val NATIVE_API_TO_POINT_LIST = BASE_NATIVE_STORE_API_URL + "to_point_list.cgi"

        val NATIVE_API_TO_REBATE_LIST = BASE_NATIVE_STORE_API_URL + "to_rebate_list.cgi"

        /**
         * The stock-in query, confirm and result-check addresses share the stock_in/ segment. The
         * stock-out group uses stock_out/ with its own code_query, out and result_query files.
         */
        val NATIVE_API_TIRE_STOCK_IN_CODE_QUERY = BASE_NATIVE_STORE_API_URL + "stock_in/code_query_seven.cgi"

        val NATIVE_API_TIRE_STOCK_IN_COMFIRM_STOCK = BASE_NATIVE_STORE_API_URL + "stock_in/confirmed_seven.cgi"

        val NATIVE_API_TIRE_STOCK_IN_RESULT_CHECK = BASE_NATIVE_STORE_API_URL + "stock_in/result_query.cgi"

        val NATIVE_API_TIRE_STOCK_OUT_CODE_QUERY = BASE_NATIVE_STORE_API_URL + "stock_out/code_query_six.cgi"

        /**
         * Upload target under stock_out/, kept next to the stock-out query and submit addresses.
         */
        val NATIVE_API_TIRE_STOCK_OUT_UPLOAD_CAR_PHOTO = BASE_NATIVE_STORE_API_URL + "stock_out/upload.cgi"

        val NATIVE_API_TIRE_STOCK_OUT_VERSION_TWO = BASE_NATIVE_STORE_API_URL + "stock_out/out_six.cgi"

        val NATIVE_API_TIRE_STOCK_OUT_RESULT_CHECK = BASE_NATIVE_STORE_API_URL + "stock_out/result_query.cgi"

        val NATIVE_API_TIRE_STOCK_IN_RECORDS = BASE_NATIVE_STORE_API_URL + "stock_in/code_list.cgi"

        val NATIVE_API_TIRE_REFUND_RECORDS = BASE_NATIVE_STORE_API_URL + "returns/list.cgi"

        val QUERY_MAINTAINED = BASE_NATIVE_STORE_API_URL + "query_maintained.cgi"

        /**
         * Deprecated with its own message. ALL_CUSTOMER_WITH_PAGE points to customer/list.cgi
         * instead, so the two are separate server paths.
         */
        @Deprecated("废除")
        val ALL_CUSTOMER = BASE_NATIVE_STORE_API_URL + "all_customer.cgi"

        val ALL_CUSTOMER_WITH_PAGE = BASE_NATIVE_STORE_API_URL + "customer/list.cgi"

        val CUSTOMER_ADD = BASE_NATIVE_STORE_API_URL + "customer/add.cgi"

        val CUSTOMER_DETAIL = BASE_NATIVE_STORE_API_URL + "customer/detail.cgi"

        /**
         * The car-model lookups extend BASE_SELECT_CAR_MODEL_URL and end in .json, unlike the
         * store's .cgi files.
         */
        val ALL_CAR_BRAND = BASE_SELECT_CAR_MODEL_URL + "getCarBands.json"

        val CAR_BRAND_SORT = BASE_SELECT_CAR_MODEL_URL + "selOneBrand.json"

        val CAR_SORT_ENGINE = BASE_SELECT_CAR_MODEL_URL + "selectExhaust.json"

        val CAR_SORT_ENGINE_TIME = BASE_SELECT_CAR_MODEL_URL + "selectYear.json"

        val TIRE_ADAPTION_FIND_CAR_MODEL_BY_TIRE = BASE_SELECT_CAR_MODEL_URL + "selSortBySpec.json"

        val DELETE_UPLPADED_PIC = BASE_NATIVE_STORE_API_URL + "delFile.cgi"

        /**
         * The feedback add and history list share BASE_NATIVE_QA_API_URL, so only that prefix has
         * to change to move both.
         */
        val COMMIT_FEEDBACK = BASE_NATIVE_QA_API_URL + "add"

        val NATIVE_API_FEEDBACK_HISTORY_LIST = BASE_NATIVE_QA_API_URL + "list"

        val MAIN_HOME_HOT_NEWS_LIST = BASE_NATIVE_STORE_API_URL + "article/list.cgi"

        val MAIN_HOME_POINT_AND_SALE_COUNT_INFO = BASE_NATIVE_STORE_API_URL + "month_index.cgi"

        /**
         * The seller-show addresses extend BASE_SELLER_SHOW_API_URL. Those ending in a slash
         * (del/, getShow/, show/comment/del/) expect an id to be appended.
         */
        val SELLER_SHOW_DO_PLUS = BASE_SELLER_SHOW_API_URL + "dzOpt"

        val SELLER_SHOW_DO_SHARE = BASE_SELLER_SHOW_API_URL + "fxOpt"

        val SELLER_SHOW_GET_SELLER_SHOW_MESSAGE_COUNT = BASE_SELLER_SHOW_API_URL + "getUnRead"

        val SELLER_SHOW_GET_SELLER_SHOW_SEARCH_LIST = BASE_SELLER_SHOW_API_URL + "searchStoreShow"

        val SELLER_SHOW_GET_SELLER_SHOW_MESSAGE_LIST = BASE_SELLER_SHOW_API_URL + "getDzLogs"

        val SELLER_SHOW_GET_SELLER_POST = BASE_SELLER_SHOW_API_URL + "save"

        val SELLER_SHOW_POST_SELLER_SHOW_STORE_INFO = BASE_SELLER_SHOW_API_URL + "member/info"

        val SELLER_SHOW_POST_SELLER_SHOW_SET_COVER = BASE_SELLER_SHOW_API_URL + "member/save"

        /**
         * With nothing appended this resolves to the bare del/ path; the target id has to be
         * appended.
         */
        val SELLER_SHOW_POST_SELLER_SHOW_DELETE = BASE_SELLER_SHOW_API_URL + "del/"

        val SELLER_SHOW_POST_SELLER_SHOW_GET_CONTENT_TEMPLATE = BASE_SELLER_SHOW_API_URL + "showModels"

        val SELLER_SHOW_POST_SELLER_SHOW_GET_TABLE_LABEL = BASE_SELLER_SHOW_API_URL + "labels"

        val SELLER_SHOW_POST_SELLER_SHOW_RECOMMEND = BASE_SELLER_SHOW_API_URL + "recommends"

        val SELLER_SHOW_POST_SELLER_SHOW_GET_SHOW = BASE_SELLER_SHOW_API_URL + "getShow/"

        val SELLER_SHOW_SAVE_SEARCH_CONFIG = BASE_SELLER_SHOW_API_URL + "queryParams/save"

        val SELLER_SHOW_LOAD_SEARCH_CONFIG = BASE_SELLER_SHOW_API_URL + "queryParams/query"

        val SELLER_SHOW_DELETE_COMMENT = BASE_SELLER_SHOW_API_URL + "show/comment/del/"

        val SELLER_SHOW_SAVE_COMMENT = BASE_SELLER_SHOW_API_URL + "show/comment/save"

        /**
         * The store-activity group extends BASE_ACTIVE_STORE_HOST, itself a subpath of the
         * seller-show host written out in full.
         */
        val ACTIVE_STORE_SAVE_POST = BASE_ACTIVE_STORE_HOST + "save"

        val ACTIVE_STORE_SEARCH_LIST_POST = BASE_ACTIVE_STORE_HOST + "search"

        val ACTIVE_STORE_DELETE_POST = BASE_ACTIVE_STORE_HOST + "del"

        val ACTIVE_STORE_AVAILABLE_POST = BASE_ACTIVE_STORE_HOST + "availableOpt"

        val ACTIVE_STORE_MODELS_POST = BASE_ACTIVE_STORE_HOST + "models"

        /**
         * Invoice addresses use the shop .do base, not the store base, despite sitting among
         * store-related values.
         */
        val INBOICE_SAVE_POST = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "invoice/saveOrUpdate.do"

        val INBOICE_GET_INFO_POST = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "invoice/getInvoiceInfo.do"

        val INBOICE_GET_SWITCH_POST = NATICE_AUTOSPACE_AUTO_SHOP_API_BASE + "invoice/switch.do"

        /**
         * Trailing slash: the caller appends the next path segment. fund/view/ below works the
         * same way, while the other fund addresses are complete as written.
         */
        val STORE_FUND_LIST_POST = BASE_NATIVE_STORE_API_URL + "fund/list/"

        val STORE_FUND_CURRENT_MONTH_POST = BASE_NATIVE_STORE_API_URL + "fund/currentMonthApply"

        val STORE_FUND_SAVE_UPDATE_POST = BASE_NATIVE_STORE_API_URL + "fund/saveOrUpdate"

        val STORE_FUND_UPLOAD_POST = BASE_NATIVE_STORE_API_URL + "fund/upload"

        val STORE_FUND_DETAIL_POST = BASE_NATIVE_STORE_API_URL + "fund/view/"

        /**
         * The special-price group extends BASE_SPECIAL_ORDER_API_HOST. Values ending in a slash
         * (expiredDelete/, detail/, orderRecord/) expect an id appended.
         */
        val NATIVE_API_MAIN_HOME_ADVERTISEMENT = BASE_SPECIAL_ORDER_API_HOST + "ads_v2"

        val NATIVE_API_SPECIAL_PRICE_TIRE_GOODS_COUNT = BASE_SPECIAL_ORDER_API_HOST + "goodsCount"

        val NATIVE_API_SPECIAL_PRICE_TIRE_LIST = BASE_SPECIAL_ORDER_API_HOST + "list"

        val NATIVE_API_SPECIAL_PRICE_HISTORY_TIRE_LIST = BASE_SPECIAL_ORDER_API_HOST + "overList"

        val NATIVE_API_SPECIAL_PRICE_EXPIRED_TIRE_LIST = BASE_SPECIAL_ORDER_API_HOST + "expiredCartList"

        val NATIVE_API_SPECIAL_PRICE_EXPIRED_DELETE_LIST = BASE_SPECIAL_ORDER_API_HOST + "expiredDelete/"

        /**
         * E.g. + "12" gives BASE_SPECIAL_ORDER_API_HOST + "detail/12".
         */
        val NATIVE_API_SPECIAL_PRICE_TIRE_DETAIL = BASE_SPECIAL_ORDER_API_HOST + "detail/"

        val NATIVE_API_SPECIAL_PRICE_TIRE_PURCHASE_RECORD = BASE_SPECIAL_ORDER_API_HOST + "orderRecord/"

        val NATIVE_API_SPECIAL_PRICE_TIRE_PURCHASE_COMMIT = BASE_SPECIAL_ORDER_API_HOST + "panicBuying"

        val NATIVE_API_SPECIAL_PRICE_TIRE_PURCHASE_LIST = BASE_SPECIAL_ORDER_API_HOST + "cartList"

        val NATIVE_API_SPECIAL_PRICE_TIRE_PURCHASE_LIST_DELETE = BASE_SPECIAL_ORDER_API_HOST + "deleteItem"

        val NATIVE_API_SPECIAL_PRICE_TIRE_PURCHASE_LIST_SUBMIT = BASE_SPECIAL_ORDER_API_HOST + "createOrder"


        // start ==============================================超级优惠接口================================================
        val NATIVE_API_ULTRA_SPECIAL_OFFER_TIRE_ADVERTISEMENT = BASE_ULTRA_SPECIAL_OFFER_API_HOST + "active"

        /**
         * Declared after BASE_ULTRA_SPECIAL_OFFER_API_HOST, which it reads while the companion
         * initializes.
         */
        val NATIVE_API_ULTRA_SPECIAL_OFFER_TIRE_LIST = BASE_ULTRA_SPECIAL_OFFER_API_HOST + "list"

        /**
         * Trailing slash, so the order segment is appended by the caller.
         */
        val NATIVE_API_ULTRA_SPECIAL_OFFER_TIRE_PURCHASE = BASE_ULTRA_SPECIAL_OFFER_API_HOST + "createOrder/"
        // end ==============================================超级优惠接口================================================


        val BASE_SPECIAL_ORDER_PAY_API_HOST = BASE_NATIVE_STORE_API_URL

        /**
         * BASE_SPECIAL_ORDER_PAY_API_HOST is the store base itself, so this resolves to the store
         * base + special/order/, not to BASE_SPECIAL_ORDER_API_HOST. The trailing slash expects an
         * order id.
         */
        val NATIVE_API_SPECIAL_PRICE_TIRE_GET_PAY_ORDER_INFO = BASE_SPECIAL_ORDER_PAY_API_HOST + "special/order/"

        val NATIVE_API_SPECIAL_PRICE_TIRE_GET_PAY_JSON = BASE_SPECIAL_ORDER_PAY_API_HOST + "special/payment/"

        val NATIVE_API_SPRCIAL_PRICE_TIRE_ORDER_CANCEL = BASE_SPECIAL_ORDER_PAY_API_HOST + "special/cancel/"

        /**
         * Ends with an underscore, so the caller completes the file name by appending a value,
         * e.g. + "9" gives .../special/order/isPayFunctionClose_9. Nothing appended leaves the
         * bare underscore.
         */
        val NATIVE_API_SPECIAL_PRICE_TIRE_CHECK_IS_PAY_FUNCTION_CLOSE = BASE_SPECIAL_ORDER_PAY_API_HOST + "special/order/isPayFunctionClose_"

        /**
         * Same underscore pattern as the address above: the appended value becomes part of the
         * last path segment, not a new one.
         */
        val NATIVE_API_SPECIAL_PRICE_TIRE_PULL_PAY_RESULT = BASE_SPECIAL_ORDER_PAY_API_HOST + "special/order/pay_result_"

        val NATIVE_API_TIRE_WAIT_TO_PAY_LIST = BASE_SPECIAL_ORDER_PAY_API_HOST + "distributor_stock_out/list"

        /**
         * Also on the store base through the alias, with a .cgi file, unlike the extensionless
         * address above.
         */
        val NATIVE_API_TIRE_PURCH_ORDER = BASE_SPECIAL_ORDER_PAY_API_HOST + "purch_order/list.cgi"


        //start =========================数据分析接口===================================
        val BASE_MANAGEMENT_ANALYSIS_API_HOST = BASE_NATIVE_STORE_API_URL + "managementAnalysis/"

        /**
         * BASE_MANAGEMENT_ANALYSIS_API_HOST adds managementAnalysis/ to the store base, so this is
         * .../store/managementAnalysis/index_1.cgi. The other analysis and ranking addresses
         * follow it.
         */
        val NATIVE_API_BUSINESS_ANALYSIS_BUSINESS_DATA = BASE_MANAGEMENT_ANALYSIS_API_HOST + "index_1.cgi"

        val NATIVE_API_BUSINESS_ANALYSIS_HOLDING_DATA = BASE_MANAGEMENT_ANALYSIS_API_HOST + "baoyouReport.cgi"

        val NATIVE_API_BUSINESS_ANALYSIS_HOLDING_DIALOG_DATA_DETAIL = BASE_MANAGEMENT_ANALYSIS_API_HOST + "baoyouReportDetail.cgi"

        val NATIVE_API_TIRE_INSURANCE_LIST = BASE_MANAGEMENT_ANALYSIS_API_HOST + "protectionList.cgi"

        val NATIVE_API_TIRE_STOCK_IN_RANKING = BASE_MANAGEMENT_ANALYSIS_API_HOST + "stockInRanking.cgi"

        val NATIVE_API_TIRE_STOCK_OUT_RANKING = BASE_MANAGEMENT_ANALYSIS_API_HOST + "stockOutRanking.cgi"


        /**
         * Another alias of the store base. The coupon/ and sign/ addresses below are therefore
         * ordinary store addresses and move with BASE_NATIVE_STORE_API_URL.
         */
        val BASE_TIRE_PATCH_API_URL = BASE_NATIVE_STORE_API_URL

        /**
         * The home-page popup and icon addresses use the separate settings prefix.
         */
        val NATIVE_API_MAIN_HOME_POPUP = BASE_NATIVE_SETTING_API_URL + "appPopups"

        /**
         * Trailing slash: the popup content is addressed by appending its id.
         */
        val NATIVE_API_MAIN_HOME_POPUP_CONTENT_PATH = BASE_NATIVE_SETTING_API_URL + "appPopupsContent/"

        val NATIVE_API_MAIN_HOME_EIGHT_FUNCTION_ICON = BASE_NATIVE_SETTING_API_URL + "icons"

        val NATIVE_API_TIRE_PATCH_PROTOCOL_SIGN_STATUS = BASE_TIRE_PATCH_API_URL + "coupon/protocol/status"

        val NATIVE_API_TIRE_PATCH_HIDE_PROTOCOL_CHECKING_FAILURE_RESULT = BASE_TIRE_PATCH_API_URL + "coupon/protocol/alert/update"

        val NATIVE_API_TIRE_PATCH_CODE_INFO = BASE_TIRE_PATCH_API_URL + "coupon/valid/code"

        val NATIVE_API_TIRE_PATCH_CODE_COMMIT = BASE_TIRE_PATCH_API_URL + "coupon/submit/code"

        val NATIVE_API_TIRE_PATCH_LIST = BASE_TIRE_PATCH_API_URL + "coupon/list"

        /**
         * Just the store base + coupon, with no trailing slash. Anything appended directly
         * continues the word coupon rather than starting a new segment.
         */
        val NATIVE_API_TIRE_PATCH_DETAIL = BASE_TIRE_PATCH_API_URL + "coupon"

        val NATIVE_API_TIRE_PATCH_LIST_MONTH_SETTLE_STATUS = BASE_TIRE_PATCH_API_URL + "coupon/conditions"

        val NATIVE_API_SET_STORE_SIGN = BASE_TIRE_PATCH_API_URL + "sign/update"

        /**
         * Web page on BASE_AUTOSPACE_URL rather than an API address, like the two rule pages after
         * it.
         */
        val SITE_URL_TIRE_PATCH_PROTOCOL_PAGE = BASE_AUTOSPACE_URL + "store/order/coupon/index.cgi"

        val SITE_URL_TIRE_PATCH_RULE_PAGE = BASE_AUTOSPACE_URL + "store/article/content/103.cgi"

        val SITE_URL_SPECIAL_PRICE_TIRE_ACTIVE_RULE = BASE_AUTOSPACE_URL + "store/article/content/102.cgi"

        /**
         * The contract check, page and confirm addresses share the store base's contract/ segment.
         */
        val NATIVE_API_MAIN_HOME_AGREEMENT = BASE_NATIVE_STORE_API_URL + "contract/checkContract"

        val NATIVE_API_MAIN_HOME_AGREEMENT_PAGE = BASE_NATIVE_STORE_API_URL + "contract/showContractPage"

        val NATIVE_API_MAIN_HOME_AGREEMENT_CONFIRM = BASE_NATIVE_STORE_API_URL + "contract/updateAcceptStatus"

        val NATIVE_API_STORE_AGREEMENT_LIST = BASE_NATIVE_STORE_API_URL + "info/findAllSign"

        /**
         * The signed-contract list is fetched from the store API, but this detail page lives on
         * the web host BASE_AUTOSPACE_URL.
         */
        val NATIVE_API_STORE_AGREEMENT_DETAIL = BASE_AUTOSPACE_URL + "store/signContract/contractPage.cgi"
    }
}
