package loan.kmmob.com.loan2.dao;

import com.kmmob.altsdk.net.BackRest;
import com.kmmob.altsdk.net.MyNetCall;

import loan.kmmob.com.loan2.bean.ConfigData;
import loan.kmmob.com.loan2.until.Config;

/**
 * Holds the app's config. Until one is loaded, getConfigs gives an empty one.
 */
public class ConfigDao implements BackRest.Keeper {

    private static ConfigDao instance;
    private ConfigData configs = new ConfigData();
    private boolean config;

    public static ConfigDao getInstance() {
        if (instance == null) {
            instance = new ConfigDao();
        }
        return instance;
    }

    /**
     * Answered as "getconfig".
     */
    public void getConfig(BackRest.DoInView view) {
        MyNetCall.post(Config.GET_CONFIG, "getconfig", ConfigData.class, this, view);
    }

    @Override
    public void keep(Object data) {
        configs = (ConfigData) data;
        config = true;
    }

    /**
     * Whether a config has been loaded.
     */
    public boolean isConfig() {
        return config;
    }

    public boolean isUpLoad() {
        return configs.isUpload();
    }

    public ConfigData getConfigs() {
        return configs;
    }
}
