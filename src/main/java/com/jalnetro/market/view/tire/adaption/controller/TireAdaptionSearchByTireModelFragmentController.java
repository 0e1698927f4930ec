/*
 * Base for the by-tire-spec search. Subclasses report and validate the chosen width, aspect ratio
 * and rim, and this class opens the tire adaption route or the car model info route with those
 * values. As the listener for the tire option load, it keeps the delivered bean and asks the
 * subclass to redraw.
 */
package com.jalnetro.market.view.tire.adaption.controller;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.parser.GsonAllTireConsParse;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.tire.purchase.bean.GsonAllTireConsBean;

public abstract class TireAdaptionSearchByTireModelFragmentController extends BaseFragment implements GsonAllTireConsParse.OnAllTireConGettedListener {

    protected GsonAllTireConsBean gsonAllTireConsBean;
    protected TireAdaptionSearchController mController;

    protected void goToSeacrchTire(){
        if (!isDataInput()){
            return;
        }
        // Read only after isDataInput has accepted the input; adaptionCar keeps the same order.
        String width = getSelectedWidth(),
                aspectratio = getSelectedAspectratio(),
                rim = getSelectedRim();
        Routers.open(mController, RouterUtils.getTireAdaptionRouterPath(width,aspectratio,rim));
    }

    protected void adaptionCar(){
        if (!isDataInput()){
            return;
        }
        String width = getSelectedWidth(),
                aspectratio = getSelectedAspectratio(),
                rim = getSelectedRim();
        Routers.open(mController, RouterUtils.getTireAdaptionCarModelInfoRouterPath(width,aspectratio,rim));
    }

    protected abstract boolean isDataInput();

    protected abstract String getSelectedRim();

    protected abstract String getSelectedAspectratio();

    protected abstract String getSelectedWidth();

    @Override
    public void getGsonAllTireConsBean(GsonAllTireConsBean gsonAllTireConsBean){
        // Stored first because writeTireConToPage reads this field.
        this.gsonAllTireConsBean = gsonAllTireConsBean;
        writeTireConToPage();
    }

    protected abstract void writeTireConToPage();
}
