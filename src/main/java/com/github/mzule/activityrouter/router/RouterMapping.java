/*
 * Pairs 93 route name strings with activity classes through one static method, calling Routers.map
 * once per pair in the order written. Each pair is built by the same short sequence: create a
 * fresh ExtraTypes, set its transfer to null, optionally declare some extra names as int, long,
 * boolean or double, then pass the name, the activity class, a null third argument and that
 * ExtraTypes to Routers.map. No state is kept in this class between calls; the only shared effect
 * is whatever Routers.map does with each call. Declared extra names are given as comma-separated
 * strings split at runtime, so one string can declare several names of one type.
 */
package com.github.mzule.activityrouter.router;

import com.jalnetro.market.view.browser.UniversalWebViewLoaderActivity;
import com.jalnetro.market.view.business.analysis.BusinessAnalysisActivity;
import com.jalnetro.market.view.gallery.UniversalGalleryActivity;
import com.jalnetro.market.view.helper.address.selectprovince.SelectProvinceCityDistrictActivity;
import com.jalnetro.market.view.helper.address.shipping.activity.EditShippingAddressActivity;
import com.jalnetro.market.view.helper.address.shipping.activity.ShippingAddressActivity;
import com.jalnetro.market.view.helper.address.shipping.activity.ShippingAddressForConfirmOrderUseActivity;
import com.jalnetro.market.view.helper.custom.activity.CustomerInfoActivity;
import com.jalnetro.market.view.helper.custom.activity.CustomerManagerActivity;
import com.jalnetro.market.view.helper.custom.activity.EditCustomerInfoActivity;
import com.jalnetro.market.view.helper.feedback.commit.activity.CommitFeedbackActivity;
import com.jalnetro.market.view.helper.feedback.list.activity.FeedbackHistoryListActivity;
import com.jalnetro.market.view.helper.feedback.main.HelpAndFeedbackActivity;
import com.jalnetro.market.view.helper.feedback.preview.activity.CommitFeedbackGalleryPreviewActivity;
import com.jalnetro.market.view.helper.maintenance.activity.MaintenanceManualActivity;
import com.jalnetro.market.view.helper.maintenance.activity.MaintenanceProgramActivity;
import com.jalnetro.market.view.helper.selectcar.activity.SelectCarBrandActivity;
import com.jalnetro.market.view.main.MainActivity;
import com.jalnetro.market.view.shop.cart.AutoSpaceShopShoppingCartActivity;
import com.jalnetro.market.view.shop.category.AutoSpaceShopAllCategoryActivity;
import com.jalnetro.market.view.shop.confirm.AutoSpaceShopConfirmOrderActivity;
import com.jalnetro.market.view.shop.detail.AutoSpaceShopGoodsDetailActivity;
import com.jalnetro.market.view.shop.goodslist.AutoSpaceShopGoodsListActivity;
import com.jalnetro.market.view.shop.invoice.InvoiceEditActivity;
import com.jalnetro.market.view.shop.order.detail.AutoSpaceShopOrderDetailActivity;
import com.jalnetro.market.view.shop.order.list.AutoSpaceShopOrderListActivity;
import com.jalnetro.market.view.shop.pay.AutoSpaceShopDoPayActivity;
import com.jalnetro.market.view.show.activity.SellerShowDetailActivity;
import com.jalnetro.market.view.show.activity.SellerShowListActivity;
import com.jalnetro.market.view.show.activity.SellerShowPostActivity;
import com.jalnetro.market.view.show.activity.SellerShowPostSelectTireModelActivity;
import com.jalnetro.market.view.show.activity.SellerShowStoreDetailActivity;
import com.jalnetro.market.view.store.active.activity.ActiveStoreAddActivity;
import com.jalnetro.market.view.store.active.activity.ActiveStoreListActivity;
import com.jalnetro.market.view.store.active.activity.ActiveStoreModelsActivity;
import com.jalnetro.market.view.store.agreement.StoreAgreementActivity;
import com.jalnetro.market.view.store.fund.activity.StoreFundApplyActivity;
import com.jalnetro.market.view.store.fund.activity.StoreFundDetailActivity;
import com.jalnetro.market.view.store.fund.activity.StoreFundListActivity;
import com.jalnetro.market.view.store.growScore.activity.GrowScoreDetailActivity;
import com.jalnetro.market.view.store.growScore.activity.StoreHonorActivity;
import com.jalnetro.market.view.store.info.StoreInfoActivity;
import com.jalnetro.market.view.store.message.detail.MessageDetailActivity;
import com.jalnetro.market.view.store.message.list.activity.MessageListActivity;
import com.jalnetro.market.view.tire.adaption.activity.TireAdaptionActivity;
import com.jalnetro.market.view.tire.adaption.activity.TireAdaptionCarModelInfoActivity;
import com.jalnetro.market.view.tire.adaption.activity.TireAdaptionSearchActivity;
import com.jalnetro.market.view.tire.installandpatch.TireInstallAndPatchActivity;
import com.jalnetro.market.view.tire.insurance.activity.TireInsuranceDetailActivity;
import com.jalnetro.market.view.tire.insurance.activity.TireInsuranceMainActivity;
import com.jalnetro.market.view.tire.inventory.activity.InitMyInventoryActivity;
import com.jalnetro.market.view.tire.inventory.activity.MyInventoryActivity;
import com.jalnetro.market.view.tire.order.activity.TireOrdersRecordsActivity;
import com.jalnetro.market.view.tire.patch.detail.TirePatchDetailActivity;
import com.jalnetro.market.view.tire.patch.list.TirePatchListActivity;
import com.jalnetro.market.view.tire.purchase.activity.TireProductDetailActivity;
import com.jalnetro.market.view.tire.purchase.activity.TirePurchaseActivity;
import com.jalnetro.market.view.tire.purchase.activity.TirePurchaseCartActivity;
import com.jalnetro.market.view.tire.purchase.avtive.activity.TireActivePurchaseListActivity;
import com.jalnetro.market.view.tire.purchase.avtive.activity.TireActivePurchaseProductDetailActivity;
import com.jalnetro.market.view.tire.refund.activity.TireRefundRecordsListActivity;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceHistoryTireListActivity;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTireAddToCartResultActivity;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTireDetailActivity;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTireExpiredListActivity;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTireListActivity;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTirePurchaseListActivity;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTirePurchaseResultActivity;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.SpecialPriceTireConfirmOrderActivity;
import com.jalnetro.market.view.tire.specialprice.pay.last.SpecialPriceTirePayLastParagraphActivity;
import com.jalnetro.market.view.tire.specialprice.pay.result.activity.SpecialPriceTirePayFailedActivity;
import com.jalnetro.market.view.tire.specialprice.pay.result.activity.SpecialPriceTirePaySaveInOrderActivity;
import com.jalnetro.market.view.tire.specialprice.pay.result.activity.SpecialPriceTirePaySuccessActivity;
import com.jalnetro.market.view.tire.storage.activity.TireStoragesRecordsListActivity;
import com.jalnetro.market.view.tire.storage.activity.TireStoragesScanCodeActivity;
import com.jalnetro.market.view.tire.ultra.special.offer.UltraSpecialOfferActivity;
import com.jalnetro.market.view.tire.ultra.special.offer.pay.UltraSpecialOfferPayActivity;
import com.jalnetro.market.view.tire.ultra.special.offer.pay.UltraSpecialOfferTirePayFailedActivity;
import com.jalnetro.market.view.tire.warehouse.activity.TireWarehouseInputCustomerInfoAndConfirmActivity;
import com.jalnetro.market.view.tire.warehouse.activity.TireWarehouseRecordDetailActivity;
import com.jalnetro.market.view.tire.warehouse.activity.TireWarehouseRecordsActivity;
import com.jalnetro.market.view.tire.warehouse.activity.TireWarehouseScanCodeActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletChangeBankcardActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletCheckPhoneVerificationCodeActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletHistoryInstallFeeActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletInstallFeeDetailActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletPurchaseBalanceDetailActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletTireExpectIntegralListActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletTireExpectRebateListActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletTirePurchasePointActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletTireRebateListActivity;

/**
 * Declares no fields and no constructor, so everything it does happens inside the static map
 * method; the final modifier stops subclasses from adding routes by extension, so new routes are
 * added by editing map itself.
 */
public final class RouterMapping {
    /**
     * Runs straight through with no branches or loops, so every route is handed to Routers.map on
     * every call, in source order, and nothing is returned. Each of the 93 route strings in this
     * method appears once, so no later call here passes a name already used by an earlier one; a
     * new route should keep that property unless the intent is to pass the same name twice.
     */
    public static final void map() {

        // A new ExtraTypes is created for every route instead of reusing one object, so the type
        // declarations made on later routes (for example the boolean and long names on
        // seller_show_detail) stay attached only to the route they are written under.
        ExtraTypes extraTypes1 = new ExtraTypes();
        // Every block in this method passes null to setTransfer; a route that needs a transfer
        // value would set it here, before the object is given to Routers.map.
        extraTypes1.setTransfer(null);
        // The third argument to Routers.map is null in all 93 calls here, and the first argument
        // is a plain string that need not match the class name, so a route is identified by this
        // string alone.
        Routers.map("browser", UniversalWebViewLoaderActivity.class, null, extraTypes1);

        ExtraTypes extraTypes2 = new ExtraTypes();
        extraTypes2.setTransfer(null);

        // Second route: no extra names are declared, so this block only differs from the first in
        // its route string and activity class.
        Routers.map("business_analysis", BusinessAnalysisActivity.class, null, extraTypes2);

        ExtraTypes extraTypes3 = new ExtraTypes();
        extraTypes3.setTransfer(null);

        // Splitting "pageType" on commas yields a one-element array ["pageType"], so this declares
        // exactly one int extra; a string such as "a,b" would instead yield two names, both
        // declared int.
        extraTypes3.setIntExtra("pageType".split(","));
        // The wallet routes from here through wallet_purchase_balance_detail all point at classes
        // in the wallet activity package; only this one declares a typed extra.
        Routers.map("change_bank_card", MyWalletChangeBankcardActivity.class, null, extraTypes3);

        ExtraTypes extraTypes4 = new ExtraTypes();
        extraTypes4.setTransfer(null);

        Routers.map("wallet_tire_expect_rebate_list", MyWalletTireExpectRebateListActivity.class, null, extraTypes4);

        ExtraTypes extraTypes5 = new ExtraTypes();
        extraTypes5.setTransfer(null);

        Routers.map("wallet_check_phone_verification_code", MyWalletCheckPhoneVerificationCodeActivity.class, null, extraTypes5);

        ExtraTypes extraTypes6 = new ExtraTypes();
        extraTypes6.setTransfer(null);

        Routers.map("wallet_tire_expect_integral_list", MyWalletTireExpectIntegralListActivity.class, null, extraTypes6);

        ExtraTypes extraTypes7 = new ExtraTypes();
        extraTypes7.setTransfer(null);

        Routers.map("wallet", MyWalletActivity.class, null, extraTypes7);

        ExtraTypes extraTypes8 = new ExtraTypes();
        extraTypes8.setTransfer(null);

        Routers.map("wallet_history_install_fee", MyWalletHistoryInstallFeeActivity.class, null, extraTypes8);

        ExtraTypes extraTypes9 = new ExtraTypes();
        extraTypes9.setTransfer(null);

        Routers.map("wallet_install_fee_detail", MyWalletInstallFeeDetailActivity.class, null, extraTypes9);

        ExtraTypes extraTypes10 = new ExtraTypes();
        extraTypes10.setTransfer(null);

        Routers.map("wallet_tire_rebate_list", MyWalletTireRebateListActivity.class, null, extraTypes10);

        ExtraTypes extraTypes11 = new ExtraTypes();
        extraTypes11.setTransfer(null);

        Routers.map("wallet_tire_purchase_point", MyWalletTirePurchasePointActivity.class, null, extraTypes11);

        ExtraTypes extraTypes12 = new ExtraTypes();
        extraTypes12.setTransfer(null);

        Routers.map("wallet_purchase_balance_detail", MyWalletPurchaseBalanceDetailActivity.class, null, extraTypes12);

        ExtraTypes extraTypes13 = new ExtraTypes();
        extraTypes13.setTransfer(null);

        // The gallery route declares no typed extras; only the route string and activity class are
        // passed to Routers.map.
        Routers.map("gallery", UniversalGalleryActivity.class, null, extraTypes13);

        ExtraTypes extraTypes14 = new ExtraTypes();
        extraTypes14.setTransfer(null);

        Routers.map("select_car_brand", SelectCarBrandActivity.class, null, extraTypes14);

        ExtraTypes extraTypes15 = new ExtraTypes();
        extraTypes15.setTransfer(null);

        Routers.map("customer_info", CustomerInfoActivity.class, null, extraTypes15);

        ExtraTypes extraTypes16 = new ExtraTypes();
        extraTypes16.setTransfer(null);

        // Declares isNew as boolean for the customer edit route only; the customer_info route
        // above, pointing at a different activity, declares nothing.
        extraTypes16.setBooleanExtra("isNew".split(","));
        Routers.map("customer_info_edit", EditCustomerInfoActivity.class, null, extraTypes16);

        ExtraTypes extraTypes17 = new ExtraTypes();
        extraTypes17.setTransfer(null);

        // selectCustom is declared boolean on this route; the store_customer_manager route further
        // down, which points at a different class with the same simple name, declares no extras.
        extraTypes17.setBooleanExtra("selectCustom".split(","));
        Routers.map("customer_manager", CustomerManagerActivity.class, null, extraTypes17);

        ExtraTypes extraTypes18 = new ExtraTypes();
        extraTypes18.setTransfer(null);

        Routers.map("feedback_history_list", FeedbackHistoryListActivity.class, null, extraTypes18);

        ExtraTypes extraTypes19 = new ExtraTypes();
        extraTypes19.setTransfer(null);

        Routers.map("commit_feedback_gallery_preview", CommitFeedbackGalleryPreviewActivity.class, null, extraTypes19);

        ExtraTypes extraTypes20 = new ExtraTypes();
        extraTypes20.setTransfer(null);

        Routers.map("help_and_feedback", HelpAndFeedbackActivity.class, null, extraTypes20);

        ExtraTypes extraTypes21 = new ExtraTypes();
        extraTypes21.setTransfer(null);

        Routers.map("commit_feedback", CommitFeedbackActivity.class, null, extraTypes21);

        ExtraTypes extraTypes22 = new ExtraTypes();
        extraTypes22.setTransfer(null);

        // addressId is declared long here; the edit_shipping_address and shipping_address routes
        // that follow declare no typed extras, so any name passed to them gets no declaration from
        // this method.
        extraTypes22.setLongExtra("addressId".split(","));
        Routers.map("shipping_address_for_confirm_order_use", ShippingAddressForConfirmOrderUseActivity.class, null, extraTypes22);

        ExtraTypes extraTypes23 = new ExtraTypes();
        extraTypes23.setTransfer(null);

        Routers.map("edit_shipping_address", EditShippingAddressActivity.class, null, extraTypes23);

        ExtraTypes extraTypes24 = new ExtraTypes();
        extraTypes24.setTransfer(null);

        Routers.map("shipping_address", ShippingAddressActivity.class, null, extraTypes24);

        ExtraTypes extraTypes25 = new ExtraTypes();
        extraTypes25.setTransfer(null);

        Routers.map("select_province_city_district", SelectProvinceCityDistrictActivity.class, null, extraTypes25);

        ExtraTypes extraTypes26 = new ExtraTypes();
        extraTypes26.setTransfer(null);

        Routers.map("maintenance_program", MaintenanceProgramActivity.class, null, extraTypes26);

        ExtraTypes extraTypes27 = new ExtraTypes();
        extraTypes27.setTransfer(null);

        Routers.map("maintenance_manual", MaintenanceManualActivity.class, null, extraTypes27);

        ExtraTypes extraTypes28 = new ExtraTypes();
        extraTypes28.setTransfer(null);

        // The main route is registered like every other, with no extras and no special position in
        // the order of calls.
        Routers.map("main", MainActivity.class, null, extraTypes28);

        ExtraTypes extraTypes29 = new ExtraTypes();
        extraTypes29.setTransfer(null);

        Routers.map("auto_space_shop_all_category", AutoSpaceShopAllCategoryActivity.class, null, extraTypes29);

        ExtraTypes extraTypes30 = new ExtraTypes();
        extraTypes30.setTransfer(null);

        // isSearch is declared boolean on the goods list route only; the other auto_space_shop
        // routes around it declare nothing except the goods detail and do_pay routes.
        extraTypes30.setBooleanExtra("isSearch".split(","));
        Routers.map("auto_space_shop_goods_list", AutoSpaceShopGoodsListActivity.class, null, extraTypes30);

        ExtraTypes extraTypes31 = new ExtraTypes();
        extraTypes31.setTransfer(null);

        // productId is declared long here, while the tire product routes later declare goodId as
        // int, so the declared type for an identifier depends on which route it is written under.
        extraTypes31.setLongExtra("productId".split(","));
        Routers.map("auto_space_shop_goods_detail", AutoSpaceShopGoodsDetailActivity.class, null, extraTypes31);

        ExtraTypes extraTypes32 = new ExtraTypes();
        extraTypes32.setTransfer(null);

        Routers.map("auto_space_shop_confirm_order", AutoSpaceShopConfirmOrderActivity.class, null, extraTypes32);

        ExtraTypes extraTypes33 = new ExtraTypes();
        extraTypes33.setTransfer(null);

        Routers.map("auto_space_shop_order_list", AutoSpaceShopOrderListActivity.class, null, extraTypes33);

        ExtraTypes extraTypes34 = new ExtraTypes();
        extraTypes34.setTransfer(null);

        Routers.map("auto_space_shop_order_detail", AutoSpaceShopOrderDetailActivity.class, null, extraTypes34);

        ExtraTypes extraTypes35 = new ExtraTypes();
        extraTypes35.setTransfer(null);

        Routers.map("auto_space_shop_shopping_cart", AutoSpaceShopShoppingCartActivity.class, null, extraTypes35);

        ExtraTypes extraTypes36 = new ExtraTypes();
        extraTypes36.setTransfer(null);

        Routers.map("auto_space_shop_invoice_edit", InvoiceEditActivity.class, null, extraTypes36);

        ExtraTypes extraTypes37 = new ExtraTypes();
        extraTypes37.setTransfer(null);

        // hasPartialPay and isFromOrderDetail are declared boolean only on the shop payment route.
        extraTypes37.setBooleanExtra("hasPartialPay,isFromOrderDetail".split(","));
        Routers.map("auto_space_shop_do_pay", AutoSpaceShopDoPayActivity.class, null, extraTypes37);

        ExtraTypes extraTypes38 = new ExtraTypes();
        extraTypes38.setTransfer(null);

        // isEditSign is the only extra declared for store_info; the grow score and honor routes
        // that follow take none.
        extraTypes38.setBooleanExtra("isEditSign".split(","));
        Routers.map("store_info", StoreInfoActivity.class, null, extraTypes38);

        ExtraTypes extraTypes39 = new ExtraTypes();
        extraTypes39.setTransfer(null);

        Routers.map("grow_score_detail", GrowScoreDetailActivity.class, null, extraTypes39);

        ExtraTypes extraTypes40 = new ExtraTypes();
        extraTypes40.setTransfer(null);

        // The route string store_honor_detail maps to StoreHonorActivity; lookups go by this
        // string, so renaming the class would not change how the route is named.
        Routers.map("store_honor_detail", StoreHonorActivity.class, null, extraTypes40);

        ExtraTypes extraTypes41 = new ExtraTypes();
        extraTypes41.setTransfer(null);

        // position is declared int here and again on tire_order_record and special_offer; because
        // each route has its own ExtraTypes, all three declarations must be kept separately.
        extraTypes41.setIntExtra("position".split(","));
        Routers.map("message_list", MessageListActivity.class, null, extraTypes41);

        ExtraTypes extraTypes42 = new ExtraTypes();
        extraTypes42.setTransfer(null);

        // Two setter calls on one ExtraTypes give this route one int name, messageType, and one
        // long name, messageId; each split yields a one-element array.
        extraTypes42.setIntExtra("messageType".split(","));
        extraTypes42.setLongExtra("messageId".split(","));
        Routers.map("message_detail", MessageDetailActivity.class, null, extraTypes42);

        ExtraTypes extraTypes43 = new ExtraTypes();
        extraTypes43.setTransfer(null);

        Routers.map("store_fund_apply", StoreFundApplyActivity.class, null, extraTypes43);

        ExtraTypes extraTypes44 = new ExtraTypes();
        extraTypes44.setTransfer(null);

        Routers.map("store_fund_detail", StoreFundDetailActivity.class, null, extraTypes44);

        ExtraTypes extraTypes45 = new ExtraTypes();
        extraTypes45.setTransfer(null);

        Routers.map("store_fund_list", StoreFundListActivity.class, null, extraTypes45);

        ExtraTypes extraTypes46 = new ExtraTypes();
        extraTypes46.setTransfer(null);

        // The route string agreement_list does not follow the class name StoreAgreementActivity;
        // callers must use the string as written here.
        Routers.map("agreement_list", StoreAgreementActivity.class, null, extraTypes46);

        ExtraTypes extraTypes47 = new ExtraTypes();
        extraTypes47.setTransfer(null);

        // Written with the fully qualified class name because another class with the same simple
        // name, CustomerManagerActivity, is already imported from the helper package; using the
        // simple name here would point this route at that imported class instead.
        Routers.map("store_customer_manager", com.jalnetro.market.view.store.customer.CustomerManagerActivity.class, null, extraTypes47);

        ExtraTypes extraTypes48 = new ExtraTypes();
        extraTypes48.setTransfer(null);

        Routers.map("store_active_list", ActiveStoreListActivity.class, null, extraTypes48);

        ExtraTypes extraTypes49 = new ExtraTypes();
        extraTypes49.setTransfer(null);

        Routers.map("store_active_add", ActiveStoreAddActivity.class, null, extraTypes49);

        ExtraTypes extraTypes50 = new ExtraTypes();
        extraTypes50.setTransfer(null);

        Routers.map("store_active_models", ActiveStoreModelsActivity.class, null, extraTypes50);

        ExtraTypes extraTypes51 = new ExtraTypes();
        extraTypes51.setTransfer(null);

        Routers.map("tire_install_and_patch", TireInstallAndPatchActivity.class, null, extraTypes51);

        ExtraTypes extraTypes52 = new ExtraTypes();
        extraTypes52.setTransfer(null);

        Routers.map("tire_my_inventory", MyInventoryActivity.class, null, extraTypes52);

        ExtraTypes extraTypes53 = new ExtraTypes();
        extraTypes53.setTransfer(null);

        Routers.map("tire_init_my_inventory", InitMyInventoryActivity.class, null, extraTypes53);

        ExtraTypes extraTypes54 = new ExtraTypes();
        extraTypes54.setTransfer(null);

        Routers.map("tire_adaption_search", TireAdaptionSearchActivity.class, null, extraTypes54);

        ExtraTypes extraTypes55 = new ExtraTypes();
        extraTypes55.setTransfer(null);

        Routers.map("tire_adaption", TireAdaptionActivity.class, null, extraTypes55);

        ExtraTypes extraTypes56 = new ExtraTypes();
        extraTypes56.setTransfer(null);

        Routers.map("tire_adaption_car_model_info", TireAdaptionCarModelInfoActivity.class, null, extraTypes56);

        ExtraTypes extraTypes57 = new ExtraTypes();
        extraTypes57.setTransfer(null);

        Routers.map("tire_warehouse_input_customer_info_and_confirm", TireWarehouseInputCustomerInfoAndConfirmActivity.class, null, extraTypes57);

        ExtraTypes extraTypes58 = new ExtraTypes();
        extraTypes58.setTransfer(null);

        Routers.map("tire_warehouse_record_detail", TireWarehouseRecordDetailActivity.class, null, extraTypes58);

        ExtraTypes extraTypes59 = new ExtraTypes();
        extraTypes59.setTransfer(null);

        // tire_warehouse_record is singular while its class is TireWarehouseRecordsActivity; the
        // string is what identifies the route, so the two need not agree.
        Routers.map("tire_warehouse_record", TireWarehouseRecordsActivity.class, null, extraTypes59);

        ExtraTypes extraTypes60 = new ExtraTypes();
        extraTypes60.setTransfer(null);

        Routers.map("tire_warehouse_scan_code", TireWarehouseScanCodeActivity.class, null, extraTypes60);

        ExtraTypes extraTypes61 = new ExtraTypes();
        extraTypes61.setTransfer(null);

        Routers.map("tire_insurance_detail", TireInsuranceDetailActivity.class, null, extraTypes61);

        ExtraTypes extraTypes62 = new ExtraTypes();
        extraTypes62.setTransfer(null);

        Routers.map("tire_insurance", TireInsuranceMainActivity.class, null, extraTypes62);

        ExtraTypes extraTypes63 = new ExtraTypes();
        extraTypes63.setTransfer(null);

        Routers.map("ultra_special_offer", UltraSpecialOfferActivity.class, null, extraTypes63);

        ExtraTypes extraTypes64 = new ExtraTypes();
        extraTypes64.setTransfer(null);

        Routers.map("ultra_special_offer_pay", UltraSpecialOfferPayActivity.class, null, extraTypes64);

        ExtraTypes extraTypes65 = new ExtraTypes();
        extraTypes65.setTransfer(null);

        // leftRebate is declared double on this failed-payment route and again on
        // special_price_tire_pay_failed; they are the only double declarations in the method.
        extraTypes65.setDoubleExtra("leftRebate".split(","));
        Routers.map("ultra_special_offer_pay_failed", UltraSpecialOfferTirePayFailedActivity.class, null, extraTypes65);

        ExtraTypes extraTypes66 = new ExtraTypes();
        extraTypes66.setTransfer(null);

        extraTypes66.setIntExtra("position".split(","));
        Routers.map("tire_order_record", TireOrdersRecordsActivity.class, null, extraTypes66);

        ExtraTypes extraTypes67 = new ExtraTypes();
        extraTypes67.setTransfer(null);

        // tire_stock_in_scan points at the storage scan activity, which is a different class from
        // the one behind tire_warehouse_scan_code above.
        Routers.map("tire_stock_in_scan", TireStoragesScanCodeActivity.class, null, extraTypes67);

        ExtraTypes extraTypes68 = new ExtraTypes();
        extraTypes68.setTransfer(null);

        Routers.map("tire_storage_record_list", TireStoragesRecordsListActivity.class, null, extraTypes68);

        ExtraTypes extraTypes69 = new ExtraTypes();
        extraTypes69.setTransfer(null);

        Routers.map("tire_refund_record_list", TireRefundRecordsListActivity.class, null, extraTypes69);

        ExtraTypes extraTypes70 = new ExtraTypes();
        extraTypes70.setTransfer(null);

        Routers.map("special_price_tire_pay_last_paragraph", SpecialPriceTirePayLastParagraphActivity.class, null, extraTypes70);

        ExtraTypes extraTypes71 = new ExtraTypes();
        extraTypes71.setTransfer(null);

        Routers.map("special_price_tire_confirm_order", SpecialPriceTireConfirmOrderActivity.class, null, extraTypes71);

        ExtraTypes extraTypes72 = new ExtraTypes();
        extraTypes72.setTransfer(null);

        // A second, independent double declaration of leftRebate, made on this route's own
        // ExtraTypes rather than shared with the ultra special offer failure route.
        extraTypes72.setDoubleExtra("leftRebate".split(","));
        Routers.map("special_price_tire_pay_failed", SpecialPriceTirePayFailedActivity.class, null, extraTypes72);

        ExtraTypes extraTypes73 = new ExtraTypes();
        extraTypes73.setTransfer(null);

        // isFromPay is declared boolean only on the special price success route; the failure and
        // save-in-order routes beside it declare other names or none.
        extraTypes73.setBooleanExtra("isFromPay".split(","));
        Routers.map("special_price_tire_pay_success", SpecialPriceTirePaySuccessActivity.class, null, extraTypes73);

        ExtraTypes extraTypes74 = new ExtraTypes();
        extraTypes74.setTransfer(null);

        Routers.map("special_price_tire_pay_save_in_order_list", SpecialPriceTirePaySaveInOrderActivity.class, null, extraTypes74);

        ExtraTypes extraTypes75 = new ExtraTypes();
        extraTypes75.setTransfer(null);

        Routers.map("special_price_tire_history_tire_list", SpecialPriceHistoryTireListActivity.class, null, extraTypes75);

        ExtraTypes extraTypes76 = new ExtraTypes();
        extraTypes76.setTransfer(null);

        Routers.map("special_price_tire_purchase_list", SpecialPriceTirePurchaseListActivity.class, null, extraTypes76);

        ExtraTypes extraTypes77 = new ExtraTypes();
        extraTypes77.setTransfer(null);

        Routers.map("special_price_tire_detail", SpecialPriceTireDetailActivity.class, null, extraTypes77);

        ExtraTypes extraTypes78 = new ExtraTypes();
        extraTypes78.setTransfer(null);

        Routers.map("special_price_add_to_cart_result", SpecialPriceTireAddToCartResultActivity.class, null, extraTypes78);

        ExtraTypes extraTypes79 = new ExtraTypes();
        extraTypes79.setTransfer(null);

        extraTypes79.setIntExtra("position".split(","));
        // The route string special_offer maps to SpecialPriceTireListActivity, while
        // ultra_special_offer maps to a different activity; the two strings are distinct keys
        // despite the shared wording.
        Routers.map("special_offer", SpecialPriceTireListActivity.class, null, extraTypes79);

        ExtraTypes extraTypes80 = new ExtraTypes();
        extraTypes80.setTransfer(null);

        Routers.map("special_price_tire_purchase_result", SpecialPriceTirePurchaseResultActivity.class, null, extraTypes80);

        ExtraTypes extraTypes81 = new ExtraTypes();
        extraTypes81.setTransfer(null);

        Routers.map("special_price_tire_expired_list", SpecialPriceTireExpiredListActivity.class, null, extraTypes81);

        ExtraTypes extraTypes82 = new ExtraTypes();
        extraTypes82.setTransfer(null);

        Routers.map("tire_patch_list", TirePatchListActivity.class, null, extraTypes82);

        ExtraTypes extraTypes83 = new ExtraTypes();
        extraTypes83.setTransfer(null);

        Routers.map("tire_patch_detail", TirePatchDetailActivity.class, null, extraTypes83);

        ExtraTypes extraTypes84 = new ExtraTypes();
        extraTypes84.setTransfer(null);

        // Splitting "activeId,goodId" yields ["activeId", "goodId"], so one call declares both
        // names as int for this route.
        extraTypes84.setIntExtra("activeId,goodId".split(","));
        Routers.map("tire_active_product_detail", TireActivePurchaseProductDetailActivity.class, null, extraTypes84);

        ExtraTypes extraTypes85 = new ExtraTypes();
        extraTypes85.setTransfer(null);

        // Only activeId is declared int for the active purchase list; goodId is not declared on
        // this route even though the product detail route above declares it.
        extraTypes85.setIntExtra("activeId".split(","));
        Routers.map("tire_active_purchase", TireActivePurchaseListActivity.class, null, extraTypes85);

        ExtraTypes extraTypes86 = new ExtraTypes();
        extraTypes86.setTransfer(null);

        Routers.map("tire_purchase_cart", TirePurchaseCartActivity.class, null, extraTypes86);

        ExtraTypes extraTypes87 = new ExtraTypes();
        extraTypes87.setTransfer(null);

        Routers.map("tire_purchase", TirePurchaseActivity.class, null, extraTypes87);

        ExtraTypes extraTypes88 = new ExtraTypes();
        extraTypes88.setTransfer(null);

        // goodId is declared int here just as on tire_active_product_detail, each through its own
        // ExtraTypes object.
        extraTypes88.setIntExtra("goodId".split(","));
        Routers.map("tire_product_detail", TireProductDetailActivity.class, null, extraTypes88);

        ExtraTypes extraTypes89 = new ExtraTypes();
        extraTypes89.setTransfer(null);

        // The route string seller_show points at the list activity; the post, detail and store
        // detail screens each have their own longer route string below.
        Routers.map("seller_show", SellerShowListActivity.class, null, extraTypes89);

        ExtraTypes extraTypes90 = new ExtraTypes();
        extraTypes90.setTransfer(null);

        Routers.map("seller_show_post", SellerShowPostActivity.class, null, extraTypes90);

        ExtraTypes extraTypes91 = new ExtraTypes();
        extraTypes91.setTransfer(null);

        // Declares showId as long and, in the next call, isRecommend as boolean on the same
        // ExtraTypes, so this route carries two declarations of different types.
        extraTypes91.setLongExtra("showId".split(","));
        extraTypes91.setBooleanExtra("isRecommend".split(","));
        Routers.map("seller_show_detail", SellerShowDetailActivity.class, null, extraTypes91);

        ExtraTypes extraTypes92 = new ExtraTypes();
        extraTypes92.setTransfer(null);

        Routers.map("seller_show_store_detail", SellerShowStoreDetailActivity.class, null, extraTypes92);

        ExtraTypes extraTypes93 = new ExtraTypes();
        extraTypes93.setTransfer(null);

        // Last route passed to Routers.map; after this call the method returns with all 93 routes
        // handed over.
        Routers.map("seller_show_post_select_tire_model", SellerShowPostSelectTireModelActivity.class, null, extraTypes93);

    }
}
