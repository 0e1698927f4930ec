/*
 * Turns a width, aspect ratio and rim chosen in a fragment into either a car fitment lookup or a
 * tire purchase search. Subclasses supply the three values and the isDataInput gate, and both
 * actions do nothing when it returns false. The bean of all tire values received through
 * getGsonAllTireConsBean is kept and shown by writeTireConToPage.
 */
package com.jalnetro.market.controller;

import android.content.Intent;

import com.jalnetro.market.bean.GsonBeanChecked.GsonAllTireConsBean;
import com.jalnetro.market.bean.parser.GsonAllTireConsParse;
import com.jalnetro.market.view.activity.TireAdaptionCarModelInfoActivity;
import com.jalnetro.market.view.activity.TirePurchaseActivity;
import com.jalnetro.market.view.fragment.BaseFragment;

public abstract class TireAdaptionSearchByTireModelFragmentController extends BaseFragment implements GsonAllTireConsParse.OnAllTireConGettedListener {

    protected TireAdaptionSearchController mController;
    protected GsonAllTireConsBean gsonAllTireConsBean;
    /**
     * Stores the bean before redrawing, so writeTireConToPage reads the new value.
     */
    public void getGsonAllTireConsBean(GsonAllTireConsBean json) {
        this.gsonAllTireConsBean = json;
        writeTireConToPage();
    }

    protected abstract void writeTireConToPage();

    protected void adaptionCar() {
        if (isDataInput()) {
            String Con1 = getSelectedWidth();
            String Con2 = getSelectedAspectratio();
            String Con3 = getSelectedRim();
            Intent mIntent = new Intent();
            // mController serves as the Context; the values go under keys Con2, Con3 and Con4,
            // without the purchase flag.
            mIntent.setClass(mController, TireAdaptionCarModelInfoActivity.class);
            mIntent.putExtra("Con2", Con1);
            mIntent.putExtra("Con3", Con2);
            mIntent.putExtra("Con4", Con3);
            startActivity(mIntent);
        }
    }

    protected void goToSeacrchTire() {
        if (isDataInput()) {
            String Con1 = getSelectedWidth();
            String Con2 = getSelectedAspectratio();
            String Con3 = getSelectedRim();
            Intent mIntent = new Intent();
            mIntent.setClass(mController, TirePurchaseActivity.class);
            // Same keys as adaptionCar, plus the flag marking the search as coming from tire
            // fitment.
            mIntent.putExtra("isFromTireAdaption", true);
            mIntent.putExtra("Con2", Con1);
            mIntent.putExtra("Con3", Con2);
            mIntent.putExtra("Con4", Con3);
            startActivity(mIntent);
        }
    }

    protected abstract String getSelectedAspectratio();
    protected abstract String getSelectedRim();
    protected abstract String getSelectedWidth();
    protected abstract boolean isDataInput();

}
