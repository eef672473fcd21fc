/*
 * Keeps one shared progress dialog for the payment module and shows short toasts.
 */
package com.belrero.upay.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 支付模块的进度框和提示
 */
public class DialogHelper {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String msg) {
        closeProgressDialog();
        // Indeterminate and not cancelable, so it stays until closeProgressDialog runs. Any
        // earlier dialog was dismissed just before.
        progressDialog = ProgressDialog.show(context, null, msg, true, false);
    }

    public static void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when not showing, so a repeated close does nothing.
        progressDialog = null;
    }

    public static void showTost(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
