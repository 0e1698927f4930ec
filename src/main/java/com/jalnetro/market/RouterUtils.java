package com.jalnetro.market;

import android.util.Base64;

import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.SpecialPriceTirePaymentBelongTypeEnum;

/**
 * Every member is static. Each route constant sits next to its getter, sometimes after it, which
 * is allowed because a method body reads the constant only when the method runs, so the order of
 * the declarations does not matter.
 */
public class RouterUtils {
	/**
	 * Prefix of every path this class returns, so changing it changes every link at once.
	 * Overloads that delegate to a no-argument getter pick it up through that getter.
	 */
	public static final String SCHEME = "jalnetro://";

	/**
	 * Private so the class cannot be instantiated; it is used only through its static members.
	 */
	private RouterUtils() {
	}

	public static String getMainRouterPath() {
		return SCHEME + MAIN;
	}

	/**
	 * Route constants hold the exact segment placed after the scheme, and the Java name need not
	 * match it; SPECIAL_PRICE_TIRE_LIST is "special_offer". Renaming a constant leaves links
	 * unchanged, but editing its string changes every path built from it.
	 */
	public static final String MAIN = "main";

	public static String getTireStockInScanCodeRouterPath() {
		return SCHEME + TIRE_STOCK_IN_SCAN_CODE;
	}

	public static final String TIRE_STOCK_IN_SCAN_CODE = "tire_stock_in_scan";

	public static String getStoreCustomerManagerLPath() {
		return SCHEME + STORECUSTOMERMANAGER;
	}

	public static final String STORECUSTOMERMANAGER = "store_customer_manager";

	public static final String GROWSCOREDETAIL = "grow_score_detail";

	public static String getStoreHonorDetailPath() {
		return SCHEME + STOREHONOR;
	}

	public static final String STOREHONOR = "store_honor_detail";

	public static String getStoreFundRouterDETAILPath() {
		return SCHEME + STOREFUNDDETAIL;
	}

	public static final String STOREFUNDDETAIL = "store_fund_detail";

	public static String getStoreFundRouterAPPLYPath() {
		return SCHEME + STOREFUNDAPPLY;
	}

	public static final String STOREFUNDAPPLY = "store_fund_apply";

	public static String getStoreFundRouterListPath() {
		return SCHEME + STOREFUNDLIST;
	}

	public static final String STOREFUNDLIST = "store_fund_list";

	public static final String getTirePurchaseRouterPath() {
		return SCHEME + TIRE_PURCHASE;
	}

	public static final String TIRE_PURCHASE = "tire_purchase";

	public static final String getTirePurchaseCartRouterPath() {
		return SCHEME + TIRE_PURCHASE_CART;
	}

	public static final String TIRE_PURCHASE_CART = "tire_purchase_cart";

	public static final String getTireAdaptionRouterPath(
			String sectionWidth, 
			String aspectRatio, 
			String rimDiameter) {
		return SCHEME + TIRE_ADAPTION
				+ "?sectionWidth=" + sectionWidth
				+ "&aspectRatio=" + aspectRatio
				+ "&rimDiameter=" + rimDiameter;
	}

	public static final String TIRE_ADAPTION = "tire_adaption";

	public static final String getTireAdaptionSearchRouterPath() {
		return SCHEME + TIRE_ADAPTION_SEARCH;
	}

	public static final String TIRE_ADAPTION_SEARCH = "tire_adaption_search";

	public static final String getTireInstallAndPatchRouterPath() {
		return SCHEME + TIRE_INSTALL_AND_PATCH;
	}

	public static final String TIRE_INSTALL_AND_PATCH = "tire_install_and_patch";

	public static String getTireInsuranceRouterPath() {
		return SCHEME + TIRE_INSURANCE;
	}

	public static final String TIRE_INSURANCE = "tire_insurance";

	public static final String getTireInsuranceDetailRouterPath() {
		return SCHEME + TIRE_INSURANCE_DETAIL;
	}

	public static final String TIRE_INSURANCE_DETAIL = "tire_insurance_detail";

	public static final String getCustomerInfoRouterPath() {
		return SCHEME + CUSTOMER_INFO;
	}

	public static final String CUSTOMER_INFO = "customer_info";

	public static final String getEditShippingAddressRouterPath() {
		return SCHEME + EDIT_SHIPPING_ADDRESS;
	}

	public static final String EDIT_SHIPPING_ADDRESS = "edit_shipping_address";

	public static final String getFeedbackHistoryListRouterPath() {
		return SCHEME + FEEDBACK_HISTORY_LIST;
	}

	public static final String FEEDBACK_HISTORY_LIST = "feedback_history_list";

	public static final String getMaintenanceProgramRouterPath() {
		return SCHEME + MAINTENANCE_PROGRAM;
	}

	public static final String MAINTENANCE_PROGRAM = "maintenance_program";

	public static final String getHelpAndFeedbackRouterPath() {
		return SCHEME + HELP_AND_FEEDBACK;
	}

	public static final String HELP_AND_FEEDBACK = "help_and_feedback";

	public static final String getCommitFeedbackRouterPath() {
		return SCHEME + COMMIT_FEEDBACK;
	}

	public static final String COMMIT_FEEDBACK = "commit_feedback";

	public static final String getGalleryRouterPath() {
		return SCHEME + GALLERY;
	}

	public static final String GALLERY = "gallery";

	public static final String getCommitFeedbackGalleryPreviewRouterPath() {
		return SCHEME + COMMIT_FEEDBACK_GALLERY_PREVIEW;
	}

	public static final String COMMIT_FEEDBACK_GALLERY_PREVIEW = "commit_feedback_gallery_preview";

	public static final String getMaintenanceManualRouterPath() {
		return SCHEME + MAINTENANCE_MANUAL;
	}

	public static final String MAINTENANCE_MANUAL = "maintenance_manual";

	public static final String getTireOrderRecordRouterPath() {
		return SCHEME + TIRE_ORDER_RECORD;
	}

	public static final String getTireOrderRecordRouterPath(int position) {
		return getTireOrderRecordRouterPath() + "?position=" + position;
	}

	public static final String TIRE_ORDER_RECORD = "tire_order_record";

	public static final String getTireStorageRecordListRouterPath() {
		return SCHEME + TIRE_STORAGE_RECORD_LIST;
	}

	public static final String TIRE_STORAGE_RECORD_LIST = "tire_storage_record_list";

	public static final String getTireRefundRecordListRouterPath() {
		return SCHEME + TIRE_REFUND_RECORD_LIST;
	}

	public static final String TIRE_REFUND_RECORD_LIST = "tire_refund_record_list";

	public static final String getTirePatchListRouterPath() {
		return SCHEME + TIRE_PATCH_LIST;
	}

	public static final String TIRE_PATCH_LIST = "tire_patch_list";

	public static final String getTirePatchDetailRouterPath() {
		return SCHEME + TIRE_PATCH_DETAIL;
	}

	/**
	 * The query key is the upper-case literal INTENT_TIRE_PATCH_DETAIL_RECORD_ID, unlike the
	 * lower-camel keys most other getters use, so anything reading this link must use that exact
	 * spelling.
	 */
	public static final String getTirePatchDetailRouterPath(String recordId) {
		return getTirePatchDetailRouterPath()
				+ "?INTENT_TIRE_PATCH_DETAIL_RECORD_ID=" + recordId;
	}

	public static final String TIRE_PATCH_DETAIL = "tire_patch_detail";

	public static final String getCustomerManagerRouterPath(boolean selectCustom) {
		return SCHEME + CUSTOMER_MANAGER + "?selectCustom="
				+ String.valueOf(selectCustom);
	}

	public static final String CUSTOMER_MANAGER = "customer_manager";

	public static final String getCustomerInfoEditRouterPath(boolean isNew) {
		return SCHEME + CUSTOMER_INFO_EDIT + "?isNew="
				+ String.valueOf(isNew);
	}

	public static final String CUSTOMER_INFO_EDIT = "customer_info_edit";

	/**
	 * Takes the same three size parts in the same order as getTireAdaptionRouterPath but points
	 * them at the tire_adaption_car_model_info route.
	 */
	public static final String getTireAdaptionCarModelInfoRouterPath(
			String sectionWidth, 
			String aspectRatio, 
			String rimDiameter) {
		return SCHEME + TIRE_ADAPTION_CAR_MODEL_INFO
				+ "?sectionWidth=" + sectionWidth 
				+ "&aspectRatio=" + aspectRatio
				+ "&rimDiameter=" + rimDiameter;
	}

	public static final String TIRE_ADAPTION_CAR_MODEL_INFO = "tire_adaption_car_model_info";

	public static final String getTireMyInventoryRouterPath() {
		return SCHEME + TIRE_MY_INVENTORY;
	}

	public static final String TIRE_MY_INVENTORY = "tire_my_inventory";

	public static final String getTireInitMyInventoryRouterPath() {
		return SCHEME + TIRE_INIT_MY_INVENTORY;
	}

	public static final String TIRE_INIT_MY_INVENTORY = "tire_init_my_inventory";

	public static final String getTireWarehouseScanCodeRouterPath() {
		return SCHEME + TIRE_WAREHOUSE_SCAN_CODE;
	}

	public static final String TIRE_WAREHOUSE_SCAN_CODE = "tire_warehouse_scan_code";

	public static final String getTireWarehouseInputCustomerInfoAndConfirmRouterPath() {
		return SCHEME + TIRE_WAREHOUSE_INPUT_CUSTOMER_INFO_AND_CONFIRM;
	}

	public static final String TIRE_WAREHOUSE_INPUT_CUSTOMER_INFO_AND_CONFIRM = "tire_warehouse_input_customer_info_and_confirm";

	public static final String getTireWarehouseRecordRouterPath() {
		return SCHEME + TIRE_WAREHOUSE_RECORD;
	}

	public static final String TIRE_WAREHOUSE_RECORD = "tire_warehouse_record";

	/**
	 * uuid is appended as given, so a null uuid produces ?uuid=null rather than dropping the pair.
	 */
	public static final String getTireWarehouseRecordDetailRouterPath(String uuid) {
		return SCHEME + TIRE_WAREHOUSE_RECORD_DETAIL + "?uuid=" + uuid;
	}

	public static final String TIRE_WAREHOUSE_RECORD_DETAIL = "tire_warehouse_record_detail";

	public static final String getTirePurchaseRouterPath(int activeId) {
		return SCHEME + TIRE_ACTIVE_PURCHASE + "?activeId=" + activeId;
	}

	public static final String TIRE_ACTIVE_PURCHASE = "tire_active_purchase";

	public static final String getTireActiveProductDetailRouterPath(
			int activeId, 
			int goodId, 
			String name) {
		return SCHEME + TIRE_ACTIVE_PRODUCT_DETAIL + "?activeId=" + activeId
				+ "&goodId=" + goodId + "&name=" + name;
	}

	public static final String TIRE_ACTIVE_PRODUCT_DETAIL = "tire_active_product_detail";

	public static final String getTireProductDetailRouterPath(
			int goodId, 
			String name) {
		return SCHEME + TIRE_PRODUCT_DETAIL + "?goodId=" + goodId + "&name="
				+ name;
	}

	public static final String TIRE_PRODUCT_DETAIL = "tire_product_detail";

	public static final String getSelectCarBrandRouterPath(String type) {
		if (StringUtils.isBlank(type)) {
			return SCHEME + SELECT_CAR_BRAND;
		} else {
			return SCHEME + SELECT_CAR_BRAND + "?type=" + type;
		}
	}

	public static final String SELECT_CAR_BRAND = "select_car_brand";

	public static final String getAutoSpaceShopDoPayRouterPath(
			boolean hasPartialPay,
			String orderSn,
			boolean isFromOrderDetail) {
		return SCHEME + AUTO_SPACE_SHOP_DO_PAY + "?hasPartialPay="
				+ String.valueOf(hasPartialPay) + "&orderSn=" 
				+ orderSn + "&isFromOrderDetail="
				+ String.valueOf(isFromOrderDetail);
	}

	public static final String AUTO_SPACE_SHOP_DO_PAY = "auto_space_shop_do_pay";

	public static final String getAutoSpaceShopOrderDetailRouterPath(String orderSn) {
		return SCHEME + AUTO_SPACE_SHOP_ORDER_DETAIL + "?orderSn=" + orderSn;
	}

	public static final String AUTO_SPACE_SHOP_ORDER_DETAIL = "auto_space_shop_order_detail";

	public static final String getShippingAddressForConfirmOrderUseRouterPath(long addressId) {
		return SCHEME + SHIPPING_ADDRESS_FOR_CONFIRM_ORDER_USE + "?addressId="
				+ addressId;
	}

	public static final String SHIPPING_ADDRESS_FOR_CONFIRM_ORDER_USE = "shipping_address_for_confirm_order_use";

	public static final String getShippingAddressRouterPath() {
		return SCHEME + SHIPPING_ADDRESS;
	}

	public static final String SHIPPING_ADDRESS = "shipping_address";

	public static final String getSellerShowPostRouterPath() {
		return SCHEME + SELLER_SHOW_POST;
	}

	public static final String SELLER_SHOW_POST = "seller_show_post";

	public static final String getSellerShowPostSelectTireModelRouterPath() {
		return SCHEME + SELLER_SHOW_POST_SELECT_TIRE_MODEL;
	}

	public static final String SELLER_SHOW_POST_SELECT_TIRE_MODEL = "seller_show_post_select_tire_model";

	public static final String getSellerShowStoreDetailRouterPath() {
		return SCHEME + SELLER_SHOW_STORE_DETAIL;
	}

	public static final String SELLER_SHOW_STORE_DETAIL = "seller_show_store_detail";

	/**
	 * Reuses the no-argument overload for the base route and adds the upper-case keys STORE_ID and
	 * STORE_NAME in that order.
	 */
	public static final String getSellerShowStoreDetailRouterPath(
			String storeId,
			String storeName) {
		return getSellerShowStoreDetailRouterPath() 
				+ "?STORE_ID=" + storeId
				+ "&STORE_NAME=" + storeName;
	}

	/**
	 * Boolean.toString produces the same true or false text that String.valueOf gives in the other
	 * boolean getters.
	 */
	public static final String getStoreInfoRouterPath(boolean isEditSign) {
		return SCHEME + STORE_INFO + "?isEditSign="
				+ Boolean.toString(isEditSign);
	}

	public static final String STORE_INFO = "store_info";

	public static final String getMainShopRouterPath() {
		return SCHEME + MAIN_SHOP;
	}

	/**
	 * The route segment is autospace_shop_main, which does not share the auto_space_shop_ prefix
	 * of the shop routes further down.
	 */
	public static final String MAIN_SHOP = "autospace_shop_main";

	public static final String getSpecialPriceTireDetailRouterPath() {
		return SCHEME + SPECIAL_PRICE_TIRE_DETAIL;
	}

	public static final String SPECIAL_PRICE_TIRE_DETAIL = "special_price_tire_detail";

	public static String getSpecialPriceTireListRouterPath(
			int position) {
		return getSpecialPriceTireListRouterPath() + "?position=" + position;
	}

	public static String getSpecialPriceTireListRouterPath() {
		return SCHEME + SPECIAL_PRICE_TIRE_LIST;
	}

	public static final String SPECIAL_PRICE_TIRE_LIST = "special_offer";

	public static String getGrowScoreDetailPath() {
		return SCHEME + GROWSCOREDETAIL;
	}

	/* start seller show */
	public static final String getSellerShowDetailRouterPath(
			long showId,
			boolean isRecommend) {
		return SCHEME + SELLER_SHOW_DETAIL 
				+ "?showId=" + showId
				+ "&isRecommend=" + isRecommend;
	}

	public static final String SELLER_SHOW_DETAIL = "seller_show_detail";

	public static String getSellerShowListRouterPath() {
		return SCHEME + SELLER_SHOW_LIST;
	}

	public static final String SELLER_SHOW_LIST = "seller_show";

	/**
	 * Despite the seller-show name, this targets the general message_list route through
	 * getMessageListRouterPath and only adds a position pair.
	 */
	public static final String getMessageListSellerShowRouterPath(int position) {
		return getMessageListRouterPath() + "?position=" + position;
	}

	public static final String getMessageListRouterPath() {
		return SCHEME + MESSAGE_LIST;
	}

	public static final String MESSAGE_LIST = "message_list";
	/* end seller show */

	/* start special price tire */
	public static final String getSpecialPriceTirePurchaseListRouterPath() {
		return SCHEME + SPECIAL_PRICE_TIRE_PURCHASE_LIST;
	}

	public static final String SPECIAL_PRICE_TIRE_PURCHASE_LIST = "special_price_tire_purchase_list";

	/**
	 * The caller cannot choose paymentBelongType here; it is fixed to
	 * SpecialPriceTirePaymentBelongTypeEnum.distributorOut.toString(). For an enum constant that
	 * is its name unless the enum overrides toString.
	 */
	public static final String getSpecialPriceTirePayLastParagraphRouterPath(String sn) {
		return SCHEME + SPECIAL_PRICE_TIRE_PAY_LAST_PARAGRAPH + "?sn=" + sn
				+ "&paymentBelongType="
				+ SpecialPriceTirePaymentBelongTypeEnum.distributorOut.toString();
	}

	public static final String SPECIAL_PRICE_TIRE_PAY_LAST_PARAGRAPH = "special_price_tire_pay_last_paragraph";

	public static final String getSpecialPriceTirePayInOrderListRouterPath() {
		return SCHEME + SPECIAL_PRICE_TIRE_PAY_SAVE_IN_ORDER_LIST;
	}

	public static final String SPECIAL_PRICE_TIRE_PAY_SAVE_IN_ORDER_LIST = "special_price_tire_pay_save_in_order_list";

	/**
	 * All six values are appended in parameter order, with idNumber last. Double.toString always
	 * renders leftRebate with a decimal point, so 100 becomes 100.0 and 12.5 stays 12.5.
	 */
	public static final String getSpecialPriceTirePayFailedRouterPath(
			String sn, 
			String paymentBelongType,
			double leftRebate, 
			String specialPaymentType,
			String realName,
			String idNumber) {
		return SCHEME + SPECIAL_PRICE_TIRE_PAY_FAILED + "?sn=" + sn
				+ "&paymentBelongType=" + paymentBelongType + "&leftRebate="
				+ Double.toString(leftRebate) + "&specialPaymentType="
				+ specialPaymentType + "&realName=" + realName + "&idNumber="
				+ idNumber;
	}

	public static final String SPECIAL_PRICE_TIRE_PAY_FAILED = "special_price_tire_pay_failed";

	public static final String getSpecialPriceTirePaySuccessRouterPath() {
		return SCHEME + SPECIAL_PRICE_TIRE_PAY_SUCCESS;
	}

	/**
	 * Same route as getSpecialPriceTirePaySuccessRouterPath with isFromPay=false added; the other
	 * getter sends no isFromPay key at all, so the two links differ only by that pair.
	 */
	public static final String getSpecialPriceTirePaySuccessWithoutPayRouterPath() {
		return SCHEME + SPECIAL_PRICE_TIRE_PAY_SUCCESS + "?isFromPay=false";
	}

	public static final String SPECIAL_PRICE_TIRE_PAY_SUCCESS = "special_price_tire_pay_success";

	/**
	 * Here paymentBelongType is whatever string the caller passes, unlike the pay-last-paragraph
	 * route, which fixes it.
	 */
	public static final String getSpecialPriceTireConfirmOrderRouterPath(
			String sn, 
			String paymentBelongType) {
		return SCHEME + SPECIAL_PRICE_TIRE_CONFIRM_ORDER + "?sn=" + sn
				+ "&paymentBelongType=" + paymentBelongType;
	}

	public static final String SPECIAL_PRICE_TIRE_CONFIRM_ORDER = "special_price_tire_confirm_order";

	public static final String getSpecialPriceTireHistoryTireListRouterPath() {
		return SCHEME + SPECIAL_PRICE_TIRE_HISTORY_TIRE_LIST;
	}

	public static final String SPECIAL_PRICE_TIRE_HISTORY_TIRE_LIST = "special_price_tire_history_tire_list";

	public static final String getSpecialPriceTireExpiredListRouterPath() {
		return SCHEME + SPECIAL_PRICE_TIRE_EXPIRED_LIST;
	}

	public static final String SPECIAL_PRICE_TIRE_EXPIRED_LIST = "special_price_tire_expired_list";

	public static final String getSpecialPriceTirePurchaseResultRouterPath() {
		return SCHEME + SPECIAL_PRICE_TIRE_PURCHASE_RESULT;
	}

	public static final String SPECIAL_PRICE_TIRE_PURCHASE_RESULT = "special_price_tire_purchase_result";

	public static final String getSpecialPriceTireAddToCartResultRouterPath() {
		return SCHEME + SPECIAL_PRICE_TIRE_ADD_TO_CART_RESULT;
	}

	/**
	 * The route value is special_price_add_to_cart_result, without the tire word that the constant
	 * name carries.
	 */
	public static final String SPECIAL_PRICE_TIRE_ADD_TO_CART_RESULT = "special_price_add_to_cart_result";

	public static String getBusinessAnalysisRouterPath() {
		return SCHEME + BUSINESS_ANALYSIS;
	}

	public static final String BUSINESS_ANALYSIS = "business_analysis";

	/* end special price tire */

	/* start wallet module */
	public static String getWalletRouterPath() {
		return SCHEME + WALLET;
	}

	public static final String WALLET = "wallet";

	public static final String getWalletCheckPhoneVerificationCodeRouterPath() {
		return SCHEME + WALLET_CHECK_PHONE_VERIFICATION_CODE;
	}

	public static final String WALLET_CHECK_PHONE_VERIFICATION_CODE = "wallet_check_phone_verification_code";

	public static final String getWalletChangeBankCardRouterPath(Integer pageType) {
		if (pageType == null) {
			return SCHEME + WALLET_CHANGE_BANK_CARD;
		} else {
			return SCHEME + WALLET_CHANGE_BANK_CARD + "?pageType=" + pageType;
		}
	}

	/**
	 * The route value is change_bank_card and lacks the wallet_ prefix that the other wallet
	 * routes use.
	 */
	public static final String WALLET_CHANGE_BANK_CARD = "change_bank_card";

	public static final String getWalletTireExpectIntegralListRouterPath() {
		return SCHEME + WALLET_TIRE_EXPECT_INTEGRAL_LIST;
	}

	public static final String WALLET_TIRE_EXPECT_INTEGRAL_LIST = "wallet_tire_expect_integral_list";

	public static final String getWalletPurchaseBalanceDetailRouterPath(String count) {
		return SCHEME + WALLET_PURCHASE_BALANCE_DETAIL + "?count=" + count;
	}

	public static final String WALLET_PURCHASE_BALANCE_DETAIL = "wallet_purchase_balance_detail";

	public static final String getWalletInstallFeeDetailRouterPath(
			String year, 
			String month, 
			String count) {
		String path = SCHEME + WALLET_INSTALL_FEE_DETAIL + "?count=" + count + "&";
		if (!StringUtils.isBlank(year)) {
			path += "year=" + year + "&";
		}
		if (!StringUtils.isBlank(month)) {
			path += "month=" + month + "&";
		}
		return path;
	}

	public static final String WALLET_INSTALL_FEE_DETAIL = "wallet_install_fee_detail";

	public static final String getWalletTireExpectRebateListRouterPath() {
		return SCHEME + WALLET_TIRE_EXPECT_REBATE_LIST;
	}

	public static final String WALLET_TIRE_EXPECT_REBATE_LIST = "wallet_tire_expect_rebate_list";

	public static final String getWalletTirePurchasePointRouterPath(String count) {
		return SCHEME + WALLET_TIRE_PURCHASE_POINT + "?count=" + count;
	}

	public static final String WALLET_TIRE_PURCHASE_POINT = "wallet_tire_purchase_point";

	public static final String getWalletTireRebateListRouterPath(String count) {
		return SCHEME + WALLET_TIRE_REBATE_LIST + "?count=" + count;
	}

	public static final String WALLET_TIRE_REBATE_LIST = "wallet_tire_rebate_list";

	public static final String getWalletHistoryInstallFeeRouterPath() {
		return SCHEME + WALLET_HISTORY_INSTALL_FEE;
	}

	public static final String WALLET_HISTORY_INSTALL_FEE = "wallet_history_install_fee";
	/* end wallet module */

	/* start ultra special tire */
	public static final String getUltraSpecialOfferPayRouterPath(String sn) {
		return SCHEME + ULTRA_SPECIAL_OFFER_PAY + "?sn=" + sn;
	}

	public static final String ULTRA_SPECIAL_OFFER_PAY = "ultra_special_offer_pay";

	/**
	 * Like the special-price failure route but without paymentBelongType and specialPaymentType.
	 * leftRebate again goes through Double.toString, so 0 becomes 0.0.
	 */
	public static final String getUltraSpecialOfferPayFailedRouterPath(
			String sn, 
			double leftRebate,
			String realName,
			String idNumber) {
		return SCHEME + ULTRA_SPECIAL_OFFER_PAY_FAILED + "?sn=" + sn
				+ "&leftRebate=" + Double.toString(leftRebate) + "&realName="
				+ realName + "&idNumber=" + idNumber;
	}

	public static final String ULTRA_SPECIAL_OFFER_PAY_FAILED = "ultra_special_offer_pay_failed";

	public static final String getUltraSpecialOfferRouterPath() {
		return SCHEME + ULTRA_SPECIAL_OFFER;
	}

	public static final String ULTRA_SPECIAL_OFFER = "ultra_special_offer";
	/* end ultra special tire */

	/* start zcc store */
	public static final String getStoreAgreementListRouterPath() {
		return SCHEME + STORE_AGREEMENT_LIST;
	}

	/**
	 * The route value is agreement_list, without the store_ prefix the neighbouring store routes
	 * carry.
	 */
	public static final String STORE_AGREEMENT_LIST = "agreement_list";

	public static final String getStoreActiveModelsRouterPath() {
		return SCHEME + STORE_ACTIVE_MODELS;
	}

	public static final String STORE_ACTIVE_MODELS = "store_active_models";

	public static final String getStoreActiveListRouterPath() {
		return SCHEME + STORE_ACTIVE_LIST;
	}

	public static final String STORE_ACTIVE_LIST = "store_active_list";

	public static final String getStoreActiveAddRouterPath() {
		return SCHEME + STORE_ACTIVE_ADD;
	}

	public static final String STORE_ACTIVE_ADD = "store_active_add";
	/* end zcc store */

	/* start browser */
	public static final String getBrowserRouterPath(String urlPath) {
		// urlPath is turned into bytes with the platform default charset (UTF-8 on Android) and
		// Base64-encoded, so characters such as ? and & in that URL do not appear raw in the outer
		// query. A null urlPath throws NullPointerException at getBytes. Base64.DEFAULT output
		// uses +, / and = padding and ends with a line break, so decoding needs a decoder that
		// accepts that form.
		return SCHEME + BROWSER + "?urlPath="
				+ Base64.encodeToString(urlPath.getBytes(), Base64.DEFAULT);
	}

	public static final String BROWSER = "browser";
	/* end browser */

	/* start auto space shop */
	public static final String getAutoSpaceShopShoppingCartRouterPath() {
		return SCHEME + AUTO_SPACE_SHOP_SHOPPING_CART;
	}

	public static final String AUTO_SPACE_SHOP_SHOPPING_CART = "auto_space_shop_shopping_cart";

	public static final String getAutoSpaceShopConfirmOrderRouterPath() {
		return SCHEME + AUTO_SPACE_SHOP_CONFIRM_ORDER;
	}

	public static final String AUTO_SPACE_SHOP_CONFIRM_ORDER = "auto_space_shop_confirm_order";

	public static final String getAutoSpaceShopInvoiceEditRouterPath() {
		return SCHEME + AUTO_SPACE_SHOP_INVOICE_EDIT;
	}

	public static final String AUTO_SPACE_SHOP_INVOICE_EDIT = "auto_space_shop_invoice_edit";

	public static final String getAutoSpaceShopOrderListRouterPath() {
		return SCHEME + AUTO_SPACE_SHOP_ORDER_LIST;
	}

	public static final String AUTO_SPACE_SHOP_ORDER_LIST = "auto_space_shop_order_list";

	public static final String getAutoSpaceShopGoodsDetailRouterPath(long productId) {
		return SCHEME + AUTO_SPACE_SHOP_GOODS_DETAIL + "?productId="
				+ Long.toString(productId);
	}

	public static final String AUTO_SPACE_SHOP_GOODS_DETAIL = "auto_space_shop_goods_detail";

	public static final String getAutoSpaceShopGoodsListRouterPath(
			boolean isSearch,
			String categoryName,
			String categoryId,
			String brandName,
			String brandId,
			String promotionId) {
		String path = SCHEME + AUTO_SPACE_SHOP_GOODS_LIST + "?isSearch="
				+ String.valueOf(isSearch) + "&";

		if (!StringUtils.isBlank(categoryName)) {
			path += "categoryName=" + categoryName + "&";
		}

		if (!StringUtils.isBlank(categoryId)) {
			path += "categoryId=" + categoryId + "&";
		}

		if (!StringUtils.isBlank(brandName)) {
			path += "brandName=" + brandName + "&";
		}

		if (!StringUtils.isBlank(brandId)) {
			path += "brandId=" + brandId + "&";
		}

		if (!StringUtils.isBlank(promotionId)) {
			path += "promotionId=" + promotionId + "&";
		}

		return path;
	}

	public static final String AUTO_SPACE_SHOP_GOODS_LIST = "auto_space_shop_goods_list";

	public static final String getAutoSpaceShopAllCategoryRouterPath() {
		return SCHEME + AUTO_SPACE_SHOP_ALL_CATEGORY;
	}

	public static final String AUTO_SPACE_SHOP_ALL_CATEGORY = "auto_space_shop_all_category";
	/* end auto space shop */

	public static final String getMessageDetailRouterPath(
			long messageId, 
			int messageType) {
		return SCHEME + MESSAGE_DETAIL + "?messageId=" + messageId
				+ "&messageType=" + messageType;
	}

	public static final String MESSAGE_DETAIL = "message_detail";

	public static final String getSelectProvinceCityDistrictRouterPath() {
		return SCHEME + SELECT_PROVINCE_CITY_DISTRICT;
	}

	public static final String SELECT_PROVINCE_CITY_DISTRICT = "select_province_city_district";
}
