/*
 * Shows a two-tab login screen: a password tab and an SMS-code tab held in a ViewPager, with a
 * MagicIndicator title strip kept in step with the pager. The sign-in button reads the phone and
 * the password or code from whichever fragment is on screen, checks them, and sends a login
 * request. A reply with a non-empty NIM token is saved through SPUtil and leads to IndexActivity.
 * The register and forgot-password screens are started for a result, and the phone and password
 * they return are filled back into the password tab. A second back press within two seconds closes
 * the screen.
 */
package com.cydetro.jiwen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.jaeger.library.StatusBarUtil;
import com.liveaa.livemeeting.sdk.biz.core.ABCLiveSDK;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.LoginResult;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import rx.Observable;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.de_login_register)
    TextView mRegister;
    @BindView(R.id.de_login_forgot)
    TextView forgetPassword;
    @BindView(R.id.de_login_sign)
    Button mConfirm;

    @BindView(R.id.flagIv)
    ImageView flagIv;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * fragmentList and titleList are index-aligned: position 0 is the PasswordFragment and
     * position 1 the PhoneCodeLoginFragment. onClick and onActivityResult cast by these positions,
     * so reordering either list breaks those casts.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    /**
     * Reset on each sign-in click and then read by login(), which sends the phone plus only the
     * field that matches the chosen tab.
     */
    private String phoneString, passwordString, verifyCode;
    /**
     * Set by the first back press and cleared by the handler 2000 ms later, so only a second press
     * inside that window finishes the activity.
     */
    private boolean backPressed;//是否点击了返回键
    private Handler handler = new Handler();//用来延迟发送任务

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login_new;
    }

    @Override
    public String titleName() {
        return null;
    }

    @Override
    protected void initData() {
        StatusBarUtil.setColor(this, Color.parseColor("#2F6097"), 100);
        setHeadVisibility(View.GONE);
        initView();
    }

    /**
     * 该方法初始化控件和设置中心显示内容.
     */
    private void initView() {
        forgetPassword.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mRegister.setOnClickListener(this);

        // Both lists are cleared before they are filled, so a repeated call leaves two entries in
        // each list instead of four.
        titleList.clear();
        titleList.add("账号密码登录");
        titleList.add("手机快捷登录");

        fragmentList.clear();
        PasswordFragment passwordFragment = new PasswordFragment();
        // Swaps the eye icon in flagIv as the password field gains focus (closed eyes) or loses it
        // (open eyes).
        passwordFragment.setListener(new PasswordFragment.OnPasswordFocusChangedListener() {
            @Override
            public void passwordEtFocus(boolean hasFocus) {
                if (hasFocus) {
                    flagIv.setImageResource(R.mipmap.iv_login_close_eyes);
                } else {
                    flagIv.setImageResource(R.mipmap.iv_login_show_eyes);
                }
            }
        });
        PhoneCodeLoginFragment codeLoginFragment = new PhoneCodeLoginFragment();
        fragmentList.add(passwordFragment);
        fragmentList.add(codeLoginFragment);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode on, the titles share the width of the strip rather than scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(LoginActivity.this, R.color.text_gray_9));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(LoginActivity.this, R.color.common_app_color));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                colorTransitionPagerTitleView.setText(titleList.get(index));
                // index is final, so each title's listener keeps its own position; tapping title 1
                // moves the pager to the code tab.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(0);
                indicator.setColors(ContextCompat.getColor(LoginActivity.this, R.color.common_app_color));
                indicator.setLineHeight(6);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);

        // getItem returns the instances already held in fragmentList, so onClick reads the same
        // fragment objects the pager shows. The count comes from titleList, which must stay the
        // same length as fragmentList.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return titleList.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });
        // Forwards the pager's scroll and page-change events to the indicator, so the highlighted
        // title follows swipes as well as taps.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.de_login_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                // Request code 1 means register and 2 means forgot password; onActivityResult
                // branches on these same numbers.
                startActivityForResult(intent, 1);
                break;
            case R.id.de_login_forgot:
                intent = new Intent(this, ForgetPasswordActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.de_login_sign:
                // Cleared first, so nothing from an earlier click is carried into this attempt.
                phoneString = "";
                passwordString = "";
                verifyCode = "";
                // Page 0 is the password tab; any other page is treated as the code tab.
                if (viewPager.getCurrentItem() == 0) {
                    PasswordFragment passwordFragment = (PasswordFragment) fragmentList.get(viewPager.getCurrentItem());
                    phoneString = passwordFragment.getPhoneNumber();
                    passwordString = passwordFragment.getPassword();
                    // The checks run in order, and the first that fails shows its toast and
                    // returns before any request is sent. For example, an empty phone with an
                    // empty password shows only the phone message.
                    if (TextUtils.isEmpty(phoneString)) {
                        showToast(getString(R.string.phone_number_is_null));
                        return;
                    }
                    if (TextUtils.isEmpty(passwordString)) {
                        showToast(getString(R.string.password_is_null));
                        return;
                    }
                    // Any space anywhere rejects the password; "ab c" stops here, while "abc" goes
                    // on to login(false).
                    if (passwordString.contains(" ")) {
                        showToast(getString(R.string.password_cannot_contain_spaces));
                        return;
                    }
                    login(false);
                } else {
                    PhoneCodeLoginFragment phoneCodeLoginFragment = (PhoneCodeLoginFragment) fragmentList.get(viewPager.getCurrentItem());
                    phoneString = phoneCodeLoginFragment.getPhoneNumber();
                    verifyCode = phoneCodeLoginFragment.getCode();
                    if (TextUtils.isEmpty(phoneString)) {
                        showToast(getString(R.string.phone_number_is_null));
                        return;
                    }
                    if (TextUtils.isEmpty(verifyCode)) {
                        showToast(getString(R.string.code_is_null));
                        return;
                    }
                    login(true);
                }
                break;
        }
    }

    /**
     * 该方法用于用户登陆.
     */
    private void login(boolean loginByCode) {
        // The form always holds phone and resetStatus "1", plus either verifyCode (code login) or
        // password (password login), never both.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneString);
        if (loginByCode) {
            map.put("verifyCode", verifyCode);
        } else {
            map.put("password", passwordString);
        }
        map.put("resetStatus", "1");
        Observable<HttpResult<LoginResult>> observable = ApiFactory.getEducationApiSingleton().studentLogin(map);
        // The activity is the subscriber's context. The reply arrives in _onNext and failures
        // arrive as a message in _onError.
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<LoginResult>(this) {
            @Override
            protected void _onNext(LoginResult loginResult) {
                if (loginResult != null) {
                    // Success needs both a non-null result and a non-empty NIM token; if either is
                    // missing, data_is_wrong is shown and the user stays on this screen.
                    if (!Validators.isEmpty(loginResult.getNIMToken())) {
                        // The alias is "s" followed by the student id, so id 42 gives "s42". The
                        // sequence number is a random int from 0 up to Integer.MAX_VALUE - 1,
                        // because Math.random() is below 1.
                        JPushInterface.setAlias(mContext, (int) (Math.random() * Integer.MAX_VALUE), "s" + loginResult.getStudentId());
                        // Each reply field is stored under its own key for other screens to read,
                        // and the NIM token is stored last.
                        SPUtil.stringIn("TOKEN", loginResult.getToken());
                        SPUtil.stringIn("USER_ID", loginResult.getStudentId());
                        SPUtil.stringIn("USER_NAME", loginResult.getStudentRealName());
                        SPUtil.stringIn("PHONE", loginResult.getStudentPhone());
                        SPUtil.stringIn("invite_code", loginResult.getInviteCode());
                        SPUtil.stringIn("USER_HEAD_URL", loginResult.getStudentHeadImage());
                        SPUtil.stringIn("NIM_TOKEN", loginResult.getNIMToken());
                        // The ABCLiveSDK token is read back through SPUtil.getBSToken after the
                        // values above are written. finish() then removes this screen, so going
                        // back from IndexActivity does not return to it.
                        intentActivity(IndexActivity.class);

                        ABCLiveSDK.getInstance(LoginActivity.this).initToken(SPUtil.getBSToken());
                        finish();
                    } else {
                        showToast(getString(R.string.data_is_wrong));
                    }
                } else {
                    showToast(getString(R.string.data_is_wrong));
                }
            }

            @Override
            protected void _onError(String message) {
                // The message from the HTTP layer is shown as given.
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The forgot-password result fills both fields without checks. setPhomeNumer skips an
        // empty phone, but setPassword writes whatever arrives.
        if (requestCode == 2 && data != null) {
            String phone = data.getStringExtra("phone");
            String password = data.getStringExtra("password");
            PasswordFragment passwordFragment = (PasswordFragment) fragmentList.get(0);
            passwordFragment.setPhomeNumer(phone);
            passwordFragment.setPassword(password);
        } else if (data != null && requestCode == 1) {
            String phone = data.getStringExtra("phone");
            String password = data.getStringExtra("password");
            String nickname = data.getStringExtra("nickname");
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(nickname)) {
                PasswordFragment passwordFragment = (PasswordFragment) fragmentList.get(0);
                passwordFragment.setPhomeNumer(phone);
                passwordFragment.setPassword(password);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The first press shows the hint and arms the flag; a press within the next 2000 ms sees
        // the flag set and finishes the activity.
        if (backPressed) {
            finish();
        } else {
            showToast("再按一次退出");
            backPressed = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
