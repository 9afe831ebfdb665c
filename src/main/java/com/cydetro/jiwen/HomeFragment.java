/*
 * Runs the home tab. At setup, and whenever an EventBus string flag asks for it, it fetches
 * home-page data from the server. From that data it updates the grade label and stores the grade,
 * starts a balance fetch, and shows credit, free-order and unpaid-order dialogs. It also shows any
 * group order in progress with a live elapsed-time counter. The counter runs on a background
 * thread that posts a minutes:seconds string to a Handler once a second and hides the order after
 * 900 seconds. The selected grade is kept under "SELECT_GRADE", where 0 means none chosen.
 * Creating a question requires a grade and no visible group order.
 */
package com.cydetro.jiwen;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cydetro.jiwen.base.BaseFragment;
import com.cydetro.jiwen.home.AddProblemActivity;
import com.cydetro.jiwen.home.TogetherListActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.GroupInfoResult;
import com.cydetro.jiwen.http.result.HomePageResult;
import com.cydetro.jiwen.http.result.StudentInfoResult;
import com.cydetro.jiwen.model.GradeInfo;
import com.cydetro.jiwen.my.AboutUsActivity;
import com.cydetro.jiwen.my.CouponActivity;
import com.cydetro.jiwen.my.CreditActivity;
import com.cydetro.jiwen.my.NotificationActivity;
import com.cydetro.jiwen.my.PayActivity;
import com.cydetro.jiwen.my.PayDepositActivity;
import com.cydetro.jiwen.ui.widgets.ChooseGradeDialog;
import com.cydetro.jiwen.ui.widgets.CircleWaveView;
import com.cydetro.jiwen.ui.widgets.RemindDialog;
import com.cydetro.jiwen.ui.widgets.WelFareDialog;
import com.cydetro.jiwen.ui.widgets.waveView.WaveView;
import com.cydetro.jiwen.util.Constant;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.LogUtil;
import com.cydetro.jiwen.util.MaterialDialogUtil;
import com.cydetro.jiwen.util.MyToast;
import com.cydetro.jiwen.util.SPConstant;
import com.cydetro.jiwen.util.SPUtil;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.advertIv)
    ImageView advertIv;
    @BindView(R.id.notifyLayout)
    RelativeLayout notifyLayout;
    @BindView(R.id.gradeTv)
    TextView gradeTv;
    @BindView(R.id.gradeLayout)
    RelativeLayout gradeLayout;
    @BindView(R.id.wave)
    CircleWaveView wave;
    @BindView(R.id.addQuestionLayout)
    ImageView addQuestionLayout;
    @BindView(R.id.inviteIv)
    ImageView inviteIv;
    @BindView(R.id.inviteTimeTv)
    TextView inviteTimeTv;
    @BindView(R.id.inviteLayout)
    RelativeLayout inviteLayout;
    @BindView(R.id.wave_view)
    WaveView wave_view;
    /**
     * Filled by createGroupInfo from the server answer and passed straight to AddProblemActivity.
     */
    private int couponCount;
    private boolean hasOrderNow = false;
    /**
     * Creation time of the current group order, in epoch milliseconds because it is subtracted
     * from Date.getTime(). The timer thread reads it on every tick, and TogetherListActivity
     * receives it too.
     */
    private long createTime;
    /**
     * Only the most recent count is kept here; starting a new one first tells the old one to stop.
     */
    private TimeRunnable timeRunnable;
    private Thread timeThread;
    /**
     * Replaced on each showInvitingCourse call. TimeRunnable reads this field at send time, so any
     * running thread posts to the newest handler.
     */
    private Handler handler;
    /**
     * Message what codes between the timer thread and handler: 1 carries the time text, 2 hides
     * the order layout.
     */
    private static final int HANDLER_WHAT_TIME_COUNT = 1;
    private static final int HANDLER_WHAT_TIME_STOP = 2;
    /**
     * String events handled by onEvent: the first reloads all home data, the second only rereads
     * the stored grade into the label.
     */
    public static final String REFRESH_HOME_INFO = "refresh.home.info";
    public static final String REFRESH_SELECT_GRADE = "refresh.select.grade";

    /**
     * Cleared at the start of createGroupInfo, then set from the server answer.
     */
    private String groupId;


    @Override
    protected void initData() {
        registEventBus();
        // 0 means no grade chosen and shows the prompt. Any other value is used as a key into
        // Constant.gradeMap for the label.
        int selectGrade = SPUtil.intOut("SELECT_GRADE");
        if (selectGrade == 0) {
            gradeTv.setText("选择年级");
        } else {
            gradeTv.setText(Constant.gradeMap.get(selectGrade));

        }
        getHomePageInfo();
        wave.addWave();
        wave.start();

        wave_view.setProgress(80);

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_home_new;
    }

    /**
     * Receives every String posted on the EventBus while registered, from initData until
     * onDestroy. Strings other than the two flags are ignored.
     */
    @Subscribe
    public void onEvent(String flag) {
        if (flag.equals(REFRESH_HOME_INFO)) {
            getHomePageInfo();
        } else if (flag.equals(REFRESH_SELECT_GRADE)) {
            int selectGrade = SPUtil.intOut("SELECT_GRADE");
            if (selectGrade == 0) {
                gradeTv.setText("选择年级");
            } else {
                gradeTv.setText(Constant.gradeMap.get(selectGrade));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegistEventBus();
        // Asks the timer thread to leave its loop, which it does after its current one-second
        // sleep and send.
        if (timeRunnable != null) {
            timeRunnable.endThread = true;
        }
    }

    @OnClick({R.id.addQuestionLayout, R.id.notifyLayout, R.id.gradeLayout, 2131230779})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addQuestionLayout:
                // A visible invite layout stands for an active group order: showInvitingCourse
                // shows it, and a home answer without an order or an expired counter hides it.
                if (inviteLayout.getVisibility() == View.VISIBLE) {
                    showToast("您当前有拼单课程进行中，请先处理");
                    return;
                } else {
                    int selectGrade = SPUtil.intOut("SELECT_GRADE");
                    if (selectGrade == 0) {
                        showToast("请先选择年级");
                    } else {
                        createGroupInfo();
                    }
                }
                break;
            case R.id.notifyLayout:
                intentActivity(NotificationActivity.class);
                break;
            case R.id.gradeLayout:
                ChooseGradeDialog gradeDialog = new ChooseGradeDialog(getActivity(), new ChooseGradeDialog.OnTagClickListener() {
                    @Override
                    public void onClick(Dialog dialog, GradeInfo gradeInfo) {
                        // Only local state changes here; nothing is sent to the server. A later
                        // home load overwrites this value with the server's grade.
                        gradeTv.setText(gradeInfo.getGradeName());//更新选择年级
                        SPUtil.intIn("SELECT_GRADE", gradeInfo.getGradeId());//存入SP中

                    }
                }, true);
                gradeDialog.show();
                // The current grade is preselected after show, and only when one is stored.
                if (SPUtil.intOut("SELECT_GRADE") != 0) {
                    gradeDialog.setTagSelect(SPUtil.intOut("SELECT_GRADE"));
                }
                break;
            default:
                break;
        }
    }


    private void getHomePageInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        Observable<HttpResult<HomePageResult>> observable = ApiFactory.getEducationApiSingleton().getHomePageInfo(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<HomePageResult>(getActivity()) {
            @Override
            protected void _onNext(HomePageResult homePageResult) {
                // A balance request starts on every successful home load, before the grade and
                // dialogs are handled.
                getStudentSelfInfo();
                int selectGrade = homePageResult.getGradeLevel();
                if (selectGrade == 0) {
                    gradeTv.setText("选择年级");
                } else {
                    gradeTv.setText(Constant.gradeMap.get(selectGrade));
                }
                // The server grade overwrites the stored choice, including 0, which brings back
                // the prompt label.
                SPUtil.intIn("SELECT_GRADE", homePageResult.getGradeLevel());
                int disCreditCount = SPUtil.intOut("CREDIT_COUNT");
                // Below 4, the dialog appears only when the count rose since the last stored
                // value. With stored 1 and server 2 it shows; with stored 2 and server 2 it does
                // not. At 4 or more it shows on every load. showCreditDialog then stores the new
                // count.
                if (homePageResult.getDiscreditCount() < 4) {
                    if (disCreditCount < homePageResult.getDiscreditCount()) {
                        showCreditDialog(homePageResult.getDiscreditCount(), homePageResult.getStudentStatus());
                    }
                } else {
                    showCreditDialog(homePageResult.getDiscreditCount(), homePageResult.getStudentStatus());
                }
                showFreedDialog(homePageResult.getFreeOrderCount());
                // The payment prompt is offered again on every load while the server still reports
                // an unpaid order.
                if (homePageResult.getUnpaidOrderInfo() != null) {

                    MaterialDialogUtil.getCommonDialog(getActivity(), "提示",
                            "您当前有未支付订单,是否立即去支付",
                            "确定", "取消", new MaterialDialogUtil.OnDialogPoNeClickListener() {
                        @Override
                        public void onPositive() {
                            PayActivity.startPayActivity(getActivity(), homePageResult.getUnpaidOrderInfo().getOrderId());
                        }

                        @Override
                        public void onNegative() {

                        }
                    }).show();
                }
                if (homePageResult.getOrderInfo() != null) {
                    // createTime must be set before showInvitingCourse starts the thread that
                    // reads it.
                    createTime = homePageResult.getOrderInfo().getCreateTime();
                    showInvitingCourse(homePageResult.getOrderInfo().getAnswerTime(),
                            homePageResult.getOrderInfo().getGroupId(),
                            homePageResult.getOrderInfo().getOrderId());
                } else {
                    if (inviteLayout != null) {
                        inviteLayout.setVisibility(View.GONE);
                    }
                }


            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    /** Stores the balance, which the home answer lacks, for the alternative ask screen. */
    private void getStudentSelfInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        Observable<HttpResult<StudentInfoResult>> observable = ApiFactory.getEducationApiSingleton().getStudentSelfInfo(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<StudentInfoResult>(getActivity()) {
            @Override
            protected void _onNext(StudentInfoResult studentInfoResult) {
                SPUtil.stringIn(SPConstant.TOTAL_AMOUNT, studentInfoResult.getStudentInfo().getTotalMoney());
            }

            @Override
            protected void _onError(String message) {
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    private void createGroupInfo() {
        groupId = "";
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        Observable<HttpResult<GroupInfoResult>> observable = ApiFactory.getEducationApiSingleton().createGroupInfo(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<GroupInfoResult>(getActivity()) {
            @Override
            protected void _onNext(GroupInfoResult groupInfoResult) {
                groupId = groupInfoResult.getGroupId();
                couponCount = groupInfoResult.getAvailableCouponCount();
                // Status 0 maps to false and any other value to true. The last two arguments
                // passed on are always empty strings here.
                if (groupInfoResult.getExistImmediateStatus() == 0) {
                    hasOrderNow = false;
                } else {
                    hasOrderNow = true;
                }
                AddProblemActivity.startAddProblemActivity(getActivity(), groupId,
                        couponCount, hasOrderNow, "", "");
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    private void showFreedDialog(int freeCount) {
        // Counts of zero or less show nothing. setContent is applied after show.
        if (freeCount > 0) {
            WelFareDialog welFareDialog = new WelFareDialog(getActivity());
            welFareDialog.setCancelable(false);
            if (!welFareDialog.isShowing()) {
                welFareDialog.show();
            }
            welFareDialog.setContent(freeCount);
            welFareDialog.setOnUseClickListener(new WelFareDialog.OnUseClickListener() {
                @Override
                public void onUseClick() {
                    intentActivity(CouponActivity.class);
                }
            });

        }
    }

    private void showCreditDialog(final int discreditCount, int studentStatus) {
        // Stored before any dialog, including 0, so the next home load compares against this
        // count.
        SPUtil.intIn("CREDIT_COUNT", discreditCount);
        // 1–2 shows a reminder. 3 with status 3 asks for the deposit, and 3 with any other status
        // shows the reminder. Above 3, status 2 points to contact, and any other status shows the
        // reminder. 0 or less shows nothing.
        if (discreditCount < 3 && discreditCount > 0) {
            RemindDialog remindDialog = MaterialDialogUtil.getRemindDialog(getActivity(), R.mipmap.dialog_start_course,
                    "你有" + discreditCount + "次失信记录", "取消", "查看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intentActivity(CreditActivity.class);
                        }
                    });
            if (!remindDialog.isShowing())
                remindDialog.show();
        } else if (discreditCount == 3) {
            if (studentStatus == 3) {
                RemindDialog dialog = MaterialDialogUtil.getRemindDialog(getActivity(), R.mipmap.dialog_start_course,
                        "你已失信3次，需缴纳20元保证金才能继续正常使用", "取消", "去缴纳", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intentActivity(PayDepositActivity.class);
                            }
                        });

                if (!dialog.isShowing()) dialog.show();
            } else {
                RemindDialog remindDialog = MaterialDialogUtil.getRemindDialog(getActivity(), R.mipmap.dialog_start_course,
                        "你有" + discreditCount + "次失信记录", "取消", "查看", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intentActivity(CreditActivity.class);
                            }
                        });
                if (!remindDialog.isShowing())
                    remindDialog.show();
            }
        } else if (discreditCount > 3) {
            if (studentStatus == 2) {
                RemindDialog remindDialog = MaterialDialogUtil.getRemindDialog(getActivity(), R.mipmap.dialog_start_course,
                        "您的失信次数已达上限,请联系客服专员解决", "取消", "去联系", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intentActivity(AboutUsActivity.class);
                            }
                        });
                if (!remindDialog.isShowing())
                    remindDialog.show();
            } else {
                RemindDialog remindDialog = MaterialDialogUtil.getRemindDialog(getActivity(), R.mipmap.dialog_start_course,
                        "你有" + discreditCount + "次失信记录", "取消", "查看", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intentActivity(CreditActivity.class);
                            }
                        });
                if (!remindDialog.isShowing())
                    remindDialog.show();
            }

        }
    }

    /**
     * Shows the in-progress group order with the user's avatar and starts a fresh elapsed-time
     * count for it. Tapping the layout either opens the order list or, once answerTime has passed,
     * hides the order.
     */
    private void showInvitingCourse(final long answerTime, final String groupId, final String orderId) {
        if (inviteLayout != null) {
            inviteLayout.setVisibility(View.VISIBLE);
        }
        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // answerTime is compared with System.currentTimeMillis, so it is epoch
                // milliseconds. It is passed on as a decimal string.
                if (answerTime < System.currentTimeMillis()) {
                    MyToast.show(getActivity(), "课程预约时间已过,已自动取消");
                    inviteLayout.setVisibility(View.GONE);
                } else {
                    TogetherListActivity.startTogetherActivity(getActivity(), answerTime + "",
                           createTime, groupId, orderId);
                }

            }
        });
        ImageUtil.loadCircleImage(getActivity(), SPUtil.getUserHeadImg(), inviteIv);
        // The no-argument Handler binds to the looper of the thread that calls showInvitingCourse,
        // so setText runs there and not on the timer thread.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // Code 1 sets the time text. Any other code, in practice 2, hides the invite
                // layout.
                if (msg.what == HANDLER_WHAT_TIME_COUNT) {
                    String time = (String) msg.obj;
                    if (inviteTimeTv != null) {
                        inviteTimeTv.setText(time);
                    }

                } else {
                    if (inviteLayout != null) {
                        LogUtil.e("首页拼班时间到，拼班结束");
                        inviteLayout.setVisibility(View.GONE);
                    }
                }
                super.handleMessage(msg);
            }
        };

        //开始计时
        // A reload of home info replaces the running count, so the previous one stops first.
        if (timeRunnable != null) {
            timeRunnable.endThread = true;
        }
        // Each shown order gets its own new thread; nothing reuses an earlier one.
        timeRunnable = new TimeRunnable();
        timeThread = new Thread(timeRunnable);
        timeThread.start();


    }

    /**
     * Counts seconds since createTime on its own thread and hands each formatted value to handler.
     */
    class TimeRunnable implements Runnable {

        /**
         * Set inside run() once the elapsed count passes 900 seconds, or by the fragment when a new
         * count replaces this one or the fragment is destroyed; the loop ends after its current tick.
         */
        volatile boolean endThread;

        @Override
        public void run() {

            while (!endThread) {
                try {
                    //每一秒更新一次计时
                    Thread.sleep(1000);
                    Date curDate = new Date();

                    // Example: now − createTime = 125400 ms gives 125 s, so mm = "02", ss = "05"
                    // and the text is "02:05".
                    int secondCount = (int) ((curDate.getTime() - createTime) / 1000);//已过秒数
                    // The "00" pattern pads to at least two digits, so 5 becomes "05" while 15
                    // stays "15".
                    DecimalFormat df1 = new DecimalFormat("00");
                    int m = secondCount / 60;
                    String mm = df1.format(secondCount / 60);
                    String ss = df1.format(secondCount % 60);
                    String timeFormat = new String(mm + ":" + ss);
                    Message msg = new Message();
                    msg.obj = timeFormat;
                    // The comparison is strict: at 900 s "15:00" is still shown. At 901 s the stop
                    // code is sent and the loop ends after this send.
                    if (secondCount > 900) {
                        msg.what = HANDLER_WHAT_TIME_STOP;
                        endThread = true;
                    } else {
                        msg.what = HANDLER_WHAT_TIME_COUNT;
                    }
                    // The message is sent for the stop case too; the handler then hides the order
                    // layout instead of updating the text.
                    handler.sendMessage(msg);

                } catch (Exception e) {

                }
            }
        }
    }

}
