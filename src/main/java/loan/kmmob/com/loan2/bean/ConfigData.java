package loan.kmmob.com.loan2.bean;

/**
 * The app's config, as the backend's "getconfig" answers it.
 */
public class ConfigData {

    private String default_qq;
    /**
     * On while the app is under app-store review.
     */
    private boolean upload;

    public String getDefault_qq() {
        return default_qq;
    }

    public boolean isUpload() {
        return upload;
    }
}
