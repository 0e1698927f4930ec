/*
 * Abstract activity that lets fragments ask the host to reveal the tire-patch history button
 * without depending on the concrete activity.
 */
package com.jalnetro.market.view.tire.installandpatch.controller;

import com.jalnetro.market.view.base.activity.BaseActivity;

public abstract class TireInstallAndPatchController extends BaseActivity {

    public abstract void setShowTirePatchHistoryButton();
}
