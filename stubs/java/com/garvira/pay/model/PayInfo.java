// Stand-in for the LianLian pay SDK (com.garvira.pay, not served by any registry): the partner and
// user of a payment.
package com.garvira.pay.model;

public class PayInfo {
    public static String basePayType;
    public String oidPartner;
    public String oidUserNo;
}
