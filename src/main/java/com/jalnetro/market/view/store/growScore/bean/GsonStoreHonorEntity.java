/*
 * Paged response for store reviews: content holds one page of records, alongside the page size,
 * page number, page count and total.
 */
package com.jalnetro.market.view.store.growScore.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonStoreHonorEntity extends BaseGsonFormat implements Serializable {

    public List<StoreHonorData> content;

    public int pageSize;

    public int pageNumber;

    public int totalPages;

    public int total;
}
