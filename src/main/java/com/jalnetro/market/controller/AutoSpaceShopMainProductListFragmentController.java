/*
 * Abstract fragment base for a main-page product tab that also acts as a scrollable container.
 * Position 0 requests the hot product list and any other position requests the new product list.
 * If mGsonAutoSpaceShopMainProductBean is already set, refreshData redraws from it without a
 * network call. Nothing in this class assigns that field from a response.
 */
package com.jalnetro.market.controller;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainProductBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.fragment.BaseFragment;

public abstract class AutoSpaceShopMainProductListFragmentController extends BaseFragment implements ScrollableHelper.ScrollableContainer
{

	protected GsonAutoSpaceShopMainProductBean mGsonAutoSpaceShopMainProductBean;
	public BaseActivity controller;
	public int fragmentPosition;

	public void refreshData(){
		// Reuses the held bean instead of fetching again.
		if(mGsonAutoSpaceShopMainProductBean!=null){
			writeDataToPage(mGsonAutoSpaceShopMainProductBean);
		}else{
			String url=null;
			// For example, fragmentPosition 0 selects the hot products URL, while 1 or 2 select
			// the new products URL.
			url=(fragmentPosition==0?URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_GET_MAIN_PRODUCT_HOT():URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_GET_MAIN_PRODUCT_NEW());
			GsonRequest<GsonAutoSpaceShopMainProductBean> request =
					new GsonRequest<GsonAutoSpaceShopMainProductBean>(url, null, GsonAutoSpaceShopMainProductBean.class,
							res -> {
								// This validation neither shows errors nor jumps away, and a
								// response with null data is ignored.
								if (controller != null
										&& FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(res,
											controller)) {
									if (res.data == null) {
									} else {
										LogUtils.e("LOAD SUCCESS");
										writeDataToPage(res);
									}
								}
							}, error -> {
					});
			// Without a controller the request is never queued.
			if (controller!=null){
				controller.addRequestToRequesrtQueue(request);
			}
		}
	}

	protected abstract void writeDataToPage(GsonAutoSpaceShopMainProductBean mGsonAutoSpaceShopMainProductBean);

}
