/*
 * Binds the eight shortcut tiles on the home screen to their views, labels, icons and click
 * targets. getFunctionViewBeanList supplies local defaults in a fixed order. initView pairs the
 * default at index i with the server entry at the same index, and each non-blank server value
 * replaces its default. A tile click records an analytics event under the chosen key, then routes
 * to the chosen path, wrapping web addresses in the browser route.
 */
package com.jalnetro.market.view.main.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.main.bean.FunctionViewBean;
import com.jalnetro.market.view.main.bean.GsonMainHomeEightFunctionIconBean;

import java.util.ArrayList;
import java.util.List;

public class EightFunctionViewInitUtil {
	private EightFunctionViewInitUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * The layout holding all eight tile ids must already be inflated into subViewRootView, because
	 * each id is looked up there and the found views are used without null checks.
	 */
	public static void initView(View subViewRootView, final Context context, GsonMainHomeEightFunctionIconBean bean) {
		if (subViewRootView == null || context == null) return;
		// A missing server response becomes an empty bean, so the loop can still call
		// getPositionBean; a null entry leaves every default in place.
		if (bean == null) bean = new GsonMainHomeEightFunctionIconBean();

		//加载8功能皮肤View
		List<FunctionViewBean> functionViewBeanList = getFunctionViewBeanList(context);
		LogUtils.e("getFunctionViewBeanList");
		// The local list sets the loop count, so exactly eight tiles are bound no matter how many
		// entries the server sends.
		for (int i=0;i<functionViewBeanList.size();i++){
			FunctionViewBean functionViewBean = functionViewBeanList.get(i);
			GsonMainHomeEightFunctionIconBean.DataBean.ListBean positionBean = bean.getPositionBean(i);

			String photoName = "";
			String source = "";
			String path = "";
			String umengString = "";
			if (positionBean != null) {
				photoName = positionBean.getPhotoName();
				source = positionBean.getSource();
				path = positionBean.path;
				umengString = positionBean.umengString;
			}
			// Each field falls back on its own. For example, a server entry with a name but a
			// blank path keeps its name and opens this tile's default route.
			if (StringUtils.isBlank(photoName)) photoName = functionViewBean.getFunctionName();
			if (StringUtils.isBlank(source)) source = "";
			if (StringUtils.isBlank(path)) path = functionViewBean.getRouterPathString();
			if (StringUtils.isBlank(umengString)) umengString = functionViewBean.getuMeng();

			// These copies exist because the click lambda can only capture effectively final
			// locals.
			final String finalPath = path;
			final String finalUMengString = umengString;
			View functionView = subViewRootView.findViewById(functionViewBean.getViewId());
			ImageView functionIcon = subViewRootView.findViewById(functionViewBean.getImageViewId());
			// The local drawable is set before the Glide request, so the tile shows an icon even
			// when the remote address is empty. Its id is also passed to the request options.
			functionIcon.setImageResource(functionViewBean.getIconResourceId());

			TextView functionText = subViewRootView.findViewById(functionViewBean.getTextViewId());
			Glide.with(context).load(source).apply(GlideOptionUtils.getBasicRequestOptions(functionViewBean.getIconResourceId())).into(functionIcon);
			functionText.setText(StringUtils.nullStrToEmpty(photoName));

			// A blank path leaves the tile inert and sends no event. Any path starting with
			// "http", including https, goes through the in-app browser route; any other path is
			// opened as a router path.
			functionView.setOnClickListener(v -> {
				if (StringUtils.isBlank(finalPath)) return;
				MobclickAgent.onEvent(context, finalUMengString);
				if (finalPath.startsWith("http")) {
					Routers.open(context, RouterUtils.getBrowserRouterPath(finalPath));
				} else {
					Routers.open(context, finalPath);
				}
			});
		}
	}

	/**
	 * Order matters, because entry i here is paired with server entry i in initView. Each entry
	 * carries the tile's view, icon and text ids, plus its default icon, label, route and
	 * analytics key.
	 */
	public static List<FunctionViewBean> getFunctionViewBeanList(Context context) {
		List<FunctionViewBean> list = new ArrayList<>();
		list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView0, R.id.functionIcon0, R.id.functionText0, R.drawable.ic_home_navi_0, "我要轮胎", RouterUtils.getTirePurchaseRouterPath(),UmengConstant.Tire_purchase_order.toString()));
		list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView1, R.id.functionIcon1, R.id.functionText1, R.drawable.ic_home_navi_1, "我的订单", RouterUtils.getTireOrderRecordRouterPath(),UmengConstant.Purchase_record.toString()));
		list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView2, R.id.functionIcon2, R.id.functionText2, R.drawable.ic_home_navi_2, "入库记录", RouterUtils.getTireStorageRecordListRouterPath(),UmengConstant.E_Storage_Record.toString()));
		list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView3, R.id.functionIcon3, R.id.functionText3, R.drawable.ic_home_navi_3, "退货记录", RouterUtils.getTireRefundRecordListRouterPath(),UmengConstant.Returned_Purchase_Record.toString()));
		list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView4, R.id.functionIcon4, R.id.functionText4, R.drawable.ic_home_navi_4, "出库记录", RouterUtils.getTireWarehouseRecordRouterPath(), UmengConstant.L_Storage_Record.toString()));
		list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView5, R.id.functionIcon5, R.id.functionText5, R.drawable.ic_home_navi_5, "服务订单", RouterUtils.getTireInstallAndPatchRouterPath(),UmengConstant.Service_Order.toString()));
		list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView6, R.id.functionIcon6, R.id.functionText6, R.drawable.ic_home_navi_6, "客户管理", RouterUtils.getCustomerManagerRouterPath(false),UmengConstant.customer_management.toString()));
		list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView7, R.id.functionIcon7, R.id.functionText7, R.drawable.ic_home_navi_7, "轮胎库存", RouterUtils.getTireMyInventoryRouterPath(),UmengConstant.Tire_Inventory.toString()));
		return list;
	}
}
