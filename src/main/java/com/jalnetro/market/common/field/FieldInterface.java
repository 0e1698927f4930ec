package com.jalnetro.market.common.field;

/**
 * Marker for classes that take part in the app's shared field conventions. It declares nothing.
 */
public interface FieldInterface {
}
