package loan.kmmob.com.loan2.dao;

import com.google.gson.JsonObject;
import com.kmmob.altsdk.net.BackRest;
import com.kmmob.altsdk.net.MyNetCall;

import loan.kmmob.com.loan2.until.Config;

/**
 * Holds the withdrawal config.
 */
public class GetMoneyDao implements BackRest.Keeper {

    private static GetMoneyDao instance;
    private JsonObject config;

    public static GetMoneyDao getInstance() {
        if (instance == null) {
            instance = new GetMoneyDao();
        }
        return instance;
    }

    /**
     * Answered as "getmoneyconfig".
     */
    public void getConfig(BackRest.DoInView view) {
        MyNetCall.post(Config.GET_MONEY_CONFIG, "getmoneyconfig", JsonObject.class, this, view);
    }

    @Override
    public void keep(Object data) {
        config = (JsonObject) data;
    }
}
