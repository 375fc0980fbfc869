package loan.kmmob.com.loan2.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import backend.LoanBackend;
import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.dao.ArticleDao;
import loan.kmmob.com.loan2.dao.ConfigDao;
import loan.kmmob.com.loan2.dao.GetMoneyDao;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.until.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home screen's jobs (shared/JOBS.md J1-J14), run as a user does: MainActivity started under
 * Robolectric against the backend stand-in, serving a copy of stubs/data (or of -Dloan.data).
 */
@RunWith(RobolectricTestRunner.class)
public class LoanFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Path data;
    private HttpServer server;
    private ActivityController<MainActivity> main;
    private LoanFragment home;

    @Before
    public void setUp() throws Exception {
        // A fresh process: no user, no config.
        for (Class<?> dao : new Class<?>[]{UserDao.class, ConfigDao.class, ArticleDao.class, YzDao.class, GetMoneyDao.class}) {
            ReflectionHelpers.setStaticField(dao, "instance", null);
        }
        data = tmp.getRoot().toPath();
        Path from = Paths.get(System.getProperty("loan.data", "stubs/data"));
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        server = LoanBackend.start(data.toFile());
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        server.stop(0);
    }

    private void write(String name, String json) throws Exception {
        Files.write(data.resolve(name), json.getBytes(StandardCharsets.UTF_8));
    }

    private void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Logs in through the login screen as a user with this status; at 100 with new messages. */
    private LoginActivity logIn(int result, double credit) throws Exception {
        write("login.json", "{\"code\":0,\"data\":{\"result\":" + result + ",\"credit_money\":" + credit
                + ",\"has_new_message\":" + (result == 100 ? 1 : 0) + ",\"qq\":\"wx" + result + "\"}}");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    /** Starts the app and waits for the home tab with its banner. */
    private void start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> {
            home = (LoanFragment) main.get().getFragmentManager().findFragmentById(android.R.id.content);
            return home != null && home.banner.getChildCount() > 0;
        });
    }

    /** The home screen is shown again, as after the login screen closes. */
    private void resume() {
        main.pause().resume();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertStarted(Class<?> activity) {
        assertEquals(activity.getName(), started().getComponent().getClassName());
    }

    private void assertQq(String qq) {
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + qq, started().getDataString());
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private String ticker() {
        return ((TextView) home.tvRowInfo.getCurrentView()).getText().toString();
    }

    @Test
    public void j1StartShowsLoggedOutHome() throws Exception {
        start();
        assertTrue(ConfigDao.getInstance().isConfig());
        assertFalse(home.isHidden());
        assertEquals("暂无", home.tvEd.getText().toString());
        assertEquals("点击开户", home.btStart.getText().toString());
        assertFalse(ticker().isEmpty());
        System.out.println("home: " + home.tvEd.getText() + " | " + home.btStart.getText() + " | " + ticker());
    }

    @Test
    public void j2HomeViewByStatus() throws Exception {
        logIn(100, 3000.4);
        start();
        assertEquals("3001", home.tvEd.getText().toString());
        assertEquals("点击提现", home.btStart.getText().toString());
        assertEquals(R.drawable.loan_money_bg2, background(home.imgMoney));
        assertEquals(R.drawable.main_message_new, background(home.imgMessage));
        Object[][] table = {{0, 500.0, "点击开户", "暂无"}, {100, 0.0, "点击提现", "暂无"}, {110, 20.5, "申请审核中", "21"},
                {210, 20.0, "联系客服", "20"}, {241, 1.0, "还款中", "1"}, {243, 1.0, "还款中", "1"}, {310, 1.0, "重新填写", "1"},
                {410, 1.0, "申请被拒绝", "1"}, {510, 1.0, "重新填写", "1"}, {777, 1.0, "联系客服", "1"}};
        for (Object[] row : table) {
            logIn((Integer) row[0], (Double) row[1]);
            resume();
            assertEquals(row[2], home.btStart.getText().toString());
            assertEquals(row[3], home.tvEd.getText().toString());
            assertEquals("暂无".equals(row[3]) ? R.drawable.loan_money_bg : R.drawable.loan_money_bg2, background(home.imgMoney));
            assertEquals(row[0].equals(100) ? R.drawable.main_message_new : R.drawable.main_message, background(home.imgMessage));
        }
    }
}
