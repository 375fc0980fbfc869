package loan.kmmob.com.loan2.bean;

/**
 * The logged-in user, as the backend's "login" answers it.
 */
public class UserData {

    /**
     * The loan status code.
     */
    private int result;
    private double credit_money;
    /**
     * 1 when there are unread messages.
     */
    private int has_new_message;
    /**
     * The contact id: a QQ number, or at status 210 the WeChat id to copy.
     */
    private String qq;

    public int getResult() {
        return result;
    }

    public double getCredit_money() {
        return credit_money;
    }

    public int getHas_new_message() {
        return has_new_message;
    }

    public String getQq() {
        return qq;
    }
}
