// Stand-in for the LianLian pay SDK (com.garvira.pay, not served by any registry): an animation that
// only redraws its view each frame, so the view can draw the interpolator's progress.
package com.garvira.pay.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ProgressAnimation extends Animation {

    private final View view;

    public ProgressAnimation(View view) {
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.invalidate();
    }
}
