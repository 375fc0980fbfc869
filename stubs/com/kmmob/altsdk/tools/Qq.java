package com.kmmob.altsdk.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the maker's SDK QQ helper: opens a chat with a QQ number in the QQ app.
 */
public class Qq {

    public void openConnect(Context context, String qq) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
    }
}
