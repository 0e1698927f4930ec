// Stand-in for the LianLian pay SDK (com.garvira.pay, not served by any registry): pay type of a
// card, and whether the loading image must request its own redraws (no device here needs it).
package com.garvira.pay.util;

public class PayUtils {

    /** The base pay type with the card type appended (either may be missing). */
    public static String getPayType(String basePayType, String cardType) {
        return (basePayType == null ? "" : basePayType) + (cardType == null ? "" : cardType);
    }

    public static boolean shouldInvalidate() {
        return false;
    }
}
