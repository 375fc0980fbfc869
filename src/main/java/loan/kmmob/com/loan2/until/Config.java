package loan.kmmob.com.loan2.until;

/**
 * The backend's addresses. HOST points at this machine, where the backend stand-in listens.
 */
public class Config {

    public static final String HOST = "http://127.0.0.1:8089/";
    public static final String LOGIN = HOST + "login";
    public static final String GET_CONFIG = HOST + "getconfig";
    public static final String GET_ARTICLE = HOST + "getarticle";
    public static final String GET_YZ = HOST + "getyz";
    public static final String GET_MONEY_CONFIG = HOST + "getmoneyconfig";
    /**
     * An article's page; takes the article's ID.
     */
    public static final String ARTICLE_DETAIL = HOST + "article/%s.html";
}
