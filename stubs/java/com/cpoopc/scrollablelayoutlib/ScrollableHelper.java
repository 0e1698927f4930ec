// Stand-in for the cpoopc scrollablelayoutlib library (not served by any registry): tells
// ScrollableLayout which inner scrolling view currently counts (e.g. the list of the selected tab)
// and whether that view is at its top.
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

public class ScrollableHelper {
    private ScrollableContainer currentContainer;

    /** Implemented by the page that owns the inner scrolling view. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    /** True when there is no inner scrolling view or it cannot scroll further up. */
    public boolean isTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
