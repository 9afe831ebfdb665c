/*
 * Drives sign-up in two requests: a code request tied to a 60-second countdown that locks its
 * button, and a register request sent only after the form passes its checks. The activity is both
 * click listener and DownTimerListener, so onClick, onTick and onFinish share the view fields set
 * in initData. Both requests go through HttpUtil with lifecycleSubject and the DESTROY event that
 * BaseActivity.onDestroy emits on it. Errors from either request show as a toast.
 */
package com.cydetro.jiwen;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.SmsResult;
import com.cydetro.jiwen.util.AMUtils;
import com.cydetro.jiwen.util.Constant;
import com.cydetro.jiwen.util.downtime.DownTimer;
import com.cydetro.jiwen.util.downtime.DownTimerListener;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 功能：注册页面. On success it returns phone, password and nickname to LoginActivity, which fills
 * the password tab with them.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, DownTimerListener {

    private EditText mPhone;
    private EditText mCode;
    private EditText mNickname;
    private EditText mPassword;
    private Button mGetCode;
    private Button mOK;
    /**
     * Replaced on each code request; onDestroy stops whichever instance is current.
     */
    private DownTimer downTimer;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public String titleName() {
        return "注册";
    }

    @Override
    protected void initData() {
        mPhone = (EditText) findViewById(R.id.register_phone);
        mCode = (EditText) findViewById(R.id.register_code);
        mNickname = (EditText) findViewById(R.id.register_nickname);
        mPassword = (EditText) findViewById(R.id.register_password);
        mGetCode = (Button) findViewById(R.id.register_getcode);
        mOK = (Button) findViewById(R.id.register_button);
        // Both buttons share onClick, which switches on the view id.
        mGetCode.setOnClickListener(this);
        mOK.setOnClickListener(this);
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks run only at exactly 11 characters. At 11, a number that AMUtils.isMobile
                // accepts enables and colours the code button and calls AMUtils.onInactive on the
                // phone field, while a rejected one shows a toast and leaves the button as it was.
                // At any other length the button is disabled and greyed.
                if (s.length() == 11) {
                    if (AMUtils.isMobile(s.toString().trim())) {
                        mGetCode.setClickable(true);
                        AMUtils.onInactive(mContext, mPhone);
                        mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
                    } else {
                        Toast.makeText(mContext, R.string.Illegal_phone_number, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mGetCode.setClickable(false);
                    mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_getcode:
                // Checked again on click, so an invalid number returns before a timer starts or a
                // request is sent.
                if (!AMUtils.isMobile(mPhone.getText().toString().trim())) {
                    showToast(getString(R.string.Illegal_phone_number));
                    return;
                }
                downTimer = new DownTimer();
                downTimer.setListener(this);
                // 60 * 1000 ms gives a one-minute lock: onTick disables the button on each tick
                // and onFinish re-enables it.
                downTimer.startDown(60 * 1000);
                sendCode();
                break;
            case R.id.register_button:
                // Checks run in this order and stop at the first failure, each with its own toast.
                // Here the phone is checked only for being non-empty, not for its format.
                if (TextUtils.isEmpty(mPhone.getText().toString().trim())) {
                    showToast(getString(R.string.phone_number_is_null));
                    return;
                }
                if (TextUtils.isEmpty(mCode.getText().toString())) {
                    showToast(getString(R.string.code_is_null));
                    return;
                }
                if (TextUtils.isEmpty(mNickname.getText().toString().trim())) {
                    showToast(getString(R.string.nickname_is_null));
                    return;
                }
                if (TextUtils.isEmpty(mPassword.getText().toString())) {
                    showToast(getString(R.string.password_is_null));
                    return;
                }
                // Spaces are tested before length, so a password such as "ab cdefg" reports
                // spaces, not length.
                if (mPassword.getText().toString().contains(" ")) {
                    showToast(getString(R.string.password_cannot_contain_spaces));
                    return;
                }
                // Length is counted on the untrimmed text: 6 and 16 characters pass, 5 or 17 fail.
                if (!(mPassword.length() >= 6 && mPassword.length() <= 16)) {
                    showToast(getString(R.string.passwords_invalid));
                    return;
                }
                register();
                break;
            default:
                break;
        }
    }

    private void sendCode() {
        Map<String, String> map = new HashMap<>();
        // The code request carries only the method constant and the trimmed phone.
        map.put("method", Constant.REGISTER_CODE_METHOD);
        map.put("phone", mPhone.getText().toString().trim());
        Observable<HttpResult<SmsResult>> observable = ApiFactory.getEducationApiSingleton().sendMsg(map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<SmsResult>(this) {
            // Nothing is done on success; the running countdown is the only visible feedback.
            @Override
            protected void _onNext(SmsResult smsResult) {

            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    private void register() {
        // Values are captured once as finals, so the result Intent carries exactly what was sent
        // even if the fields change while the request runs. Phone and nickname are trimmed;
        // password and code are not.
        final String phone = mPhone.getText().toString().trim();
        final String password = mPassword.getText().toString();
        final String nickname = mNickname.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("nickname", nickname);
        map.put("verifyCode", mCode.getText().toString());
        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().studentRegister(map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
            @Override
            protected void _onNext(Void aVoid) {
                Intent data = new Intent();
                data.putExtra("phone", phone);
                data.putExtra("password", password);
                data.putExtra("nickname", nickname);
                // RESULT_OK and the three extras are set before finish() so the caller receives
                // them in onActivityResult.
                setResult(RESULT_OK, data);
                showToast("注册成功");
                finish();
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Present only after a code was requested; stopping it ends further onTick and onFinish
        // calls on this screen's views.
        if (downTimer != null) {
            downTimer.stopDown();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division gives whole seconds, so 59 500 ms shows "59s".
        mGetCode.setText((millisUntilFinished / 1000) + "s");
        mGetCode.setClickable(false);
        mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
    }

    @Override
    public void onFinish() {
        mGetCode.setText(R.string.get_code);
        mGetCode.setClickable(true);
        mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
    }

    @Override
    public void onMinTick(String tick) {

    }
}
