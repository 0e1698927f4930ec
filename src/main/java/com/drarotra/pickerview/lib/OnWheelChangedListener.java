package com.drarotra.pickerview.lib;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever the current wheel position is changed.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the previous item index
     * @param newValue the current item index
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
