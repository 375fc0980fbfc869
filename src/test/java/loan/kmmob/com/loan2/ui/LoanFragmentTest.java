package loan.kmmob.com.loan2.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import backend.LoanBackend;
import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.dao.*;
import loan.kmmob.com.loan2.until.Config;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home screen's jobs, run as a user does: MainActivity started under Robolectric against the
 * backend stand-in, serving a copy of stubs/data (or of -Dloan.data).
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
        Files.write(data.resolve(name), json.getBytes("UTF-8"));
    }

    private void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Logs in through the login screen as a user with this status; at 100 with new messages. */
    private void logIn(int result, double credit) throws Exception {
        write("login.json", "{\"code\":0,\"data\":{\"result\":" + result + ",\"credit_money\":" + credit
                + ",\"has_new_message\":" + (result == 100 ? 1 : 0) + ",\"qq\":\"wx" + result + "\"}}");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret");
        click(login.findViewById(R.id.bt_login));
        waitFor(login::isFinishing);
    }

    /** Starts the app and waits for the home tab with its banner. */
    private void start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> {
            home = (LoanFragment) main.get().getFragmentManager().findFragmentById(android.R.id.content);
            return home != null && home.banner.getChildCount() > 0;
        });
    }

    private void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private Intent started() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    private void assertStarted(Class<?> activity) throws Exception {
        assertEquals(activity.getName(), started().getComponent().getClassName());
    }

    private void assertQq(String qq) throws Exception {
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + qq, started().getDataString());
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private String ticker() {
        return home.tvRowInfo.getText().toString();
    }

    @Test
    public void startShowsLoggedOutHome() throws Exception {
        start();
        System.out.println("home: " + home.tvEd.getText() + " | " + home.btStart.getText() + " | " + ticker());
        assertTrue(ConfigDao.getInstance().isConfig());
        assertEquals("暂无", home.tvEd.getText().toString());
        assertEquals("点击开户", home.btStart.getText().toString());
        assertFalse(ticker().isEmpty());
    }

    @Test
    public void homeViewByStatus() throws Exception {
        start();
        Object[][] table = {{100, 3000.4, "点击提现", "3001"}, {0, 500.0, "点击开户", "暂无"}, {100, 0.0, "点击提现", "暂无"},
                {110, 20.5, "申请审核中", "21"}, {210, 20.0, "联系客服", "20"}, {241, 1.0, "还款中", "1"},
                {243, 1.0, "还款中", "1"}, {310, 1.0, "重新填写", "1"}, {410, 1.0, "申请被拒绝", "1"},
                {510, 1.0, "重新填写", "1"}, {777, 1.0, "联系客服", "1"}};
        for (Object[] row : table) {
            logIn((Integer) row[0], (Double) row[1]);
            main.pause().resume();
            assertEquals(row[2], home.btStart.getText().toString());
            assertEquals(row[3], home.tvEd.getText().toString());
            assertEquals("暂无".equals(row[3]) ? R.drawable.loan_money_bg : R.drawable.loan_money_bg2, background(home.imgMoney));
            assertEquals(row[0].equals(100) ? R.drawable.main_message_new : R.drawable.main_message, background(home.imgMessage));
        }
    }

    @Test
    public void logInFromHome() throws Exception {
        start();
        click(home.btStart);
        assertStarted(LoginActivity.class);
        logIn(100, 3000.4);
        assertEquals(100, UserDao.getInstance().getUserData().getResult());
        main.pause().resume();
        assertEquals("点击提现", home.btStart.getText().toString());
    }

    @Test
    public void fillInInfo() throws Exception {
        Path config = data.resolve("getconfig.json");
        byte[] saved = Files.readAllBytes(config);
        Files.delete(config);
        logIn(0, 0);
        start();
        Files.write(config, saved);
        click(home.btStart);
        assertEquals("配置更新中", ShadowToast.getTextOfLatestToast());
        assertSame(home.pd, ShadowDialog.getLatestDialog());
        waitFor(() -> ConfigDao.getInstance().isConfig() && !home.pd.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(home.btStart);
        assertStarted(YZAllActivity.class);
        assertFalse(home.pd.isShowing());
        write("getyz.json", "{\"code\":0,\"data\":[{\"necessary\":true,\"done\":true},{\"necessary\":false,\"done\":false}]}");
        click(home.btStart);
        waitFor(() -> !home.pd.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withdraw() throws Exception {
        logIn(100, 3000.4);
        start();
        click(home.btStart);
        assertSame(home.pd, ShadowDialog.getLatestDialog());
        assertStarted(GetMoneyActivity.class);
        assertFalse(home.pd.isShowing());
        logIn(110, 1);
        click(home.btStart);
        assertEquals("您的数据已变更,需要重新打开应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusDialogs() throws Exception {
        logIn(110, 1);
        start();
        Object[][] table = {{110, "审核中"}, {241, "账单提醒"}, {243, "账单提醒"}, {410, "审核失败"}, {510, "资料过期"},
                {310, "审核失败"}, {777, "系统提示"}};
        for (Object[] row : table) {
            logIn((Integer) row[0], 1);
            main.pause().resume();
            click(home.btStart);
            assertEquals(row[1], shadowOf(dialog()).getTitle().toString());
            assertEquals(row[0].equals(110), !shadowOf(dialog()).isCancelableOnTouchOutside());
            if (row[0].equals(310)) {
                assertEquals("取消", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
                click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
                assertNotSame(home.pd, ShadowDialog.getLatestDialog());
                click(home.btStart);
                click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
                assertStarted(YZAllActivity.class);
            }
        }
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertQq("wx777");
    }

    @Test
    public void approvedCopiesWeChatId() throws Exception {
        logIn(210, 1);
        start();
        click(home.btStart);
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("wx210"));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        ClipboardManager clipboard = (ClipboardManager) home.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx210", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactEntry() throws Exception {
        start();
        click(home.llQq);
        assertQq("800800800");
        logIn(100, 1);
        click(home.llQq);
        assertQq("wx100");
        logIn(210, 1);
        click(home.llQq);
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("wx210"));
    }

    @Test
    public void messagesAndProgress() throws Exception {
        start();
        click(home.imgMessage);
        assertStarted(LoginActivity.class);
        click(home.llProgress);
        assertStarted(LoginActivity.class);
        logIn(100, 1);
        click(home.imgMessage);
        assertStarted(MessageActivity.class);
        click(home.llProgress);
        assertStarted(ProgressActivity.class);
    }

    @Test
    public void infoTicker() throws Exception {
        start();
        String[] batch = ReflectionHelpers.getField(home, "rowTexts");
        assertTrue(batch.length >= 14);
        waitFor(() -> ticker().equals(batch[1]));
        Handler handler = ReflectionHelpers.getField(home, "handler");
        for (int i = 1; i < 14; i++) {
            handler.sendEmptyMessage(123);
        }
        shadowOf(getMainLooper()).idle();
        String[] fresh = ReflectionHelpers.getField(home, "rowTexts");
        assertNotSame(batch, fresh);
        assertEquals(fresh[0], ticker());
        // A recreated view keeps rotating.
        main.get().getFragmentManager().beginTransaction().detach(home).commitNow();
        main.get().getFragmentManager().beginTransaction().attach(home).commitNow();
        waitFor(() -> ReflectionHelpers.<Integer>getField(home, "number") >= 2);
    }

    @Test
    public void articleBanner() throws Exception {
        start();
        assertEquals(2, home.banner.getChildCount());
        assertNotNull(home.banner.getChildAt(0).getTag());
        click(home.banner.getChildAt(1));
        Intent intent = started();
        assertEquals(String.format(Config.ARTICLE_DETAIL, "2"), intent.getStringExtra("url"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("如何提高额度", web.getTitle().toString());
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(intent.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void uploadMode() throws Exception {
        write("getconfig.json", "{\"code\":0,\"data\":{\"upload\":true}}");
        logIn(0, 0);
        start();
        assertEquals("", home.tvEd.getText().toString());
        assertEquals("", home.tvTxEd.getText().toString());
        assertEquals("点击申请", home.btStart.getText().toString());
        assertEquals(View.INVISIBLE, home.llProgress.getVisibility());
        assertEquals(View.INVISIBLE, home.llQq.getVisibility());
        assertEquals(View.INVISIBLE, home.tvRowInfo.getVisibility());
        assertEquals(View.VISIBLE, home.fPublish.getVisibility());
        click(home.llQq);
        assertQq("123456789");
        click(home.btStart);
        assertStarted(InfoActivityF.class);
    }

    @Test
    public void serverWideCodes() throws Exception {
        logIn(0, 0);
        start();
        int[] codes = {300, 400, 500, 501, 502, 503, 7};
        String[] toasts = {"检测到该账户异地登陆", "检测到该账户已被封锁", "系统出错", "系统维护升级中", "系统维护升级中", "当前应用版本太低", null};
        for (int i = 0; i < codes.length; i++) {
            logIn(0, 0);
            ShadowToast.reset();
            write("getyz.json", "{\"code\":" + codes[i] + "}");
            click(home.btStart);
            waitFor(() -> !home.pd.isShowing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(i >= 2, UserDao.getInstance().isLogin());
            if (i < 2) {
                assertStarted(LoginActivity.class);
            }
        }
    }

    @Test
    public void networkFailure() throws Exception {
        logIn(0, 0);
        start();
        server.stop(0);
        click(home.btStart);
        assertSame(home.pd, ShadowDialog.getLatestDialog());
        waitFor(() -> "网络出错".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.pd.isShowing());
    }
}
