package com.jalnetro.market;

/**
 * Variable ids of the app's data-binding layouts, as the data-binding compiler generates them
 * (same order as DataBinderMapperImpl's InnerBrLookup).
 */
public class BR {
  public static final int _all = 0;

  public static final int GsonPointIdex = 1;
}
