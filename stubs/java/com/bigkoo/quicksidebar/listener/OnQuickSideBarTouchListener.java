// Stand-in for the quicksidebar widget library (com.bigkoo.quicksidebar, not served by any registry):
// the callback of QuickSideBarView.
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    /** The letter under the finger changed: its text, its index in the letter list, and its y position. */
    void onLetterChanged(String letter, int position, int subPosition);

    /** The finger went down on the bar (true) or left it (false). */
    void onLetterTouching(boolean touching);
}
