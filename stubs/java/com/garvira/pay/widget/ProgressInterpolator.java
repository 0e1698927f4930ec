// Stand-in for the LianLian pay SDK (com.garvira.pay, not served by any registry): a linear
// interpolator that remembers the last progress it gave, for the loading image to draw.
package com.garvira.pay.widget;

import android.view.animation.Interpolator;

public class ProgressInterpolator implements Interpolator {

    private float progress;

    @Override
    public float getInterpolation(float input) {
        progress = input;
        return input;
    }

    public float getProgress() {
        return progress;
    }
}
