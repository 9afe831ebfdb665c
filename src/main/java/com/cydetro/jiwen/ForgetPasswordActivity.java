/*
 * Resets a forgotten password: the user types a phone number, requests an SMS code, then enters
 * that code and a new password twice. A TextWatcher on the phone box unlocks the get-code button
 * only for an 11-character value that passes AMUtils.isMobile, and records it in phone. Tapping
 * get-code starts a 60-second DownTimer whose onTick and onFinish callbacks lock and restore the
 * button, while sendCode requests the SMS. A 4-character code enables the confirm button, whose
 * click validates every field before forgrtPwd calls resetPassword. On success the screen hands
 * the phone and new password back with result code 1002 and finishes.
 */
package com.cydetro.jiwen;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.SmsResult;
import com.cydetro.jiwen.util.AMUtils;
import com.cydetro.jiwen.util.Constant;
import com.cydetro.jiwen.util.Validators;
import com.cydetro.jiwen.util.downtime.DownTimer;
import com.cydetro.jiwen.util.downtime.DownTimerListener;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 功能：忘记密码页面
 */

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, DownTimerListener {

    private EditText mPhone;
    private EditText mCode;
    private Button mGetCode;
    private Button mOK;
    private EditText mPassword1;
    private EditText mPassword2;
    /**
     * Holds the last value that passed the 11-character isMobile check. It stays null until one
     * does and is not cleared when the text changes later. sendCode and the reply Intent use it,
     * while forgrtPwd sends the text box contents.
     */
    private String phone;
    /**
     * mIvNew and mIvConfirm are ButterKnife-bound, not looked up in initView, yet initView
     * attaches listeners to them, so binding must already be done when initData runs.
     */
    @BindView(R.id.iv_new_hide)
    ImageView mIvNew;
    @BindView(R.id.iv_confirm_hide)
    ImageView mIvConfirm;

    /**
     * Result code passed to setResult after a successful reset, together with phone and password
     * extras for the launching screen.
     */
    private static final int CHANGE_PASSWORD_BACK = 1002;
    /**
     * One timer for the screen. It is restarted on each get-code tap and stopped in sendCode's
     * error path and in onDestroy.
     */
    private DownTimer downTimer = new DownTimer();

    boolean isHide = true;           //新密码是否隐藏
    boolean isConfirmHide = true;      //再次确认密码是否隐藏

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_forget;
    }

    @Override
    public String titleName() {
        return "忘记密码";
    }

    @Override
    protected void initData() {
        initView();
    }

    private void initView() {
        // Unlike the change-password screen, the phone is typed here, so the watcher below decides
        // when get-code may be used.
        mPhone = (EditText) this.findViewById(R.id.forget_phone);
        mCode = ((EditText) this.findViewById(R.id.forget_code));
        mPassword1 = (EditText) this.findViewById(R.id.forget_password);
        mPassword2 = (EditText) this.findViewById(R.id.forget_password1);
        mGetCode = (Button) this.findViewById(R.id.forget_getcode);
        mOK = (Button) this.findViewById(R.id.forget_button);
        mGetCode.setOnClickListener(this);
        mOK.setOnClickListener(this);
        mIvNew.setOnClickListener(this);
        mIvConfirm.setOnClickListener(this);
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 11 is checked. An 11-character value that fails isMobile
                // shows a toast and locks the get-code button, also when it replaced a valid number.
                if (s.length() == 11) {
                    if (AMUtils.isMobile(s.toString().trim())) {
                        // Stores the trimmed box text. The length test above counted the untrimmed
                        // value.
                        phone = mPhone.getText().toString().trim();
                        // Besides onFinish, this is the only place that makes get-code clickable.
                        mGetCode.setClickable(true);
                        AMUtils.onInactive(mContext, mPhone);
                        mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
                    } else {
                        mGetCode.setClickable(false);
                        mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
                        Toast.makeText(mContext, R.string.Illegal_phone_number, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    //11位手机号，需要根据规则判断有效手机号，给 获取按钮添加有效和无效两种背景
                    mGetCode.setClickable(false);
                    // Any other length, such as 10 or 12, greys out and locks the button.
                    mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCode.addTextChangedListener(new TextWatcher() {
                                         @Override
                                         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                         }

                                         @Override
                                         public void onTextChanged(CharSequence s, int start, int before, int count) {
                                             // Exactly 4 characters enables the confirm button.
                                             // Any other length leaves its state unchanged, so
                                             // deleting a digit afterwards does not disable it
                                             // again. The click checks only that the code is
                                             // non-empty.
                                             if (s.length() == 4) {
                                                 AMUtils.onInactive(mContext, mCode);
                                                 mOK.setClickable(true);
                                                 mOK.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
                                             }
                                         }

                                         @Override
                                         public void afterTextChanged(Editable s) {
                                         }
                                     }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_button:
                // The checks run in this order and stop at the first failure with one toast, so
                // forgrtPwd is called only when every check passes.
                if (TextUtils.isEmpty(mPhone.getText().toString())) {
                    showToast(getString(R.string.phone_number_is_null));
                    return;
                }
                if (TextUtils.isEmpty(mCode.getText().toString())) {
                    showToast(getString(R.string.code_is_null));
                    return;
                }
                if (TextUtils.isEmpty(mPassword1.getText().toString())) {
                    showToast(getString(R.string.password_is_null));
                    return;
                }
                // Length counts the raw text including spaces, so 6 to 16 inclusive pass: 5
                // characters fail, 16 pass and 17 fail.
                if (!(mPassword1.length() >= 6 && mPassword1.length() <= 16)) {
                    showToast(getString(R.string.passwords_invalid));
                    return;
                }
                if (TextUtils.isEmpty(mPassword2.getText().toString())) {
                    showToast(getString(R.string.confirm_password));
                    return;
                }
                // Exact comparison of the untrimmed strings, so a trailing space in only one box
                // fails.
                if (!mPassword2.getText().toString().equals(mPassword1.getText().toString())) {
                    showToast(getString(R.string.passwords_do_not_match));
                    return;
                }
                forgrtPwd();
                break;
            case R.id.forget_getcode:
                // This checks the text box, but sendCode sends the phone field that the watcher
                // recorded.
                if (TextUtils.isEmpty(mPhone.getText().toString().trim())) {
                    showToast(getString(R.string.phone_number_is_null));
                    return;
                }
                // The 60 000 ms countdown starts before the request; a failed send ends it at once.
                downTimer.setListener(this);
                downTimer.startDown(60 * 1000);
                sendCode();
                break;
            case R.id.iv_new_hide:
                String pwd1 = mPassword1.getText().toString().trim();
                // Starts true (masked). Each tap flips it first, and both icon and transformation
                // are then chosen from the new value, so they stay in step.
                isHide = !isHide;

                if (isHide) {
                    mIvNew.setImageResource(R.mipmap.forgetpwd_hide);
                    //把文本隐藏
                    mPassword1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mIvNew.setImageResource(R.mipmap.forgetpwd_show);
                    //把文本显示
                    mPassword1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                /**
                 * 切换新密码输入框的密文和明文时，如果密码框里有内容，不管是否已有光标，都给设置一个新的光标
                 */
                if (!Validators.isEmpty(pwd1)) {
                    mPassword1.setSelection(pwd1.length());
                }
                break;
            case R.id.iv_confirm_hide:
                String pwd2 = mPassword2.getText().toString().trim();
                isConfirmHide = !isConfirmHide;

                if (isConfirmHide) {
                    mIvConfirm.setImageResource(R.mipmap.forgetpwd_hide);
                    //把文本隐藏
                    mPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mIvConfirm.setImageResource(R.mipmap.forgetpwd_show);
                    //把文本显示
                    mPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                /**
                 * 切换确认密码输入框的密文和明文时，如果密码框里有内容，不管是否已有光标，都给设置一个新的光标
                 */
                if (!Validators.isEmpty(pwd2)) {
                    mPassword2.setSelection(pwd2.length());
                }
                break;
            default:
                break;

        }
    }

    /**
     * Posts the SMS request with the recorded phone. Success needs no action because the countdown
     * is already running. On error it stops the timer, calls onFinish to re-enable the button at
     * once, and shows the server message.
     */
    private void sendCode() {
        Map<String, String> map = new HashMap<>();
        map.put("method", Constant.FORGET_PWD_CODE_METHOD);
        map.put("phone", phone);
        Observable<HttpResult<SmsResult>> observable = ApiFactory.getEducationApiSingleton().sendMsg(map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<SmsResult>(this) {
            @Override
            protected void _onNext(SmsResult smsResult) {

            }

            @Override
            protected void _onError(String message) {
                downTimer.stopDown();
                onFinish();
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    /**
     * Rereads phone, new password and code from the views that onClick just validated. On error it
     * only toasts and keeps the screen open with all input intact.
     */
    private void forgrtPwd() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", mPhone.getText().toString());
        map.put("password", mPassword1.getText().toString());
        map.put("vCode", mCode.getText().toString());
        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().resetPassword(map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
            @Override
            protected void _onNext(Void aVoid) {
                // The reply carries the recorded phone and the first password box. It is set
                // before finish so the caller receives it with code 1002.
                Intent data = new Intent();
                data.putExtra("phone", phone);
                data.putExtra("password", mPassword1.getText().toString());
                setResult(CHANGE_PASSWORD_BACK, data);

                showToast("更改成功");
                finish();
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder: 59 500 ms shows "59s" and 999 ms shows "0s".
        mGetCode.setText((millisUntilFinished / 1000) + "s");
        mGetCode.setClickable(false);
        // Reapplied on every tick, so the button stays locked and gray for the whole countdown.
        mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
    }

    @Override
    public void onFinish() {

        // Restores the label, clickability and blue background. sendCode's error path also calls
        // this directly.
        mGetCode.setText(R.string.get_code);
        mGetCode.setClickable(true);
        mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
    }

    @Override
    public void onMinTick(String tick) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        downTimer.stopDown();
    }


}
