package loan.kmmob.com.loan2.dao;

import com.google.gson.reflect.TypeToken;
import com.kmmob.altsdk.net.BackRest;
import com.kmmob.altsdk.net.MyNetCall;

import java.util.ArrayList;
import java.util.List;

import loan.kmmob.com.loan2.bean.Article;
import loan.kmmob.com.loan2.until.Config;

/**
 * Holds the articles of the home banner.
 */
public class ArticleDao implements BackRest.Keeper {

    private static ArticleDao instance;
    private List<Article> articles = new ArrayList<>();

    public static ArticleDao getInstance() {
        if (instance == null) {
            instance = new ArticleDao();
        }
        return instance;
    }

    /**
     * Answered as "getarticle", with code 0 when the list was loaded.
     */
    public void getArticle(BackRest.DoInView view) {
        MyNetCall.post(Config.GET_ARTICLE, "getarticle", new TypeToken<List<Article>>() {
                }.getType(), this, view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void keep(Object data) {
        articles = (List<Article>) data;
    }

    public List<Article> getArticle() {
        return articles;
    }
}
