package com.kmmob.altsdk.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the maker's SDK request class: posts a form with OkHttp and reads the backend's
 * {"code":..,"data":..}. On the main thread the code goes to the global MyNetGrobl, the data of
 * code 0 to the Keeper, then the code to the DoInView.
 */
public class MyNetCall {

    public interface MyNetGrobl {
        void groblError(int code);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static MyNetGrobl myNetGrobl;

    public static void setMyNetGrobl(MyNetGrobl grobl) {
        myNetGrobl = grobl;
    }

    /**
     * form holds names and values in turn; the data of code 0 is read as type.
     */
    public static void post(String url, final String mark, final Type type, final BackRest.Keeper keeper,
                            final BackRest.DoInView view, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        view.netFail(call);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                final int code = json.get("code").getAsInt();
                final Object data = code == 0 ? new Gson().fromJson(json.get("data"), type) : null;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (myNetGrobl != null) {
                            myNetGrobl.groblError(code);
                        }
                        if (code == 0) {
                            keeper.keep(data);
                        }
                        view.netDone(mark, code, data);
                    }
                });
            }
        });
    }
}
