/*
 * Stand-in for Alipay's client SDK (com.alipay.sdk.app.PayTask), which no registry serves.
 * Billing is not rebuilt: every payment answers unpaid, as the user cancelling it
 * (resultStatus 6001) in Alipay's result form resultStatus={..};memo={..};result={..}.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * @param orderInfo the signed order string
     * @return the payment result, always unpaid
     */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
