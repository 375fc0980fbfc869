package loan.kmmob.com.loan2.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.kmmob.altsdk.net.BackRest;

import loan.kmmob.com.loan2.dao.ConfigDao;

import okhttp3.Call;

/**
 * The launcher: asks for the config, then shows the home tab.
 */
public class MainActivity extends Activity implements BackRest.DoInView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigDao.getInstance().getConfig(this);
    }

    /**
     * Adds the home tab hidden, then shows it as a tab switch does, so that it asks for its
     * articles.
     */
    private void showHome() {
        Fragment home = new LoanFragment();
        getFragmentManager().beginTransaction().add(android.R.id.content, home).hide(home).commitNow();
        getFragmentManager().beginTransaction().show(home).commitNow();
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        showHome();
    }

    @Override
    public void netFail(Call call) {
        showHome();
    }
}
