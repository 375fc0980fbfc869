package com.kmmob.altsdk.until;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the maker's SDK toast helper. BaseFragment gives it the application context.
 */
public class ToastUtil {

    public static Context context;

    public static void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
