package com.kmmob.altsdk.net;

import okhttp3.Call;

/**
 * Stand-in for the maker's SDK: the callbacks of a request sent by MyNetCall.
 */
public class BackRest {

    /**
     * The screen that asked: told on the main thread how the request ended.
     */
    public interface DoInView {
        void netDone(String mark, int code, Object arg);

        void netFail(Call call);
    }

    /**
     * The DAO that asked: keeps the data of a response with code 0 before the screen is told.
     */
    public interface Keeper {
        void keep(Object data);
    }
}
