package com.jalnetro.market.view.show.bean.upload;

import java.util.List;

public class SellerShowListSearchModelBean {
    public List<Integer> carBrandIds;
    public List<Integer> carSeriesIds;
    public List<Integer> tyreBrandIds;
    public String tyreBpl;
    public String tyreKd;
    public String tyreNj;
    public String storeId;
    public int currentPage;
    /**
     * Twenty results per page unless the caller sets another size before sending.
     */
    public int pageSize = 20;
    public boolean showSelfOnly;
    /**
     * Shows of the store's own area only.
     */
    public boolean showSelfArea;
    /**
     * The type labels picked in the filter; empty for all types.
     */
    public List<String> label;
}
