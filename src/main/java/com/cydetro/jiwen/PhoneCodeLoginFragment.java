/*
 * Runs the SMS-code login tab, made up of a phone field, a get-code button and a code field.
 * Typing an 11-character phone that AMUtils.isMobile accepts unlocks the button, and any other
 * length locks it again. Clicking the button with a non-blank phone starts a 60-second DownTimer
 * and requests a code through sendCode. Each tick shows the seconds left and keeps the button
 * locked, and onFinish restores it. The activity reads the typed phone and code through
 * getPhoneNumber and getCode, and onDestroy stops the timer.
 */
package com.cydetro.jiwen;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.cydetro.jiwen.base.BaseFragment;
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

public class PhoneCodeLoginFragment extends BaseFragment {

    @BindView(R.id.phoneEt)
    EditText phoneEt;
    @BindView(R.id.getCodeBtn)
    Button getCodeBtn;
    @BindView(R.id.codeEt)
    EditText codeEt;

    /**
     * Created in initData and stopped in onDestroy; the null check there covers a fragment
     * destroyed before initData ran.
     */
    private DownTimer downTimer;


    @Override
    protected void initData() {
        downTimer = new DownTimer();
        downTimer.setListener(new DownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button may already be unbound when a tick arrives, so each callback checks
                // it first.
                if (getCodeBtn != null) {
                    // Integer division drops the fraction: 59400 ms left shows "59s".
                    getCodeBtn.setText(millisUntilFinished / 1000L + "s");
                    getCodeBtn.setClickable(false);
                    getCodeBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.rs_select_btn_gray));
                }
            }

            @Override
            public void onMinTick(String min) {

            }

            @Override
            public void onFinish() {
                if (getCodeBtn != null) {
                    getCodeBtn.setText(R.string.get_code);
                    getCodeBtn.setClickable(true);
                    getCodeBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.rs_select_btn_blue));
                }
            }
        });
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 11 is tested. At length 11 an invalid number shows a
                // toast and leaves the button's state unchanged, and every other length locks the
                // button.
                if (s.length() == 11) {
                    if (AMUtils.isMobile(s.toString().trim())) {
                        getCodeBtn.setClickable(true);
                        AMUtils.onInactive(getActivity(), phoneEt);
                        getCodeBtn.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.rs_select_btn_blue));
                    } else {
                        Toast.makeText(getActivity(), R.string.Illegal_phone_number,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getCodeBtn.setClickable(false);
                    getCodeBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.rs_select_btn_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching exactly 4 characters calls AMUtils.onInactive on the code field.
                if (s.length() == 4) {
                    AMUtils.onInactive(getActivity(), codeEt);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A phone made only of spaces counts as blank after trimming and shows the same
                // toast as an empty one.
                if (TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
                    showToast(getString(R.string.phone_number_is_null));
                } else {
                    // The countdown starts before the request, so the button locks at once; 60 *
                    // 1000 is 60000 ms.
                    downTimer.startDown(60 * 1000l);
                    sendCode();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downTimer != null) {
            downTimer.stopDown();
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_phone_code;
    }

    private void sendCode() {
        Map<String, String> map = new HashMap<>();
        // Sends the phone as typed, untrimmed, together with the LOGIN_WITH_CODE method name.
        map.put("method", Constant.LOGIN_WITH_CODE);
        map.put("phone", phoneEt.getText().toString());
        Observable<HttpResult<SmsResult>> observable = ApiFactory.getEducationApiSingleton().sendMsg(map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<SmsResult>(getActivity()) {
            @Override
            protected void _onNext(SmsResult smsResult) {

            }

            @Override
            protected void _onError(String message) {
                // no code was sent: a countdown of 0 ends at once and its onFinish unlocks the button
                downTimer.startDown(0);
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    /**
     * Returns the raw text, untrimmed; the activity checks only that it is non-empty.
     */
    public String getPhoneNumber() {
        return phoneEt.getText().toString();
    }

    public String getCode() {
        return codeEt.getText().toString();
    }
}
