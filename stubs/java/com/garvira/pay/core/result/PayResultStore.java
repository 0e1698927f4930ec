// Stand-in for the LianLian pay SDK (com.garvira.pay, not served by any registry): the order number,
// amount and outcome of the current payment, kept in memory.
package com.garvira.pay.core.result;

public class PayResultStore {

    private static String noOrder;
    private static String moneyOrder;
    private static String resultStatus;
    private static String resultMessage;

    public static String getNoOrder() {
        return noOrder;
    }

    public static String getMoneyOrder() {
        return moneyOrder;
    }

    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public static void setResultMessage(String message) {
        resultMessage = message;
    }
}
