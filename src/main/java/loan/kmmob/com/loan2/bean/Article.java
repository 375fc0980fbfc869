package loan.kmmob.com.loan2.bean;

/**
 * An article of the home banner, as the backend's "getarticle" lists it.
 */
public class Article {

    private String ID;
    private String icon;
    private String title;

    public String getID() {
        return ID;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
