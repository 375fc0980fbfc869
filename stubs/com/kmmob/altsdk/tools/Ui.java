package com.kmmob.altsdk.tools;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the maker's SDK dialog helpers.
 */
public class Ui {

    /**
     * A progress dialog with the given message that a touch outside does not close.
     */
    public static ProgressDialog getPDnoTouch(Context context, String message) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(message);
        pd.setCanceledOnTouchOutside(false);
        return pd;
    }

    public static void dismissPd(ProgressDialog pd) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
