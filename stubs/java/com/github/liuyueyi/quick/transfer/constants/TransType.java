/*
 * Stand-in for quick-transfer (com.github.liuyueyi, Chinese script conversion; not served).
 */
package com.github.liuyueyi.quick.transfer.constants;

public enum TransType {
    SIMPLE_TO_TRADITIONAL, TRADITIONAL_TO_SIMPLE
}
