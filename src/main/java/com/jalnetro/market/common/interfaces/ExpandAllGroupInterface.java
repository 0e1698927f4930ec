package com.jalnetro.market.common.interfaces;

/**
 * Called by an expandable list adapter after new groups were loaded, so the screen that shows the
 * list can open all of its groups.
 */
public interface ExpandAllGroupInterface<T> {
    void expandAllGroup(T adapter);
}
