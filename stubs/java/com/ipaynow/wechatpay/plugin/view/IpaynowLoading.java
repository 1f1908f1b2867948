/*
 * Stand-in for the ipaynow WeChat pay plug-in's loading view, which no registry serves: a plain progress dialog.
 */
package com.ipaynow.wechatpay.plugin.view;

import android.app.ProgressDialog;
import android.content.Context;

public class IpaynowLoading {

    private final ProgressDialog dialog;

    public IpaynowLoading(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    public void setLoadingMsg(String msg) {
        dialog.setMessage(msg);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
