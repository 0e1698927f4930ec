// Stand-in for the convenientbanner 1.x library (not served by any registry): makes one page
// holder (a CBPageAdapter.Holder) for each banner page.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
