/*
 * Renders a loan home screen whose button label, amount text, amount background and button action
 * are chosen from the login state and the numeric result code of the stored user data. The screen
 * is rebuilt by initView on creation, on resume and when the fragment is shown again. Button and
 * row taps start requests through DAO singletons, passing this fragment as the callback. Replies
 * come back through netDone, routed by a mark string, or through netFail, and the shared progress
 * dialog pd is shown before each request and dismissed in those callbacks. A background thread
 * posts message 123 every 2.5 seconds to the main-thread handler, which rotates the scrolling text
 * row, until onDestroyView clears isRunning.
 */
package loan.kmmob.com.loan2.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kmmob.altsdk.module.BaseFragment;
import com.kmmob.altsdk.net.BackRest;
import com.kmmob.altsdk.net.MyNetCall;
import com.kmmob.altsdk.tools.Qq;
import com.kmmob.altsdk.tools.Ui;
import com.kmmob.altsdk.until.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.bean.Article;
import loan.kmmob.com.loan2.bean.UserData;
import loan.kmmob.com.loan2.dao.ArticleDao;
import loan.kmmob.com.loan2.dao.ConfigDao;
import loan.kmmob.com.loan2.dao.GetMoneyDao;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.ui.widget.AutoVerticalScrollTextView;
import loan.kmmob.com.loan2.ui.widget.GlideImageLoader;
import loan.kmmob.com.loan2.until.Config;
import loan.kmmob.com.loan2.until.MakeRowInfoText;
import loan.kmmob.com.loan2.until.MyDialog;

import okhttp3.Call;

/**
 * Implements BackRest.DoInView so it can be handed to ArticleDao, YzDao, ConfigDao and GetMoneyDao
 * as the receiver of their results.
 */
public class LoanFragment extends BaseFragment implements BackRest.DoInView {


    @BindView(R.id.tv_ed)
    TextView tvEd;
    @BindView(R.id.tv_tx_ed)
    TextView tvTxEd;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.img_message)
    ImageView imgMessage;
    @BindView(R.id.img_money)
    ImageView imgMoney;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.bt_start)
    Button btStart;
    @BindView(R.id.tv_row_info)
    AutoVerticalScrollTextView tvRowInfo;
    @BindView(R.id.f_publish)
    TextView fPublish;
    /**
     * Loop flag for the ticker thread, set in onCreateView and cleared in onDestroyView.
     */
    volatile boolean isRunning = true;
    /**
     * Index into rowTexts of the line now shown. The handler advances it and wraps it back to 0 on
     * reaching 14, so rowTexts needs at least 14 entries.
     */
    private int number = 0;
    /**
     * setBanner declares a local list of the same name, so the banner click handler reads that
     * local list and not this field.
     */
    public List<Article> articles = new ArrayList<>();
    /**
     * Created in onCreateView before initView runs, because initView's click listeners and the
     * network callbacks show and dismiss it.
     */
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan, container, false);
        ButterKnife.bind(this, view);
        pd = Ui.getPDnoTouch(getActivity(), "获取数据中...");
        initData();
        initView();

        // rowTexts is filled inside initView on the line above, so index 0 is only readable after
        // that call.
        tvRowInfo.setText(rowTexts[0]);
        // Reset so that a view recreated after onDestroyView runs its ticker loop again; each
        // onCreateView starts its own thread.
        isRunning = true;
        new Thread() {
            @Override
            public void run() {
                while (isRunning) {
                    // Sleeps off the main thread and leaves the view update to the handler,
                    // because views may only be touched on the main thread.
                    SystemClock.sleep(2500);
                    // isRunning is read only before each sleep, so one more message can still be
                    // posted after onDestroyView clears it.
                    handler.sendEmptyMessage(123);
                }
            }
        }.start();


        return view;
    }

    /**
     * Lines cycled by the ticker; refilled from MakeRowInfoText on every initView call and again
     * whenever the index wraps.
     */
    private String[] rowTexts;

    /**
     * Runs from onCreateView, onResume and onHiddenChanged, so it must be repeatable. It resets
     * texts and backgrounds each time and attaches a new click listener in place of the old one.
     */
    @Override
    public void initView() {
        super.initView();
        rowTexts = MakeRowInfoText.getStr();
        /** 登录逻辑判断*/
        if (UserDao.getInstance().isLogin()) {
            /** 为了方便计算*/
            int creditMoney = (int) Math.ceil(UserDao.getInstance().getUserData().getCredit_money());

            /** 用户信息*/
            UserData userData = UserDao.getInstance().getUserData();
            // The result code logged here is the switch key below that picks the button text and
            // action.
            Log.e("用户状态", userData.getResult() + "");
            /** 贷款判断*/
            View.OnClickListener onClickListener;

            //TODO 设置默认按钮
            btStart.setText("点击开户");
            // Defaults set before the switch so that values from an earlier call don't survive.
            // Case 100 with no credit and case 0 rely on these.
            tvEd.setText("暂无");

            //TODO 设置默认额度框
            imgMoney.setBackgroundResource(R.drawable.loan_money_bg);

            // A value of 1 picks the new-message icon; any other value shows the plain one.
            if (UserDao.getInstance().getUserData().getHas_new_message() == 1) {
                imgMessage.setBackgroundResource(R.drawable.main_message_new);
            } else {
                imgMessage.setBackgroundResource(R.drawable.main_message);
            }
            // Each branch, default included, assigns onClickListener and sets a label, so the
            // listener is always defined when it is attached after the switch.
            switch (userData.getResult()) {
                case 0:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //填写信息
                            FillInfo();

                        }
                    };

                    //TODO 默认按钮
                    btStart.setText("点击开户");
                    tvEd.setText("暂无");
                    break;
                // Withdraw state. tiXian checks the result code again when tapped, since the user
                // data may change after this listener is built.
                case 100:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //提现
                            tiXian();


                        }
                    };

                    // creditMoney is the credit amount rounded up and cast, e.g. 1500.2 becomes
                    // 1501. Zero or a negative amount leaves the default "暂无" text and the plain
                    // background.
                    if (creditMoney > 0) {
                        tvEd.setText(creditMoney + "");
                        imgMoney.setBackgroundResource(R.drawable.loan_money_bg2);

                    }
                    //TODO 点击提现按钮
                    btStart.setText("点击提现");

                    break;
                // Under review. Only this dialog is made non-cancelable by touching outside it.
                case 110:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //审核中
                            Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "审核中", "您的贷款申请已经提交，我们将第一时间处理，" +
                                    "请耐心等待，审核结果将会以短信形式通知您。", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            myDialog.setCanceledOnTouchOutside(false);
                            myDialog.show();
                        }
                    };
                    tvEd.setText(creditMoney + "");
                    imgMoney.setBackgroundResource(R.drawable.loan_money_bg2);
                    btStart.setText("申请审核中");
                    break;
                // Approved. The result code is read again at click time; if it is still 210, a
                // dialog offers to copy the contact id, otherwise Qq().openConnect is called with
                // it.
                case 210:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //联系客服
                            if (UserDao.getInstance().getUserData().getResult() == 210) {
                                Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "系统提示", "您的贷款申请已经审核通过，请联系微信号 " + UserDao.getInstance().getUserData().getQq() + " 进行放款。", "点击复制微信号", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Uses android.text.ClipboardManager, whose setText puts
                                        // the id on the system clipboard as plain text.
                                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        // 将文本内容放到系统剪贴板里。
                                        cm.setText(UserDao.getInstance().getUserData().getQq());
                                        dialogInterface.dismiss();
                                        ToastUtil.show("复制成功");
                                    }
                                });
                                myDialog.show();
                            } else {

                                new Qq().openConnect(getActivity(), "" + UserDao.getInstance().getUserData().getQq());
                            }
                        }
                    };


                    tvEd.setText(creditMoney + "");
                    imgMoney.setBackgroundResource(R.drawable.loan_money_bg2);
                    btStart.setText("联系客服");
                    break;
                // Codes 241 and 243 share one handling: an outstanding bill notice that only
                // dismisses.
                case 241:
                case 243:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //还款中
                            Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "账单提醒", "您存在未完成的账单，请等待完成后再次操作，如有疑议，请联系客服。", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });

                            myDialog.show();
                        }
                    };
                    tvEd.setText(creditMoney + "");
                    imgMoney.setBackgroundResource(R.drawable.loan_money_bg2);
                    btStart.setText("还款中");
                    break;
                // Rejected with retry. The confirm button reruns FillInfo, the same request path
                // as code 0, and then closes the dialog.
                case 310:

                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //重新填写
                            final Dialog dialog = MyDialog.createConfirmDialog(getActivity(), "审核失败", "您的资料审核未通过，请重新填写。", "取消", "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            FillInfo();
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();


                        }
                    };
                    tvEd.setText(creditMoney + "");
                    imgMoney.setBackgroundResource(R.drawable.loan_money_bg2);
                    btStart.setText("重新填写");
                    break;
                case 410:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //申请被拒绝
                            Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "审核失败", "您的资料不符合我们的审核标准，请勿再次提交，如有异议，请在“我的”页面联系客服。", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            myDialog.show();

                        }
                    };
                    tvEd.setText(creditMoney + "");
                    imgMoney.setBackgroundResource(R.drawable.loan_money_bg2);
                    btStart.setText("申请被拒绝");
                    break;
                // Expired data. The dialog's only button dismisses it.
                case 510:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "资料过期", "您的资料已过期，请重新填写。", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            myDialog.show();
                        }
                    };
                    tvEd.setText(creditMoney + "");
                    imgMoney.setBackgroundResource(R.drawable.loan_money_bg2);
                    btStart.setText("重新填写");
                    break;
                // Any code not listed above. After dismissing, the dialog opens Qq().openConnect
                // with the user's stored id.
                default:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //联系客服
                            Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "系统提示", "您的资料状态异常，请联系客服解决。", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    new Qq().openConnect(getActivity(), "" + UserDao.getInstance().getUserData().getQq());
                                }
                            });
                            myDialog.show();
                        }
                    };
                    tvEd.setText(creditMoney + "");
                    imgMoney.setBackgroundResource(R.drawable.loan_money_bg2);
                    btStart.setText("联系客服");
                    break;
            }
            // Replaces whatever listener an earlier initView call attached.
            btStart.setOnClickListener(onClickListener);
        } else {

            //TODO 设置默认按钮
            btStart.setText("点击开户");
            tvEd.setText("暂无");
            btStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
        }

        // Runs after both login branches and overrides them. It clears the amount texts, hides the
        // progress row, the contact row and the ticker, and sets the button text to "点击申请". The
        // listener chosen above stays attached.
        if (ConfigDao.getInstance().isUpLoad()) {
            tvEd.setText("");
            tvTxEd.setText("");
            llProgress.setVisibility(View.INVISIBLE);
            llQq.setVisibility(View.INVISIBLE);
            btStart.setText("点击申请");
            tvRowInfo.setVisibility(View.INVISIBLE);
            fPublish.setVisibility(View.VISIBLE);

        }
        // Registers the global response-code callback again on every initView call.
        HttpCodeCheck();
    }

    /**
     * Only defers to BaseFragment; onCreateView calls it just before initView.
     */
    @Override
    public void initData() {
        super.initData();


    }


    /**
     * Rebuilding here makes the screen match whatever UserDao holds when the fragment returns to
     * the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    /**
     * Several marks can be handled in sequence, since each check is a separate if, not an else-if
     * chain.
     */
    @Override
    public void netDone(String mark, int code, Object arg) {
        if ("getarticle".equals(mark)) {
            switch (code) {
                case 0:
                    setBanner();
                    break;
                default:
                    break;
            }
        }

        /** 进入贷款填写*/
        if ("getyz".equals(mark)) {
            // Dismissed before reading the next class so the dialog closes even when no activity
            // is started.
            Ui.dismissPd(pd);
            // When nextNecAc returns null, nothing is started. Otherwise the target is
            // InfoActivityF or YZAllActivity depending on isUpLoad, not the returned class itself.
            Class aClass = YzDao.getInstance().nextNecAc(false);
            Log.e("即将跳转", aClass + "");
            if (aClass != null) {
                if (ConfigDao.getInstance().isUpLoad()) {

                    startActivity(new Intent(getActivity(), InfoActivityF.class));
                } else {

                    startActivity(new Intent(getActivity(), YZAllActivity.class));
                }

            }


        }
        if ("getmoneyconfig".equals(mark)) {


            // Starts GetMoneyActivity after 200 ms. new Handler() binds to the looper of the
            // thread that calls netDone.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Ui.dismissPd(pd);
                    //进入提现配置通道
                    startActivity(new Intent(getActivity(), GetMoneyActivity.class));
                }
            }, 200);
        }

        // Only closes the dialog; no getYz request follows, so another button tap runs FillInfo
        // again.
        if ("getconfig".equals(mark)) {
            Ui.dismissPd(pd);

        }
        // Applies to every mark, whichever branch ran above.
        pd.dismiss();

    }

    /**
     * Same handling for any failed request, whatever its mark: close the dialog and show a
     * network-error toast.
     */
    @Override
    public void netFail(Call call) {
        Ui.dismissPd(pd);
        ToastUtil.show("网络出错");
    }


    /**
     * The message and progress entries need a login, otherwise LoginActivity opens. The contact
     * row behaves differently in the isUpLoad mode and when logged in or out.
     */
    @OnClick({R.id.img_message, R.id.ll_progress, R.id.ll_qq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_message:
                if (UserDao.getInstance().isLogin()) {

                    startActivity(new Intent(getActivity(), MessageActivity.class));

                } else {

                    startActivity(new Intent(getActivity(), LoginActivity.class));

                }

                break;
            case R.id.ll_progress:
                if (UserDao.getInstance().isLogin()) {

                    startActivity(new Intent(getActivity(), ProgressActivity.class));

                } else {

                    startActivity(new Intent(getActivity(), LoginActivity.class));

                }

                break;
            case R.id.ll_qq:
                /** p2p时*/
                if (ConfigDao.getInstance().isUpLoad()) {

                    new Qq().openConnect(getActivity(), "123456789");

                } else {

                    // Logged in with code 210, the copy dialog matches the one in the 210 button
                    // case. Other logged-in codes connect to the user's id. Logged out uses
                    // default_qq from the config.
                    if (UserDao.getInstance().isLogin()) {

                        if (UserDao.getInstance().getUserData().getResult() == 210) {
                            Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "系统提示", "您的贷款申请已经审核通过，请联系微信号 " + UserDao.getInstance().getUserData().getQq() + " 进行放款。", "点击复制微信号", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    // 将文本内容放到系统剪贴板里。
                                    cm.setText(UserDao.getInstance().getUserData().getQq());
                                    dialogInterface.dismiss();
                                    ToastUtil.show("复制成功");
                                }
                            });
                            myDialog.show();
                        } else {
                            new Qq().openConnect(getActivity(), "" + UserDao.getInstance().getUserData().getQq());
                        }
                    } else {
                        new Qq().openConnect(getActivity(), "" + ConfigDao.getInstance().getConfigs().getDefault_qq());
                    }
                }

                break;

        }
    }

    /**
     * When shown again (hidden is false), requests articles with this fragment as callback and
     * rebuilds the view. Within this class, this is the only place the article request is made, so
     * the banner is filled through netDone only after this path runs. Any exception is dropped,
     * leaving the previous content.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            try {
                ArticleDao.getInstance().getArticle(this);
                initView();
                Log.e("首页数据", "刷新了");

            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the ticker thread's loop at its next check of the flag.
        isRunning = false;
    }


    /**
     * Passes a new callback to MyNetCall on each call. Codes 300 and 400 log the user out and open
     * LoginActivity, codes 500 to 503 only toast, and any other code is ignored.
     */
    public void HttpCodeCheck() {
        MyNetCall.setMyNetGrobl(new MyNetCall.MyNetGrobl() {
            @Override
            public void groblError(int code) {
                if (300 == code) {
                    //异地登录通道账号在下一次请求时跳转登陆
                    UserDao.getInstance().loginOut();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ToastUtil.show("检测到该账户异地登陆");
                }
                if (400 == code) {
                    //封禁账号在下一次请求跳转登陆
                    UserDao.getInstance().loginOut();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ToastUtil.show("检测到该账户已被封锁");
                }
                if (500 == code) {
                    ToastUtil.show("系统出错");
                }
                if (501 == code) {
                    ToastUtil.show("系统维护升级中");
                }
                if (502 == code) {
                    ToastUtil.show("系统维护升级中");
                }
                if (503 == code) {
                    ToastUtil.show("当前应用版本太低");
                }

            }
        });

    }

    /**
     * Called from netDone when the article request returns code 0. Icons and click targets come
     * from the same local list, so a tap at a position opens that article. For example, position 2
     * formats the third article's ID into Config.ARTICLE_DETAIL and passes its title to
     * WebActivity.
     */
    void setBanner() {

        List<String> images = new ArrayList<>();
        final List<Article> articles = ArticleDao.getInstance().getArticle();
        banner.setImageLoader(new GlideImageLoader());

        // The loop bound re-reads the DAO list each pass, while items come from the local list
        // read once above.
        for (int i = 0; i < ArticleDao.getInstance().getArticle().size(); i++) {

            images.add(articles.get(i).getIcon());
        }
        banner.setImages(images);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", String.format(Config.ARTICLE_DETAIL, articles.get(position).getID()));
                intent.putExtra("title", articles.get(position).getTitle());
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Logged in with config present, shows pd and requests YzDao data, answered under "getyz".
     * Without config, it requests the config first, answered under "getconfig". Logged out, it
     * opens LoginActivity.
     */
    void FillInfo() {
        //填写信息
        if (UserDao.getInstance().isLogin()) {
            if (ConfigDao.getInstance().isConfig()) {
                pd.show();
                YzDao.getInstance().getYz(this);
            } else {

                ToastUtil.show("配置更新中");
                pd.show();
                ConfigDao.getInstance().getConfig(this);
            }

        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

    }

    /**
     * Re-reads the result code so a stale listener can't start a withdrawal. The reply arrives
     * under "getmoneyconfig", which opens GetMoneyActivity.
     */
    void tiXian() {

        if (UserDao.getInstance().isLogin()) {
            if (UserDao.getInstance().getUserData().getResult() == 100) {
                GetMoneyDao.getInstance().getConfig(this);
                pd.show();

            } else {
                ToastUtil.show("您的数据已变更,需要重新打开应用");
            }
        } else {

            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }


    /**
     * Built on the main thread during field setup, so it runs there. For example, with number at
     * 13 it shows rowTexts[13]; the next tick makes it 14, resets it to 0, refills rowTexts and
     * shows rowTexts[0], so indices 0 to 13 cycle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 123) {
                number++;
                if (number == 14) {
                    number = 0;
                    //模拟动态获取
                    rowTexts = MakeRowInfoText.getStr();
                }
                tvRowInfo.setText(rowTexts[number]);

            }
        }
    };

}
