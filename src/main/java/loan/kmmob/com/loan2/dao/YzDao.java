package loan.kmmob.com.loan2.dao;

import com.google.gson.reflect.TypeToken;
import com.kmmob.altsdk.net.BackRest;
import com.kmmob.altsdk.net.MyNetCall;

import java.util.ArrayList;
import java.util.List;

import loan.kmmob.com.loan2.ui.YZAllActivity;
import loan.kmmob.com.loan2.until.Config;

/**
 * Holds the verification steps of the loan application.
 */
public class YzDao implements BackRest.Keeper {

    private static YzDao instance;
    private List<Step> steps = new ArrayList<>();

    public static YzDao getInstance() {
        if (instance == null) {
            instance = new YzDao();
        }
        return instance;
    }

    /**
     * Answered as "getyz".
     */
    public void getYz(BackRest.DoInView view) {
        MyNetCall.post(Config.GET_YZ, "getyz", new TypeToken<List<Step>>() {
                }.getType(), this, view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void keep(Object data) {
        steps = (List<Step>) data;
    }

    /**
     * The screen of the next step still to do, or null when none is left. Only the necessary
     * steps count, unless withOptional is set.
     */
    public Class nextNecAc(boolean withOptional) {
        for (Step step : steps) {
            if (!step.done && (step.necessary || withOptional)) {
                return YZAllActivity.class;
            }
        }
        return null;
    }

    /**
     * A step as the backend answers it.
     */
    static class Step {
        boolean necessary;
        boolean done;
    }
}
