// Stand-in for the LianLian pay SDK (com.garvira.pay, not served by any registry): the callback the
// result screen registers; it only keeps its screen.
package com.garvira.pay.activity;

public class ResultStatusCallback {

    private final ResultActivity activity;

    public ResultStatusCallback(ResultActivity activity) {
        this.activity = activity;
    }
}
