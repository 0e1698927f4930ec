/*
 * Shows the detail tab for a discounted tire: a header with load index and speed rating, above a
 * list of purchase records fed by an appendable adapter. initView builds the list, marks the
 * fragment ready and tells the controller via onFragmentDrawOver. writeDataToPage then pulls the
 * item bean from the controller, and it does nothing until that flag is set. Pulling down past the
 * top threshold asks the controller to move to page 0.
 */
package com.jalnetro.market.view.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.SpecialPriceTireDetailController;
import com.jalnetro.market.controller.SpecialPriceTireDetailInfoFragmentController;
import com.jalnetro.market.view.activity.TireAdaptionCarModelInfoActivity;
import com.jalnetro.market.view.adapter.AppendableSpecialPriceTirePurchaseRecordListAdapter;

import lib.phenix.com.swipetorefresh.OnViewPollListener;
import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class SpecialPriceTireDetailInfoFragment extends SpecialPriceTireDetailInfoFragmentController {

	private ListView recordListView;
	private View headerView;
	
	private View adaptionCarButton;
	private TextView tireLayerTextView, tireSpeedTextView;
	
	/**
	 * Set only at the end of initView; it guards writeDataToPage against running before the header
	 * views exist.
	 */
	private boolean isViewInited;
	
	/**
	 * Both mController and mContext are set to the passed controller; with a null controller,
	 * initView builds nothing.
	 */
	public static SpecialPriceTireDetailInfoFragment getInstance(SpecialPriceTireDetailController mController) {
		SpecialPriceTireDetailInfoFragment mSpecialPriceTireDetailPurchaseFragment = new SpecialPriceTireDetailInfoFragment();
		mSpecialPriceTireDetailPurchaseFragment.mController = mController;
		mSpecialPriceTireDetailPurchaseFragment.mContext = mController;
		return mSpecialPriceTireDetailPurchaseFragment;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_special_price_tire_detail_info;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		if(mController != null) {
			recordListView = (ListView) rootView.findViewById(R.id.purchase_record_lv);
			headerView = LayoutInflater.from(mController).inflate(R.layout.headerview_special_price_tire_detail_info, recordListView, false);
			adaptionCarButton = (View) headerView.findViewById(R.id.adaptionCarButton);
			tireLayerTextView = (TextView) headerView.findViewById(R.id.tire_layer_tv);
			tireSpeedTextView = (TextView) headerView.findViewById(R.id.tire_speed_tv);
			// The header is added before setAdapter, which older ListView versions require.
			recordListView.addHeaderView((View) headerView);
			mSpecialPriceTirePurchaseRecordListAdapter = new AppendableSpecialPriceTirePurchaseRecordListAdapter(mController);
			recordListView.setAdapter(mSpecialPriceTirePurchaseRecordListAdapter);
			OverScrollLayout overscroll = (OverScrollLayout) rootView.findViewById(R.id.overscroll);
			// The pull distance that triggers moveTop is 15% of screen height, e.g. 288 pixels on
			// a 1920-pixel-tall screen.
			overscroll.setOnViewPollListener(new OnViewPollListener() {
				
				@Override
				public void moveTop() {
					if(mController != null) {
						mController.moveToPage(0);
					}
				}
				
				@Override
				public void moveBottom() {
				}
			}, (int) (DensityUtils.getYPixels(mController) * 0.15));
			isViewInited = true;
			// Called only after the flag is set, so a data write triggered from this callback is
			// not skipped.
			mController.onFragmentDrawOver();
		}
	}

	@Override
	public void writeDataToPage() {
		if(mController != null && isViewInited) {
			final GsonUniversalSpecialPriceTireItemInfoBean json = mController.getGsonUniversalSpecialPriceTireItemInfoBean();
			// Record data is reloaded only when the adapter reports a positive error code or holds
			// no rows, so a populated list is not fetched again on each write.
			if(mSpecialPriceTirePurchaseRecordListAdapter != null
					&& (mSpecialPriceTirePurchaseRecordListAdapter.getErrorCode() > 0
							|| mSpecialPriceTirePurchaseRecordListAdapter.getCount() == 0)) {
				mSpecialPriceTirePurchaseRecordListAdapter.refreshData();
			}
			// The listener keeps the bean read at this moment; width, aspect ratio and rim go out
			// under the extras "Con2", "Con3" and "Con4" respectively.
			adaptionCarButton.setOnClickListener(v -> {
				if(mController != null && json != null) {
					String Con1 = json.tireWidth;
					String Con2 = json.tireAspectratio;
					String Con3 = json.tireRim;
					Intent mIntent = new Intent();
					mIntent.setClass(mController, TireAdaptionCarModelInfoActivity.class);
					mIntent.putExtra("Con2", Con1);
					mIntent.putExtra("Con3", Con2);
					mIntent.putExtra("Con4", Con3);
					startActivity(mIntent);
				}
			});
			// The prefixes label the load index and the speed rating; a null field shows as an
			// empty value after the label.
			tireLayerTextView.setText("载重指数：" + StringUtils.nullStrToEmpty(json.layer));
			tireSpeedTextView.setText("速度级别：" + StringUtils.nullStrToEmpty(json.speed));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Jumps to position 0, which is the header view added in initView.
	 */
	@Override
	public void moveToTop() {
		if(recordListView != null) {
			recordListView.setSelection(0);
		}
	}
}
