/*
 * Base fragment for the detail info tab, offering two customer-service dialogs that need the host
 * activity in mController; with mController null, neither dialog appears. The phone dialog lists
 * entries from one string array and dials the number at the same index in another. It places the
 * call directly only when CALL_PHONE is granted. The QQ dialog shows the configured number and,
 * only when the QQ package is installed, adds a button that opens a chat through a mqqwpa URI.
 */
package com.jalnetro.market.view.shop.detail.controller;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.shop.detail.adapter.AutoSpaceShopGoodsDetailPhoneDialogAdapter;
import com.jalnetro.market.view.shop.detail.bean.GsonAutoSpaceShopGoodsDetailInfoBean;

public abstract class AutoSpaceShopGoodsDetailInfoFragmentController extends
		BaseFragment {

	protected AutoSpaceShopGoodsDetailController mController;

	public abstract void writeDataToPage(GsonAutoSpaceShopGoodsDetailInfoBean response);

	public abstract void moveToTop();

	protected void showStaffPhoneDialog(){
		if(mController == null){
			return;
		}
		// The numbers array and the detail array feeding the list must stay index-aligned, since a
		// tap at position i dials staffPhone[i].
		final String [] staffPhone = getResources().getStringArray(R.array.view_goodsdetail_tab_delivery_payment_string_phone_number);
		View customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_autospace_shop_detail_staff_phone,null,false);
		ListView mListView = (ListView) customView.findViewById(R.id.lv);
		mListView.setAdapter(new AutoSpaceShopGoodsDetailPhoneDialogAdapter(mController,getResources().getStringArray(R.array.view_goodsdetail_tab_delivery_payment_string_phone_detail)));
		// Shows only a title and the custom list, with every button hidden; the row click listener
		// below dismisses it after dialing.
		final IosThemeDialog dialog = new IosThemeDialog(getContext())
				.titleNeedShow(true)
				.titleString("点击拨打客服电话")
				.contentNeedShow(false)
				.positiveNeedShow(false)
				.negativeNeedShow(false)
				.customView(customView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Uri uri = Uri.parse("tel:" + staffPhone[position]);
				// Without CALL_PHONE, ACTION_DIAL opens the dialer with the number filled in for
				// the user to confirm; with it, ACTION_CALL dials at once.
				if (ActivityCompat.checkSelfPermission(mController, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					Intent it = new Intent(Intent.ACTION_DIAL);
					it.setData(uri);
					startActivity(it);
					//无法直接拨打电话，需要授权
				}else{
					Intent it = new Intent(Intent.ACTION_CALL);
					it.setData(uri);
					startActivity(it);
				}
				dialog.dismiss();
			}
		});
		dialog.build().show();
	}

	protected void showStaffQQDialog(){
		if(mController == null){
			return;
		}
		final String qqNumber = getResources().getString(R.string.view_goodsdetail_tab_delivery_payment_string_sample_qq);
		IosThemeDialog dialog = new IosThemeDialog(getContext())
				.titleNeedShow(true)
				.titleString("通过QQ联系客服");
		// The package check decides whether to offer a jump into QQ or only show the number.
		if(FunctionUtils.checkApkExist(mController,"com.tencent.mobileqq") == true){
			dialog
					.contentNeedShow(true)
					.contentString("客服QQ号：" + qqNumber + "\n" + "\n" + "您已安装QQ，点击跳转QQ与客服交谈")
					.positiveNeedShow(true)
					.positiveString("前往QQ")
					.negativeNeedShow(false)
					.setListener(new IosThemeDialog.OnDialogStateListener() {
						@Override
						public void onPositiveClick(IosThemeDialog dialog) {
							// startActivity throws ActivityNotFoundException when nothing handles
							// the URI; it is caught here, so the tap then just prints the trace.
							try{
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber + "&version=1"));
								startActivity(intent);
							}catch (Exception e){
								e.printStackTrace();
							}
						}
						@Override
						public void onNegativeClick(IosThemeDialog dialog) {
						}
						@Override
						public void onDismiss(IosThemeDialog dialog) {
						}
					});
		}else{
			// Without QQ installed, the dialog only shows the number and asks the user to install
			// QQ or add it from a computer; no listener is attached to its button.
			dialog
					.contentNeedShow(true)
					.contentString("客服QQ号：" + qqNumber + "\n" + "\n" + "您未安装QQ，请安装QQ或在电脑端添加客服号后与客服交谈")
					.positiveNeedShow(true)
					.positiveString("好的")
					.negativeNeedShow(false);
		}
		dialog.build().show();
	}

}
