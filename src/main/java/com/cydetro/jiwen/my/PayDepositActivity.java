/*
 * Takes a deposit payment through WeChat or Alipay under a 15-minute countdown. initData starts a
 * DownTimer whose mm:ss ticks fill four digit views and whose finish closes the screen.
 * onViewClicked keeps at most one payment row selected and records it in PayStyle. The pay button
 * sends studentId and PayStyle to studentRelieveDiscredit, and _onNext reads PayStyle again to
 * either launch WeChat payment from the returned WeChatPayInfo or store the Alipay order string in
 * orderInfo and call toAliPay. toAliPay runs the blocking Alipay call on a new thread and posts
 * the result to mHandler, which reports it on the main thread.
 */
package com.cydetro.jiwen.my;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.PayResult;
import com.cydetro.jiwen.http.result.RelieveDiscreditResult;
import com.cydetro.jiwen.http.result.WeChatPayInfo;
import com.cydetro.jiwen.util.Constant;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;
import com.cydetro.jiwen.util.WXPayUtils;
import com.cydetro.jiwen.util.downtime.DownTimer;
import com.cydetro.jiwen.util.downtime.DownTimerListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * 支付押金
 */
public class PayDepositActivity extends BaseActivity implements DownTimerListener {
    /**
     * The what value that toAliPay's message carries, and the only one mHandler acts on.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝支付
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * onViewClicked stores one of these in PayStyle, which is sent as payType.
     */
    private static final int ALIPAY = 1; //支付宝支付
    private static final int WECHAT_PAY = 2;//微信支付

    @BindView(R.id.min_1)
    TextView min_1;
    @BindView(R.id.min_2)
    TextView min_2;
    @BindView(R.id.sec_1)
    TextView sec_1;
    @BindView(R.id.sec_2)
    TextView sec_2;
    @BindView(R.id.ll_wechat)
    RelativeLayout ll_wechat;
    @BindView(R.id.choose_wechat)
    ImageView choose_wechat;
    @BindView(R.id.ll_alipay)
    RelativeLayout ll_alipay;
    @BindView(R.id.choose_alipay)
    ImageView choose_alipay;
    @BindView(R.id.bt_pay)
    TextView bt_pay;
    /**
     * Any non-null tag marks a row as selected; the code only compares the tag with null and never
     * with this value.
     */
    private String TAG_CHECKED = "1";  //添加checked标签
    /**
     * 0 means no method is chosen, and bt_pay refuses to pay until this holds ALIPAY or
     * WECHAT_PAY.
     */
    private int PayStyle = 0; // 支付方式 初始0 支付宝 1 微信 2
    DownTimer downTimer;
    /**
     * 支付宝订单信息
     */
    private String orderInfo;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_pay_deposit;
    }

    @Override
    public String titleName() {
        return "支付押金";
    }

    @Override
    protected void initData() {
        // 15 * 60000L = 900000 ms, i.e. 15 minutes; onMinTick receives the remaining time as
        // mm:ss, and onFinish closes the screen when it runs out.
        downTimer = new DownTimer();
        downTimer.setListener(this);
        downTimer.startMinDown(15 * 60000L);
    }

    @OnClick({R.id.ll_wechat, R.id.ll_alipay, R.id.bt_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wechat:
                // A null tag means the row is unselected, so tapping it selects it and clears the
                // other row, keeping at most one chosen; tapping a selected row deselects it and
                // resets PayStyle to 0. E.g. WeChat selected, tap Alipay: PayStyle becomes 1 and
                // the WeChat tag becomes null.
                if (ll_wechat.getTag() == null) {
                    ll_wechat.setTag(TAG_CHECKED);
                    ll_alipay.setTag(null);
                    PayStyle = WECHAT_PAY;
                    choose_wechat.setBackgroundResource(R.mipmap.img_choose);
                    choose_alipay.setBackgroundResource(R.mipmap.img_no_chooae);
                } else {
                    PayStyle = 0;
                    ll_wechat.setTag(null);
                    choose_wechat.setBackgroundResource(R.mipmap.img_no_chooae);
                }
                break;
            case R.id.ll_alipay:
                if (ll_alipay.getTag() == null) {
                    ll_alipay.setTag(TAG_CHECKED);
                    ll_wechat.setTag(null);
                    PayStyle = ALIPAY;
                    choose_wechat.setBackgroundResource(R.mipmap.img_no_chooae);
                    choose_alipay.setBackgroundResource(R.mipmap.img_choose);
                } else {
                    PayStyle = 0;
                    ll_alipay.setTag(null);
                    choose_alipay.setBackgroundResource(R.mipmap.img_no_chooae);
                }
                break;
            case R.id.bt_pay:
                // Guards the request so payType is never sent as 0.
                if (PayStyle == 0) {
                    showToast("请先选择支付方式");
                    return;
                }
                studentRelieveDiscredit();
                break;
        }
    }

    /**
     * After the default back handling, this also runs mBtnLeft's click handler.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mBtnLeft.performClick();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status "9000" counts as success; any other value, null included,
                    // shows the failure toast and leaves the screen open so the user can pay
                    // again.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PayDepositActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Notifies EventBus String subscribers before the screen closes.
                        EventBus.getDefault().post("refresh.course.all.list");
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PayDepositActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs off the main thread; orderInfo must
     * already be set by _onNext, and the result map reaches the UI only through mHandler.
     */
    private void toAliPay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayDepositActivity.this);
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
     * payType is sent as text, e.g. Alipay selected gives PayStyle 1 and payType "1". PayStyle is
     * read again when the response arrives, so changing the selection while the request runs
     * changes which branch handles the response.
     */
    private void studentRelieveDiscredit() {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.getUserId());
        map.put("payType", "" + PayStyle);

        Observable<HttpResult<RelieveDiscreditResult>> observable = ApiFactory.getEducationApiSingleton().studentRelieveDiscredit(SPUtil.getToken(), map);
        // The subscription is tied to the DESTROY lifecycle event through lifecycleSubject;
        // failures show the server message via _onError.
        HttpUtil.getInstance().toSubscribe(observable,
                new ProgressSubscriber<RelieveDiscreditResult>(this) {
                    @Override
                    protected void _onNext(RelieveDiscreditResult relieveDiscreditResult) {
                        // A null result does nothing and shows no toast.
                        if (relieveDiscreditResult != null) {
                            if (PayStyle == WECHAT_PAY) { //微信
                                WeChatPayInfo weChatPayInfo = relieveDiscreditResult.getWeChatPayInfo();
                                if (weChatPayInfo != null) {
                                    // Records in the shared static field that this WeChat payment
                                    // is the deposit one, before the payment is launched.
                                    Constant.PAY_SCENE_FOR_WX = Constant.WX_PAY_FOR_DEPOSIT;
                                    WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                                    builder.setAppId(weChatPayInfo.getAppid())
                                            .setPartnerId(weChatPayInfo.getPartnerid())
                                            .setPrepayId(weChatPayInfo.getPrepayid())
                                            .setPackageValue(weChatPayInfo.getPackageValue())
                                            .setNonceStr(weChatPayInfo.getNoncestr())
                                            .setTimeStamp(weChatPayInfo.getTimestamp())
                                            .setSign(weChatPayInfo.getSign())
                                            .build().toWXPayNotSign(PayDepositActivity.this);

                                } else {
                                    showToast("支付失败，请稍后重试");
                                }

                            } else if (PayStyle == ALIPAY) { //支付宝
                                // The Alipay order string arrives in the prepay id field; an empty
                                // value shows the failure toast instead of starting Alipay.
                                orderInfo = relieveDiscreditResult.getAliPayPrepayId();
                                if (!Validators.isEmpty(orderInfo)) {
                                    toAliPay();
                                } else {
                                    showToast("支付失败，请稍后重试");
                                }

                            }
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
     * Runs when the 15 minutes run out, whatever payment is in progress.
     */
    @Override
    public void onFinish() {
        showToast("支付超时");
        finish();
    }

    /**
     * Expects exactly "mm:ss": e.g. "14:59" puts 1, 4, 5 and 9 into min_1, min_2, sec_1 and sec_2,
     * skipping the colon at index 2. Empty strings and other lengths leave the digits unchanged.
     */
    @Override
    public void onMinTick(String time) {
        if (!Validators.isEmpty(time)) {
            if (time.length() == 5) { //格式 mm:ss
                min_1.setText(String.valueOf(time.charAt(0)));
                min_2.setText(String.valueOf(time.charAt(1)));
                sec_1.setText(String.valueOf(time.charAt(3)));
                sec_2.setText(String.valueOf(time.charAt(4)));
            }
        }

    }

    /**
     * Stops the countdown so onFinish cannot toast or finish after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downTimer != null) {
            downTimer.stopDown();
        }
    }
}
