/*
 * Shows a recharge screen for a fixed amount, lets the user accept a protocol and pick one of two
 * payment methods, then requests payment data from the server and hands it to the WeChat or Alipay
 * SDK. onViewClicked keeps the selection state in agreeProtocol, PayStyle and the tags of the two
 * payment rows, and only the confirm button calls studentRechargeDiscredit. The server callback
 * reads PayStyle again to choose the SDK. The Alipay route runs the blocking payV2 call on a new
 * thread and returns its result through mHandler on the main thread. There it toasts, posts
 * "refresh" on EventBus and closes the screen.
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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class RechargeActivity extends BaseActivity {
    /**
     * Both amount labels show this value, but the request in studentRechargeDiscredit carries only
     * payType. Being static, whatever value it holds when initData runs is what gets shown.
     */
    public static double rechargeMoney = 60;
    /**
     * onViewClicked stores one of these in PayStyle, which is sent as payType.
     */
    private static final int ALIPAY=1,WECHAT_PAY=2;
    @BindView(R.id.phoneNumberTv)
    TextView phoneNumberTv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.moneyTv)
    TextView moneyTv;
    @BindView(R.id.img_1)
    ImageView img1;
    @BindView(R.id.choose_wechat)
    ImageView choose_wechat;
    @BindView(R.id.ll_wechat)
    RelativeLayout ll_wechat;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.img_2)
    ImageView img2;
    @BindView(R.id.choose_alipay)
    ImageView choose_alipay;
    @BindView(R.id.ll_alipay)
    RelativeLayout ll_alipay;
    @BindView(R.id.sureMoneyTv)
    TextView sureMoneyTv;
    @BindView(R.id.sureTv)
    TextView sureTv;
    @BindView(R.id.chooseIv)
    ImageView chooseIv;
    @BindView(R.id.protocolTv)
    TextView protocolTv;
    
    /**
     * Starts accepted; the chooseIv tap toggles it, and the confirm button refuses to submit while
     * it is false.
     */
    private boolean agreeProtocol=true;
    /**
     * A payment row counts as selected when its tag is non-null; the code only ever tests the tag
     * against null, never its content.
     */
    private String TAG_CHECKED = "1";

    /**
     * 0 means no method chosen, which blocks submission; otherwise it holds ALIPAY or WECHAT_PAY.
     */
    private int PayStyle = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    public String titleName() {
        return "充值";
    }

    @Override
    protected void initData() {
        phoneNumberTv.setText(SPUtil.getUserPhone());
        nameTv.setText("(账户绑定号码)" + SPUtil.getUserName());
        // Concatenating a double gives its decimal form, so the default 60 shows as "60.0" here
        // and "60.0元" below.
        moneyTv.setText(rechargeMoney + "");
        sureMoneyTv.setText(rechargeMoney + "元");
    }

    @OnClick({R.id.ll_wechat, R.id.ll_alipay,R.id.sureTv, R.id.chooseIv, R.id.protocolTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chooseIv:
                // Flips the flag and swaps the checkbox icon so the picture always matches
                // agreeProtocol.
                if (agreeProtocol) {
                    agreeProtocol = false;
                    chooseIv.setImageResource(R.mipmap.iv_add_no_choose);
                } else {
                    agreeProtocol = true;
                    chooseIv.setImageResource(R.mipmap.iv_add_choose);
                }
                break;
            case R.id.ll_alipay://支付宝
                // Selecting Alipay clears the WeChat tag and icon, so at most one row is tagged
                // and PayStyle matches it. Tapping the selected row again resets PayStyle to 0.
                // The other icon is already unselected, so it is left alone.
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
            case R.id.ll_wechat://微信
                // Mirror of the Alipay branch: selecting WeChat unselects Alipay, and a second tap
                // deselects WeChat and resets PayStyle to 0.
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
            case R.id.protocolTv:
                // The page type goes through a static field, not the launch call, so it is
                // assigned before the activity is started.
                WebShowActivity.WEB_SHOW_TYPE = WebShowActivity.WEB_RECHARGE_PROTOCOL;
                intentActivity(WebShowActivity.class);
                break;
            case R.id.sureTv://充值
                // The protocol is checked first, so with neither condition met the user sees only
                // the protocol toast.
                if (agreeProtocol) {//同意协议才可以提交
                    if (PayStyle != 0) {
                        studentRechargeDiscredit();
                    } else {
                        showToast("请先选择支付方式");
                    }
                }else {
                    showToast("充值前必须同意充值协议");
                }
                break;
        }
    }

    private void studentRechargeDiscredit() {
        Map<String, String> map = new HashMap<>();
        // Sent as a string, e.g. Alipay gives "1" and WeChat gives "2"; the amount is not part of
        // the request.
        map.put("payType", PayStyle + "");
        Observable<HttpResult<RelieveDiscreditResult>> observable = ApiFactory.getEducationApiSingleton()
                .studentRecharge(SPUtil.getToken(), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<RelieveDiscreditResult>(this) {
            @Override
            protected void _onNext(RelieveDiscreditResult relieveDiscreditResult) {
                // A null result ends silently, with no toast and no payment launched.
                if (relieveDiscreditResult != null) {
                    // PayStyle is read when the response arrives, not when the request was sent.
                    if (PayStyle == WECHAT_PAY) {
                        WeChatPayInfo wcp = relieveDiscreditResult.getWeChatPayInfo();
                        if (wcp != null) {
                            // Marks this WeChat payment as a recharge in shared state before the
                            // SDK is launched.
                            Constant.PAY_SCENE_FOR_WX = Constant.WX_PAY_FOR_RECHARGE;
                            WXPayUtils.WXPayBuilder wxPayBuilder = new WXPayUtils.WXPayBuilder();
                            // Every field, sign included, is copied unchanged from the server's
                            // WeChatPayInfo.
                            wxPayBuilder.setAppId(wcp.getAppid()).setPartnerId(wcp.getPartnerid()).setPrepayId(wcp.getPrepayid())
                                    .setPackageValue(wcp.getPackageValue()).setNonceStr(wcp.getNoncestr()).setTimeStamp(wcp.getTimestamp()).
                                    setSign(wcp.getSign()).build().toWXPayNotSign(RechargeActivity.this);
                        } else {
                            RechargeActivity.this.showToast("支付失败，请稍后重试");
                        }
                    } else if (PayStyle == ALIPAY) {
                        // Kept in a field because the Runnable in toAliPay reads orderInfo from
                        // another thread.
                        RechargeActivity.this.orderInfo = relieveDiscreditResult.getAliPayPrepayId();
                        // A null or empty order string gives the failure toast instead of opening
                        // Alipay.
                        if (!Validators.isEmpty(RechargeActivity.this.orderInfo)) {
                            RechargeActivity.this.toAliPay();
                        } else {
                            RechargeActivity.this.showToast("支付失败，请稍后重试");
                        }
                    }
                }
            }

            @Override
            protected void _onError(String message) {
                RechargeActivity.this.showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * Used as msg.what to tag Alipay results posted from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2 in toAliPay.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than the string "9000", including null, takes the failure
                    // branch.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Posts a plain String event before closing, so subscribers to String
                        // events receive "refresh".
                        EventBus.getDefault().post("refresh");
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Other message codes are ignored.
                default:
                    break;
            }
        }
    };
    /**
     * Filled from the server response in _onNext just before toAliPay is called.
     */
    private String orderInfo;

    /**
     * 支付宝支付
     */
    private void toAliPay() {
        // payV2 blocks until the user leaves the Alipay flow, so it runs off the main thread and
        // hands its result back as a Message.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // Each confirmed Alipay payment starts a new thread; none is reused.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
