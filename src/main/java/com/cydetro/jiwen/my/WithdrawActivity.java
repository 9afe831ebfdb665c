/*
 * Shows the user's withdrawable balance, binds an Alipay account and submits withdrawal requests.
 * On start, getAliPayBindStatus loads the balance and bind state into moneyTotal and
 * aliPayBindState, which the submit and "all" handlers then read. Binding goes through
 * getAliAuthSignStr, which has the server sign a request string, then toAliAuth on a worker
 * thread, then mHandler back on the main thread, and finally updateAliPayBindInfo with the
 * returned auth code. A successful withdrawal reloads the status so the shown balance and
 * moneyTotal match the server again.
 */
package com.cydetro.jiwen.my;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.AuthTask;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.AliAuthSignResult;
import com.cydetro.jiwen.http.result.AliPayBindInfo;
import com.cydetro.jiwen.http.result.AliPayBindStatus;
import com.cydetro.jiwen.http.result.AuthResult;
import com.cydetro.jiwen.ui.widgets.LoadWhitDialog;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * 余额提现
 */
public class WithdrawActivity extends BaseActivity {
    @BindView(R.id.txt_money)
    TextView txt_money;
    @BindView(R.id.txt_all)
    TextView txt_all;
    @BindView(R.id.edit_money)
    EditText edit_money;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.rl_no_bind)
    RelativeLayout rl_no_bind;
    @BindView(R.id.rl_bind)
    RelativeLayout rl_bind;
    @BindView(R.id.txt_tired)
    TextView txt_tired;
    @BindView(R.id.txt_change)
    TextView txt_change;
    @BindView(R.id.img_alipay)
    ImageView img_alipay;
    @BindView(R.id.txt_aliName)
    TextView txt_aliName;
    @BindView(R.id.txt_no)
    TextView txt_no;
    @BindView(R.id.txt_img_title)
    TextView txt_img_title;


    /**
     * Withdrawable amount as the server's string; it starts at "0" so the submit check can parse
     * it before the status call returns, and it may become null if the server sends no amount.
     */
    String moneyTotal = "0";
    /**
     * Written by getAliPayBindStatus and forced to 1 by a successful bind; submit refuses to
     * withdraw while it is 0.
     */
    int aliPayBindState = 0;  //支付宝绑定状态（0：未绑定  1：已绑定）
    /**
     * Message code linking the auth thread's message to its case in mHandler.
     */
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public String titleName() {
        return "提现";
    }

    @Override
    protected void initData() {
        // The dialog opened here is closed by the getAliPayBindStatus callbacks, because false is
        // passed below.
        LoadWhitDialog.show(this);
        mHeadRightText.setVisibility(View.VISIBLE);
        mHeadRightText.setText("规则");
        mHeadRightText.setTextColor(getResources().getColor(R.color.text_gray_9));
        getAliPayBindStatus(false);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为9000且result_code为200则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 用授权码更新绑定信息
                        if (!Validators.isEmpty(authResult.getAuthCode())){
                            updateAliPayBindInfo(authResult.getAuthCode());
                        }else {
                            showToast("授权失败");
                        }
                    } else {
                        showToast("授权失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @OnClick({R.id.submit, R.id.txt_tired, R.id.txt_change, R.id.text_right, R.id.txt_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A first bind and a change of account both run the same authorization flow.
            case R.id.txt_tired:
                getAliAuthSignStr();
                break;
            case R.id.txt_change:
                getAliAuthSignStr();
                break;
            case R.id.submit:
                // Until the status call returns, the state stays 0 and every submit stops here.
                if (aliPayBindState == 0) {
                    showToast("请先绑定支付宝账号");
                    return;
                }
                String count = edit_money.getText().toString().trim();
                if (Validators.isEmpty(count)) {
                    showToast("请输入您要提现的金额");
                    return;
                }
                // Input such as "12a" or "1e3" fails isNumber and stops here, before parseDouble
                // could throw.
                if (!isNumber(count)) {
                    showToast("请输入正确的金额格式");
                    return;
                }
                double input = Double.parseDouble(count);
                // Example: input "50.5" with moneyTotal "30" gives 50.5 > 30, so the user is told
                // to enter a smaller amount; "30" itself passes.
                double total = moneyTotal != null ? Double.parseDouble(moneyTotal) : 0;
                if (input > total) {
                    showToast("输入金额大于可取金额，请重新输入");
                    return;
                }
                // The trimmed text is sent as typed, so "50.50" reaches the server unchanged.
                userWithdraw(count);
                break;
            case R.id.text_right:
                new MaterialDialog.Builder(this)
                        .title("即问提现规则")
                        .content("1.您账户中可取金额为平台结算您七日前的金额。\n" +
                                "2.目前提现渠道仅限支付宝，其他渠道正在开通中，给您带来的不便敬请谅解。\n" +
                                "3.“即问”在法律允许范围内对本规则拥有解释权。")
                        .positiveText("确定")
                        .showListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                            }
                        })
                        .cancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        })
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        })
                        .show();
                break;
            case R.id.txt_all:
                // moneyTotal is null only when the status response had no amount; "0" is shown
                // instead.
                if (moneyTotal != null) {
                    edit_money.setText(moneyTotal);
                } else {
                    edit_money.setText("0");
                }
                break;
        }
    }


    /**
     * 获取支付宝绑定状态
     *
     * @param showDialog
     */
    private void getAliPayBindStatus(boolean showDialog) {
        // Loads balance and bind state; showDialog is true only for the reload after a withdrawal,
        // when initData's LoadWhitDialog is not open and must not be dismissed.
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.getUserId());
        Observable<HttpResult<AliPayBindStatus>> observable = ApiFactory.getEducationApiSingleton().getAliPayBindStatus(SPUtil.getToken(), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<AliPayBindStatus>(this) {
            @Override
            protected void _onNext(AliPayBindStatus result) {
                if (result != null) {
                    // Stored for the submit limit and the "all" button, and shown as the balance.
                    moneyTotal = result.getValidAmount();
                    txt_money.setText(result.getValidAmount());
                    aliPayBindState = result.getBindingStatus();
                    // Status 0 shows the unbound panel; any other value shows the bound panel with
                    // the optional avatar and nickname.
                    if (result.getBindingStatus() == 0) {
                        rl_no_bind.setVisibility(View.VISIBLE);
                        rl_bind.setVisibility(View.GONE);
                    } else {
                        rl_no_bind.setVisibility(View.GONE);
                        rl_bind.setVisibility(View.VISIBLE);
                        if (!Validators.isEmpty(result.getAlipayImage())) {
                            txt_img_title.setVisibility(View.VISIBLE);
                            img_alipay.setVisibility(View.VISIBLE);
                            ImageUtil.loadCircleImage(mContext, result.getAlipayImage(), img_alipay);
                        } else {
                            txt_img_title.setVisibility(View.GONE);
                            img_alipay.setVisibility(View.GONE);
                        }
                        if (!Validators.isEmpty(result.getAlipayName())) {
                            txt_aliName.setVisibility(View.VISIBLE);
                            txt_aliName.setText("昵称:" + result.getAlipayName());
                        } else {
                            txt_aliName.setVisibility(View.GONE);
                        }

                    }

                }
                // Closes the dialog opened in initData only on the first load, on success or on
                // error.
                if (!showDialog) {
                    LoadWhitDialog.dismiss(WithdrawActivity.this);
                }
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
                if (!showDialog) {
                    LoadWhitDialog.dismiss(WithdrawActivity.this);
                }
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, showDialog);
    }

    /**
     * 用户发起提现申请
     *
     * @param involveMoney
     */
    private void userWithdraw(String involveMoney) {
        // Sends the amount as a withdrawal request; on success it refreshes state rather than
        // working out the new balance locally.
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.getUserId());
        map.put("involveMoney", involveMoney);
        map.put("withdrawType", "1");
        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().userWithdraw(SPUtil.getToken(), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
            @Override
            protected void _onNext(Void value) {
                showToast("提现成功");
                // Posts the string "refresh" on the default EventBus for any subscriber listening
                // for it.
                EventBus.getDefault().post("refresh");
                // Passing true skips the LoadWhitDialog dismiss, since that dialog is not shown
                // for this reload.
                getAliPayBindStatus(true);
                // Clears the input so the same amount is not sent again by accident.
                edit_money.setText("");
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * 提交支付宝授权码，更新绑定信息
     *
     * @param aliPayAccessCode
     */
    private void updateAliPayBindInfo(String aliPayAccessCode) {
        // Sends the Alipay auth code to the server; the returned bind info fills the bound panel
        // directly, without reloading the status.
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.getUserId());
        map.put("aliPayAccessCode", aliPayAccessCode);
        Observable<HttpResult<AliPayBindInfo>> observable = ApiFactory.getEducationApiSingleton().updateAliPayBindInfo(SPUtil.getToken(), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<AliPayBindInfo>(this) {
            @Override
            protected void _onNext(AliPayBindInfo bindInfo) {
                if (bindInfo != null) {
                    // Only the bind state changes here; moneyTotal keeps the value from the last
                    // status load.
                    aliPayBindState = 1;
                    rl_no_bind.setVisibility(View.GONE);
                    rl_bind.setVisibility(View.VISIBLE);
                    if (!Validators.isEmpty(bindInfo.getAlipayImage())) {
                        txt_img_title.setVisibility(View.VISIBLE);
                        img_alipay.setVisibility(View.VISIBLE);
                        ImageUtil.loadCircleImage(mContext, bindInfo.getAlipayImage(), img_alipay);
                    } else {
                        txt_img_title.setVisibility(View.GONE);
                        img_alipay.setVisibility(View.GONE);
                    }
                    if (!Validators.isEmpty(bindInfo.getAlipayName())) {
                        txt_aliName.setVisibility(View.VISIBLE);
                        txt_aliName.setText("昵称:" + bindInfo.getAlipayName());
                    } else {
                        txt_aliName.setVisibility(View.GONE);
                    }
                    showToast("绑定成功");
                } else {
                    showToast("绑定失败");
                }
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * Examples: "12" passes through isInteger, "12.5" through isDouble, and "abc" fails both.
     */
    public static boolean isNumber(String str) {
        return WithdrawActivity.isInteger(str) || WithdrawActivity.isDouble(str);

    }

    /**
     * 是否是整数
     *
     * @param str
     * @return
     */
    public static boolean isInteger(String str) {
        // Accepts only strings Integer.parseInt takes, so "2147483648" overflows and returns
        // false; with no dot it also fails isDouble, so such an amount is rejected.
        boolean bool = false;

        try {
            Integer.parseInt(str);
            bool = true;
        } catch (NumberFormatException e) {

        }
        return bool;
    }

    /**
     * 是否是小数
     *
     * @param str
     * @return
     */
    public static boolean isDouble(String str) {
        boolean bool = false;

        try {
            Double.parseDouble(str);
            // Requiring a dot keeps forms like "1e3" or "Infinity", which parseDouble accepts,
            // from counting as decimals.
            if (str.contains(".")) {
                bool = true;
            }
        } catch (NumberFormatException e) {
        }
        return bool;
    }

    /**
     * 请求后台支付宝绑定授权参数
     */
    private void getAliAuthSignStr() {
        // Builds the authorization request with target_id taken from SPUtil.getBSUId(); the server
        // signs this string and returns it in getSignContent.
        String orginalStr = "apiname=com.alipay.account.auth&app_id=YOUR_ALIPAY_APP_ID&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=YOUR_ALIPAY_PID&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&" +
                "target_id="+SPUtil.getBSUId();
        Map<String, String> map = new HashMap<>();
        map.put("content", orginalStr);
        Observable<HttpResult<AliAuthSignResult>> observable = ApiFactory.getEducationApiSingleton().getAliPaySign(SPUtil.getToken(), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<AliAuthSignResult>(this) {
            @Override
            protected void _onNext(AliAuthSignResult result) {
                // The signed string goes straight to the Alipay SDK; the request itself is built
                // and signed outside the app.
                String signStr = result.getSignContent();
                toAliAuth(signStr);
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * 调用支付宝接口验证授权
     */
    private void toAliAuth(String infoStr) {
        // authV2 blocks until the user finishes in Alipay, so it runs on a new thread instead of
        // the UI thread.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask对象
                AuthTask authTask = new AuthTask(WithdrawActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(infoStr, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                // Hands the result map to mHandler, which reads it on the main thread in the
                // SDK_AUTH_FLAG case.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        // A new thread starts on each call, so repeated taps can run several authorizations at
        // once.
        authThread.start();
    }

}
