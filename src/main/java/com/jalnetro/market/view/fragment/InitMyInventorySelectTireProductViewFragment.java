/*
 * Drives a tire product picker: a product list filtered by search text, four dropdown conditions
 * and an optional car model chosen in another activity. Every filter change rebuilds the list
 * adapter through getTireOrdersAdapter with the current search text, brandId, Con2, Con3, Con4 and
 * the car sort held in searchTireBean. Tapping a condition header toggles its open flag through
 * resetImageArrow and shows a popup list below the conditions bar; picking an entry there sets
 * that condition's label from conIndex and closes everything. refreshNoData and refreshHasData
 * swap between the blank view and the list.
 */
package com.jalnetro.market.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.InitMyInventorySelectTireController;
import com.jalnetro.market.controller.InitMyInventorySelectTireProductViewFragmentController;
import com.jalnetro.market.view.activity.SelectCarBrandActivity;

public class InitMyInventorySelectTireProductViewFragment extends InitMyInventorySelectTireProductViewFragmentController 
																		implements View.OnClickListener, 
																					AdapterView.OnItemClickListener,
																					View.OnTouchListener{

	private static final String TAG = AutoSpaceShopMainProductListFragment.class.getSimpleName();
	
    private RelativeLayout rlSelectCarBrand,rlCon1,rlCon2,rlCon3,rlCon4,rlBlank;
    private ImageView ivByCarBrand,ivCon1,ivCon2,ivCon3,ivCon4;
    private TextView tvByCarBrand,tvCon1,tvCon2,tvCon3,tvCon4;
    private ListView lvTirePurchases,lvPopWindowCondition;
    private LinearLayout llConditions;
    private PopupWindow popupWindow;
    /**
     * One open flag per dropdown; resetImageArrow clears the other three whenever it sets one, so
     * at most one is true.
     */
    private Boolean isCon1Open = false,isCon2Open = false,isCon3Open = false,isCon4Open = false;
    /**
     * True once a car model came back from the selection activity; resetCarBrandInfo reads it to
     * pick the icon state.
     */
    protected boolean isSelectBrand = false;
	private ImageButton goToTopButton;

    /**
     * Neither requestCode nor resultCode is checked: any non-null result intent counts as a chosen
     * car model, its "name" extra becoming the label and its "id" extra the car sort, before the
     * list is rebuilt and the icon switches to its clear state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			tvByCarBrand.setText(data.getStringExtra("name"));
			searchTireBean.setCar_sort(data.getStringExtra("id"));
			LogUtils.e(searchTireBean.getCar_sort());
	        lvTirePurchases.setAdapter(getTireOrdersAdapter(mController.getSearchEditTextInputValue(),brandId,Con2,Con3,Con4,searchTireBean.getCar_sort()));
	        isSelectBrand = true;
	        resetCarBrandInfo();
		}
    }

    /**
     * The factory assigns mController directly, and initView, resetCarBrandInfo and the click
     * handlers all call it, so instances must come from here.
     */
    public static InitMyInventorySelectTireProductViewFragment getInstance(InitMyInventorySelectTireController controller) {
    	InitMyInventorySelectTireProductViewFragment mInitMyInventorySelectTireProductViewFragment = new InitMyInventorySelectTireProductViewFragment();
		mInitMyInventorySelectTireProductViewFragment.mController = controller;
		return mInitMyInventorySelectTireProductViewFragment;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.fragment_init_my_inventory_select_tire_product_view, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	// initView runs first because resetCarBrandInfo uses views bound there.
    	initView(view);
    	getAllTireCon();
    	resetCarBrandInfo();
    }
    
    private void initView(View rootView) {
		goToTopButton = (ImageButton) rootView.findViewById(R.id.go_to_top_btn);
    	rlBlank = (RelativeLayout)rootView.findViewById(R.id.rl_blank);
    	rlSelectCarBrand = (RelativeLayout)rootView.findViewById(R.id.rl_select_carbrand);
        rlCon1= (RelativeLayout)rootView.findViewById(R.id.rl_tire_con1);
        rlCon2= (RelativeLayout)rootView.findViewById(R.id.rl_tire_con2);
        rlCon3= (RelativeLayout)rootView.findViewById(R.id.rl_tire_con3);
        rlCon4= (RelativeLayout)rootView.findViewById(R.id.rl_tire_con4);
        llConditions = (LinearLayout)rootView.findViewById(R.id.ll_conditons);
        ivCon1= (ImageView)rootView.findViewById(R.id.iv_tire_con1);
        ivCon2= (ImageView)rootView.findViewById(R.id.iv_tire_con2);
        ivCon3= (ImageView)rootView.findViewById(R.id.iv_tire_con3);
        ivCon4= (ImageView)rootView.findViewById(R.id.iv_tire_con4);
        ivByCarBrand= (ImageView)rootView.findViewById(R.id.iv_byCarBrand);
        tvCon1= (TextView)rootView.findViewById(R.id.tv_tire_con1);
        tvCon2= (TextView)rootView.findViewById(R.id.tv_tire_con2);
        tvCon3= (TextView)rootView.findViewById(R.id.tv_tire_con3);
        tvCon4= (TextView)rootView.findViewById(R.id.tv_tire_con4);
        tvByCarBrand= (TextView)rootView.findViewById(R.id.tv_bycarbrand);
        
        rlSelectCarBrand.setOnClickListener(this);
        rlCon1.setOnClickListener(this);
        rlCon2.setOnClickListener(this);
        rlCon3.setOnClickListener(this);
        rlCon4.setOnClickListener(this);
        lvTirePurchases = (ListView) rootView.findViewById(R.id.lv_tirepurchases);
        // The first adapter gets the search text and empty strings for the rest, meaning no
        // condition or car filter yet.
        lvTirePurchases.setAdapter(getTireOrdersAdapter(mController.getSearchEditTextInputValue(),"","","","",""));
        // Touching the product list hides the soft input; onTouch returns false so scrolling still
        // proceeds.
        lvTirePurchases.setOnTouchListener(this);
		goToTopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lvTirePurchases.setSelection(0);
			}
		});
		lvTirePurchases.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
				// Shows the go-to-top button only when the first visible row is past index 0: with
				// row 3 at the top it appears, back at row 0 it hides.
				if(absListView.getFirstVisiblePosition() > 0) {
					goToTopButton.setVisibility(View.VISIBLE);
				} else {
					goToTopButton.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each header click calls resetImageArrow, which dismisses and nulls the popup, so the
		// following getPopupWindow always builds a fresh popup whose adapter matches the new
		// conIndex.
		if(v.equals(rlSelectCarBrand)){
			// The result arrives in onActivityResult, which does not read this request code.
			startActivityForResult(new Intent(mController,SelectCarBrandActivity.class),1990);
		}else if(v.equals(rlCon1)){
			resetImageArrow(0);
    		getPopupWindow();
    		popupWindow.showAsDropDown(llConditions, 0, 0);
		}else if(v.equals(rlCon2)){
			resetImageArrow(1);
    		getPopupWindow();
    		popupWindow.showAsDropDown(llConditions, 0, 0);
		}else if(v.equals(rlCon3)){
			resetImageArrow(2);
    		getPopupWindow();
    		popupWindow.showAsDropDown(llConditions, 0, 0);
		}else if(v.equals(rlCon4)){
			resetImageArrow(3);
    		getPopupWindow();
    		popupWindow.showAsDropDown(llConditions, 0, 0);
		}else if(v.equals(ivByCarBrand)){
			isSelectBrand = false;
			searchTireBean.setCar_sort("");
	        lvTirePurchases.setAdapter(getTireOrdersAdapter(mController.getSearchEditTextInputValue(),brandId,Con2,Con3,Con4,searchTireBean.getCar_sort()));
	        resetCarBrandInfo();
		}
	}
	
    /**
     * Positions 0 to 3 toggle that dropdown's flag and clear the others; 4 clears all and closes
     * everything after a pick or popup touch, leaving conIndex at 4. It then dismisses the popup
     * and repaints all four arrows: the up icon for the open flag, the down icon for the rest.
     * Example: opening condition 2 sets isCon2Open and shows the up arrow only on ivCon2.
     */
    private void resetImageArrow(int pos) {
        mController.closeInput();
        conIndex = pos;
        if(pos == 0) {
            isCon1Open = isCon1Open ? false : true;
            isCon2Open = false;
            isCon3Open = false;
            isCon4Open = false;
        }else if(pos == 1) {
            isCon2Open = isCon2Open ? false : true;
            isCon1Open = false;
            isCon3Open = false;
            isCon4Open = false;
        }else if(pos == 2) {
            isCon3Open = isCon3Open ? false : true;
            isCon1Open = false;
            isCon2Open = false;
            isCon4Open = false;
        }else if(pos == 3) {
            isCon4Open = isCon4Open ? false : true;
            isCon1Open = false;
            isCon2Open = false;
            isCon3Open = false;
        }else if(pos == 4) {
            isCon4Open = false;
            isCon1Open = false;
            isCon2Open = false;
            isCon3Open = false;
        }
        
        if(popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        
        if(isCon1Open) {
            ivCon1.setImageDrawable(getResources().getDrawable(R.drawable.shang_ic));
        } else {
            ivCon1.setImageDrawable(getResources().getDrawable(R.drawable.xiala_ic));
        }
        if(isCon2Open) {
            ivCon2.setImageDrawable(getResources().getDrawable(R.drawable.shang_ic));
        } else {
            ivCon2.setImageDrawable(getResources().getDrawable(R.drawable.xiala_ic));
        }
        if(isCon3Open) {
            ivCon3.setImageDrawable(getResources().getDrawable(R.drawable.shang_ic));
        } else {
            ivCon3.setImageDrawable(getResources().getDrawable(R.drawable.xiala_ic));
        }
        if(isCon4Open) {
            ivCon4.setImageDrawable(getResources().getDrawable(R.drawable.shang_ic));
        } else {
            ivCon4.setImageDrawable(getResources().getDrawable(R.drawable.xiala_ic));
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// conIndex from the last header click picks which label receives the text for the tapped
		// position.
		if(conIndex == 0){
			tvCon1.setText(getCon1(position));
		}else if(conIndex==1){
			tvCon2.setText(getCon2(position));
		}else if(conIndex ==2){
			tvCon3.setText(getCon3(position));
		}else if(conIndex==3){
			tvCon4.setText(getCon4(position));
		}

		// Rebuilds the list with the current filter fields, then resetImageArrow(4) closes the
		// popup and resets every arrow.
		lvTirePurchases.setAdapter(getTireOrdersAdapter(mController.getSearchEditTextInputValue(),brandId,Con2,Con3,Con4,searchTireBean.getCar_sort()));
        resetImageArrow(4);
	}
	
    protected void initPopuptWindow() { 
        View popupWindow_view = mController.getLayoutInflater().inflate(R.layout.popwindow_tirecondition, null, false);
        // Spans the full display width, wraps its height and is focusable.
        popupWindow = new PopupWindow(popupWindow_view, mController.getWindow().getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        
        lvPopWindowCondition = (ListView)popupWindow_view.findViewById(R.id.lv_tire_purch_condition);
        lvPopWindowCondition.setAdapter(getTirePurchaseConditionAdapter());
        lvPopWindowCondition.setOnItemClickListener(this);
        
        // Any touch on the popup's root while it shows closes everything; returning false lets the
        // touch continue to the list inside.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(popupWindow != null && popupWindow.isShowing()) {
                    isCon1Open = false;
                    resetImageArrow(4);
                }
                return false;
            }
        });
    }
    
    /**
     * Builds a popup only when none exists and otherwise just dismisses the current one, so
     * callers rely on resetImageArrow having nulled it first.
     */
    private void getPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }
    
    /**
     * Unselected state shows the default icon and prompt text with the icon not clickable;
     * selected state shows the delete icon, clickable to clear, and keeps the model name set in
     * onActivityResult.
     */
    private void resetCarBrandInfo() {
    	if(!isSelectBrand){
    		ivByCarBrand.setImageResource(R.drawable.iconfont_shunfengche);
    		tvByCarBrand.setText("按车型搜索商品");
    		ivByCarBrand.setOnClickListener(null);
    	}else{
    		ivByCarBrand.setImageResource(R.drawable.zhongce_purchase_models_delete_icon_nor);
    		ivByCarBrand.setOnClickListener(this);
    	}
    	
    	mController.closeInput();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        mController.closeInput();
        return false;
    }

    /**
     * Rebuilds the list with the same arguments every other filter change uses.
     */
    public void resetAdapter() {
        lvTirePurchases.setAdapter(getTireOrdersAdapter(mController.getSearchEditTextInputValue(),brandId,Con2,Con3,Con4,searchTireBean.getCar_sort()));
    }

	/**
	 * Notifies the controller first, then shows the blank view and hides the list and go-to-top
	 * button.
	 */
	@Override
	public void refreshNoData() {
		mController.refreshNoData();
    	rlBlank.setVisibility(View.VISIBLE);
    	lvTirePurchases.setVisibility(View.GONE);
		goToTopButton.setVisibility(View.GONE);
	}

	@Override
	public void refreshHasData() {
		mController.refreshHasData();
    	rlBlank.setVisibility(View.GONE);
    	lvTirePurchases.setVisibility(View.VISIBLE);
    	// Applies the same first-visible-row rule as onScroll; on any exception the button stays
    	// hidden.
    	try {
			if (lvTirePurchases.getFirstVisiblePosition() > 0) {
				goToTopButton.setVisibility(View.VISIBLE);
			} else {
				goToTopButton.setVisibility(View.GONE);
			}
		} catch (Exception e){
			e.printStackTrace();
			goToTopButton.setVisibility(View.GONE);
		}
	}

}
