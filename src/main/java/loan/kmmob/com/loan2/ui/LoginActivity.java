package loan.kmmob.com.loan2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kmmob.altsdk.net.BackRest;
import com.kmmob.altsdk.until.ToastUtil;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.dao.UserDao;

import okhttp3.Call;

/**
 * Logs in with a phone number and a password, and closes once the backend answers with the user.
 */
public class LoginActivity extends Activity implements BackRest.DoInView {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.bt_login)
    public void onClick() {
        UserDao.getInstance().login(etPhone.getText().toString(), etPassword.getText().toString(), this);
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        if (code == 0) {
            finish();
        }
    }

    @Override
    public void netFail(Call call) {
        ToastUtil.show("网络出错");
    }
}
