/*
 * Declares the app's custom permission names as string constants in a nested permission class, so
 * code can refer to them through fields instead of repeating the literals.
 */
package com.jalnetro.market;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.jalnetro.market.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.jalnetro.market.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG="com.jalnetro.market.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER="com.jalnetro.market.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER="com.jalnetro.market.permission.PUSH_WRITE_PROVIDER";
  }
}
