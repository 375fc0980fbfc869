package loan.kmmob.com.loan2.dao;

import com.kmmob.altsdk.net.BackRest;
import com.kmmob.altsdk.net.MyNetCall;

import loan.kmmob.com.loan2.bean.UserData;
import loan.kmmob.com.loan2.until.Config;

/**
 * Holds the logged-in user.
 */
public class UserDao implements BackRest.Keeper {

    private static UserDao instance;
    private UserData userData;

    public static UserDao getInstance() {
        if (instance == null) {
            instance = new UserDao();
        }
        return instance;
    }

    /**
     * Answered as "login"; with code 0 the user the backend answers is logged in.
     */
    public void login(String phone, String password, BackRest.DoInView view) {
        MyNetCall.post(Config.LOGIN, "login", UserData.class, this, view, "phone", phone, "password", password);
    }

    @Override
    public void keep(Object data) {
        userData = (UserData) data;
    }

    public boolean isLogin() {
        return userData != null;
    }

    public UserData getUserData() {
        return userData;
    }

    public void loginOut() {
        userData = null;
    }
}
