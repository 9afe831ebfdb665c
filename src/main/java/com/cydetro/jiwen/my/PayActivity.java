/*
 * Lets a student pay for one order before a countdown runs out, by account balance, WeChat or
 * Alipay, or simply confirm an order that needs no payment. initData starts a DownTimer whose
 * ticks fill the four digit views and whose end closes the screen, then loads the order with
 * getOrderDetail. getOrderDetail fills in the teacher, duration and price, decides whether the
 * balance option is offered, and sets freeOrder from the order status. Row clicks keep PayStyle
 * and the check images in step, and the pay button dispatches on freeOrder and PayStyle to one of
 * three payment requests. Balance and Alipay success, like confirming a free order, post two
 * refresh events, finish and open IndexActivity.
 */
package com.cydetro.jiwen.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.cydetro.jiwen.IndexActivity;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.AliPayResult;
import com.cydetro.jiwen.http.result.PayInfo;
import com.cydetro.jiwen.http.result.PayResult;
import com.cydetro.jiwen.http.result.WXPayResult;
import com.cydetro.jiwen.http.result.WeChatPayInfo;
import com.cydetro.jiwen.util.Constant;
import com.cydetro.jiwen.util.DateUtils;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.LogUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;
import com.cydetro.jiwen.util.WXPayUtils;
import com.cydetro.jiwen.util.downtime.DownTimer;
import com.cydetro.jiwen.util.downtime.DownTimerListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class PayActivity extends BaseActivity implements DownTimerListener{
    @BindView(R.id.img_head)
    ImageView img_head;
    @BindView(R.id.txt_use_time)
    TextView txt_use_time;
    @BindView(R.id.txt_pay)
    TextView txt_pay;
    @BindView(R.id.txt_teacher)
    TextView txt_teacher;
    @BindView(R.id.min_1)
    TextView min_1;
    @BindView(R.id.min_2)
    TextView min_2;
    @BindView(R.id.sec_1)
    TextView sec_1;
    @BindView(R.id.sec_2)
    TextView sec_2;
    @BindView(R.id.bt_pay)
    TextView bt_pay;

    @BindView(R.id.ll_account)
    RelativeLayout ll_account;
    @BindView(R.id.accountMoneyTv)
    TextView accountMoneyTv;
    @BindView(R.id.ll_wechat)
    RelativeLayout ll_wechat;
    @BindView(R.id.ll_alipay)
    RelativeLayout ll_alipay;
    @BindView(R.id.choose_account)
    ImageView choose_account;
    @BindView(R.id.choose_alipay)
    ImageView choose_alipay;
    @BindView(R.id.choose_wechat)
    ImageView choose_wechat;
    @BindView(R.id.payWayLayout)
    LinearLayout payWayLayout;

    /**
     * Created and started in initData and stopped in onDestroy; this activity is its listener and
     * receives onMinTick, onTick and onFinish.
     */
    DownTimer downTimer;

    /**
     * Set from the order status in getOrderDetail; when true, the pay button only closes the
     * screen. It stays false until the order detail arrives, and also for statuses that switch
     * does not handle.
     */
    private boolean freeOrder;

    /**
     * A non-null view tag marks a payment row as chosen and null marks it unchosen; only whether
     * the tag is null is ever checked.
     */
    private String TAG_CHECKED = "1";
    /**
     * 0 means no method is chosen; otherwise it holds WECHAT_PAY, ALI_PAY or ACCOUNT_PAY.
     */
    private int PayStyle = 0;
    private static final int WECHAT_PAY = 1;
    private static final int ALI_PAY = 2;
    private static final int ACCOUNT_PAY = 3;
    /**
     * Message code that toAliPay sets on the Alipay result and mHandler switches on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Intent extra key written by startPayActivity and read in initData, so both sides use this
     * one constant.
     */
    private static final String PARAM_ORDER_ID = "RoomId";

    /**
     * Order being paid, taken from the intent and sent with every request in this screen.
     */
    String orderId;
    /**
     * Alipay order string returned by the server; aliPay sets it just before toAliPay reads it on
     * the pay thread.
     */
    private String orderInfo;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_pay;
    }

    @Override
    public String titleName() {
        return "支付订单";
    }

    @Override
    protected void initData() {
        // The title-bar back button posts refresh events for the two course lists, opens
        // IndexActivity and closes this screen; onBackPressed reuses this handler.
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post("refresh.course.wait.list");
                EventBus.getDefault().post("refresh.course.all.list");
                intentActivity(IndexActivity.class);
                finish();
            }
        });
        downTimer = new DownTimer();
        downTimer.setListener(this);
        downTimer.startMinDown(900000);//订单支付倒计时15分钟
        // getOrderDetail has to finish before a payment makes sense, because it sets freeOrder and
        // may preselect the balance option.
        orderId = getIntent().getStringExtra(PARAM_ORDER_ID);
        getOrderDetail(orderId);
    }

    /**
     * A row click toggles. A row with a null tag becomes the only chosen one, clearing the other
     * two tags and images. A row that is already chosen is unchosen, and PayStyle goes back to 0.
     * For example, choosing Alipay and then WeChat leaves PayStyle at WECHAT_PAY with only the
     * WeChat image checked, and tapping WeChat again leaves nothing chosen.
     */
    @OnClick({R.id.bt_pay, R.id.ll_account, R.id.ll_alipay,R.id.ll_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_pay:
                // A free order skips the method check entirely and ends the same way as a
                // successful payment.
                if(freeOrder){
                    EventBus.getDefault().post("refresh.course.all.list");
                    EventBus.getDefault().post("refresh.course.wait.list");
                    finish();
                    intentActivity(IndexActivity.class);
                }else {
                    if (PayStyle == 0) {
                        showToast("请先选择支付方式");
                    } else if (PayStyle == WECHAT_PAY) {
                        wxPay(orderId);
                    } else if (PayStyle == ALI_PAY) {
                        aliPay(orderId);
                    } else {
                        accountPay(orderId);
                    }
                }
                break;
            case R.id.ll_account:
                if (ll_account.getTag() == null) {
                    ll_account.setTag(TAG_CHECKED);
                    ll_wechat.setTag(null);
                    ll_alipay.setTag(null);
                    PayStyle = ACCOUNT_PAY;
                    choose_account.setBackgroundResource(R.mipmap.img_choose);
                    choose_wechat.setBackgroundResource(R.mipmap.img_no_chooae);
                    choose_alipay.setBackgroundResource(R.mipmap.img_no_chooae);
                } else {
                    PayStyle = 0;
                    ll_account.setTag(null);
                    choose_account.setBackgroundResource(R.mipmap.img_no_chooae);
                }
                break;
            case R.id.ll_alipay:
                if (ll_alipay.getTag() == null) {
                    ll_alipay.setTag(TAG_CHECKED);
                    ll_wechat.setTag(null);
                    ll_account.setTag(null);
                    PayStyle = ALI_PAY;
                    choose_account.setBackgroundResource(R.mipmap.img_no_chooae);
                    choose_wechat.setBackgroundResource(R.mipmap.img_no_chooae);
                    choose_alipay.setBackgroundResource(R.mipmap.img_choose);
                } else {
                    PayStyle = 0;
                    ll_alipay.setTag(null);
                    choose_alipay.setBackgroundResource(R.mipmap.img_no_chooae);
                }
                break;
            case R.id.ll_wechat:
                if (ll_wechat.getTag() == null) {
                    ll_wechat.setTag(TAG_CHECKED);
                    ll_alipay.setTag(null);
                    ll_account.setTag(null);
                    PayStyle = WECHAT_PAY;
                    choose_account.setBackgroundResource(R.mipmap.img_no_chooae);
                    choose_wechat.setBackgroundResource(R.mipmap.img_choose);
                    choose_alipay.setBackgroundResource(R.mipmap.img_no_chooae);
                } else {
                    PayStyle = 0;
                    ll_wechat.setTag(null);
                    choose_wechat.setBackgroundResource(R.mipmap.img_no_chooae);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back is treated like the title-bar back button, so leaving this way also posts the
        // refresh events and opens IndexActivity.
        mBtnLeft.performClick();
    }

    /**
     * Created with no Looper argument while the activity is being constructed, so it handles
     * messages on the main thread; it carries the Alipay result from the worker thread in toAliPay
     * back to the UI. Only SDK_PAY_FLAG messages do anything.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post("refresh.course.all.list");
                        EventBus.getDefault().post("refresh.course.wait.list");
                        finish();
                        intentActivity(IndexActivity.class);
                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        };
    };

    /**
     * Runs PayTask.payV2 on a new thread, because payV2 returns only when the Alipay flow ends,
     * and posts the result map to mHandler under SDK_PAY_FLAG. orderInfo must already hold the
     * server's order string; aliPay checks that it is not empty before calling this method.
     */
    private void toAliPay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Pays from the account balance with a single request. On success the screen closes like the
     * other completed payments; on error only the message is shown, and the chosen method stays
     * selected.
     */
    private void accountPay(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        Observable<HttpResult<Void>> observable =
                ApiFactory.getEducationApiSingleton().studentPayWithBalance(SPUtil.getToken(), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
            @Override
            protected void _onNext(Void aVoid) {
                showToast("支付成功");
                EventBus.getDefault().post("refresh.course.all.list");
                EventBus.getDefault().post("refresh.course.wait.list");
                finish();
                intentActivity(IndexActivity.class);
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * Asks the server for signed WeChat pay parameters, stores the order scene in the shared
     * Constant.PAY_SCENE_FOR_WX, and hands the parameters to WXPayUtils to open WeChat. Unlike the
     * balance and Alipay paths, this method neither posts refresh events nor closes the screen.
     */
    private void wxPay(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("studentId", SPUtil.getUserId());
        Observable<HttpResult<WXPayResult>> observable = ApiFactory.getEducationApiSingleton().studentPayWithWeChat(SPUtil.getToken(), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<WXPayResult>(this) {
            @Override
            protected void _onNext(WXPayResult wxPayResult) {
                if (wxPayResult != null) {
                    Constant.PAY_SCENE_FOR_WX = Constant.WX_PAY_FOR_ORDER;
                    WeChatPayInfo weChatPayInfo = wxPayResult.getWeChatPayInfo();
                    WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                    builder.setAppId(weChatPayInfo.getAppid()).setPartnerId(weChatPayInfo.getPartnerid())
                            .setPrepayId(weChatPayInfo.getPrepayid()).setPackageValue(weChatPayInfo.getPackageValue())
                            .setNonceStr(weChatPayInfo.getNoncestr()).setTimeStamp(weChatPayInfo.getTimestamp())
                            .setSign(weChatPayInfo.getSign()).build().toWXPayNotSign(PayActivity.this);
                } else {
                    showToast("支付失败，请稍后重试");
                }
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    /**
     * Alipay runs in two steps: this request fetches the order string into orderInfo, then
     * toAliPay starts the SDK. A null result or an empty string stops with a retry toast, and the
     * SDK is not called.
     */
    private void aliPay(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("studentId", SPUtil.getUserId());
        Observable<HttpResult<AliPayResult>> observable = ApiFactory.getEducationApiSingleton().studentPayWithAliPay(SPUtil.getToken(), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<AliPayResult>(this) {
            @Override
            protected void _onNext(AliPayResult aliPayResult) {
                if (aliPayResult != null) {
                    orderInfo = aliPayResult.getAliPayPrepayId();
                    if (!Validators.isEmpty(orderInfo)) {
                        toAliPay();
                    } else {
                        showToast("支付失败，请稍后重试");
                    }
                } else {
                    showToast("支付失败，请稍后重试");
                }
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    /**
     * Fills the screen from the order's pay info and sets up the payment choices. If the pay info
     * is null, a data error toast is shown and freeOrder stays false, so the pay button still asks
     * for a method.
     */
    private void getOrderDetail(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("studentId", SPUtil.getUserId());
        Observable<HttpResult<PayInfo>> observable = ApiFactory.getEducationApiSingleton().getOrderPayInfo(SPUtil.getToken(), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<PayInfo>(this) {
            @Override
            protected void _onNext(PayInfo payInfo) {
                if (payInfo != null) {
                    ImageUtil.loadImageWithDefault(PayActivity.this, payInfo.getOrderPayInfo()
                            .getTeacherHeadImage(), R.mipmap.default_img, img_head);
                    txt_teacher.setText(payInfo.getOrderPayInfo().getTeacherName());
                    // Only the duration text is guarded here: a start or end time that does not
                    // parse is logged, and that text keeps its layout value. The value passed on
                    // is end minus start; for example, 5400000 minus 1800000 gives 3600000.
                    try {
                        txt_use_time.setText("课程用时" + DateUtils.getDatePoor(
                                Long.parseLong(payInfo.getOrderPayInfo().getEndTime()) -
                                    Long.parseLong(payInfo.getOrderPayInfo().getStartTime())));
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                    }
                    // The balance row is offered and preselected only when the total amount is
                    // strictly greater than the price. For example, 50.00 against 30.00 shows the
                    // row with PayStyle set to ACCOUNT_PAY, while 30.00 against 30.00 hides it and
                    // leaves no method chosen.
                    if (Double.parseDouble(payInfo.getTotalAmount()) > Double
                            .parseDouble(payInfo.getOrderPayInfo().getPersonalPrice())) {
                        ll_account.setVisibility(View.VISIBLE);
                        accountMoneyTv.setText("余额：" + payInfo.getTotalAmount());
                        PayStyle = ACCOUNT_PAY;
                        ll_account.setTag(TAG_CHECKED);
                        choose_account.setBackgroundResource(R.mipmap.img_choose);
                    } else {
                        ll_account.setVisibility(View.GONE);
                        PayStyle = 0;
                    }
                    // Status 6 shows the method list and a pay button; 7 and 12 hide the methods
                    // and make the button just close the screen. Any other status leaves
                    // freeOrder, the button text and the method list as they were.
                    switch (payInfo.getOrderPayInfo().getOrderStatus()){
                        case 6://待支付
                            freeOrder=false;
                            bt_pay.setText("确认支付");
                            payWayLayout.setVisibility(View.VISIBLE);
                            txt_pay.setText("¥" + payInfo.getOrderPayInfo().getPersonalPrice());

                            break;
                        case 7://免单
                        case 12://免单
                            freeOrder=true;
                            bt_pay.setText("完成");
                            payWayLayout.setVisibility(View.GONE);
                            txt_pay.setText("¥" + payInfo.getOrderPayInfo().getPersonalPrice()+"(免单)");

                            break;
                    }
                } else {
                    showToast(getString(R.string.data_is_wrong));
                }
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    /**
     * When the countdown ends, a timeout toast is shown and the screen closes, without posting the
     * refresh events or opening IndexActivity.
     */
    @Override
    public void onFinish() {
        showToast("支付超时");
        finish();
    }

    /**
     * Expects a five-character minutes-and-seconds string and copies its four digits into the
     * digit views, skipping the separator at index 2. For example, characters 1, 4, a separator, 5
     * and 9 show 1, 4, 5 and 9. An empty value or any other length leaves the digits unchanged.
     */
    @Override
    public void onMinTick(String minute) {
        if (!Validators.isEmpty(minute) && minute.length() == 5) {
            min_1.setText(String.valueOf(minute.charAt(0)));
            min_2.setText(String.valueOf(minute.charAt(1)));
            sec_1.setText(String.valueOf(minute.charAt(3)));
            sec_2.setText(String.valueOf(minute.charAt(4)));
        }
    }

    /**
     * Stops the countdown that initData started, once this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downTimer != null) {
            downTimer.stopDown();
        }
    }

    /**
     * Static way to open this screen for one order; the id travels in the intent under
     * PARAM_ORDER_ID.
     */
    public static void startPayActivity(Context context, String orderId) {
        Intent intent = new Intent();
        intent.setClass(context, PayActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

}
