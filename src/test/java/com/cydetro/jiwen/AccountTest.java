/*
 * Drives the account screens under Robolectric against the seeded replacement server from
 * AppTestBase. It covers password and SMS-code login, registration, password reset and change, and
 * the ways a session ends. Screens start through open, and taps go through performClick or
 * toastAfterTap. Each check then runs the main looper until the server's answer shows as a toast,
 * a finished screen or stored preferences. SMS codes are read back from the server's smsCodes
 * records, and assertLoggedIn compares what SPUtil stored with the server's student record.
 */
package com.cydetro.jiwen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.cydetro.jiwen.http.common.ApiException;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.my.SetActivity;
import com.cydetro.jiwen.ui.widgets.WelFareDialog;
import com.cydetro.jiwen.util.SPUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;
import java.util.Map;

import rx.Observable;

import stub.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {
    /**
     * Phone of the seeded student 1, whose password the tests sign in with as 123456.
     */
    private static final String PHONE = "13800000001";

    private LoginActivity openLogin() {
        return open(LoginActivity.class, null);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * toastAfter resets earlier toasts first, so only a toast this tap brings can answer.
     */
    private static String toastAfterTap(Activity activity, int id) {
        return toastAfter(() -> activity.findViewById(id).performClick());
    }

    /**
     * The server keeps each sent code under "phone:method"; this runs the looper for up to 10
     * seconds until that record appears, then reads its code field.
     */
    private String smsCode(String phone, String method) {
        waitFor(() -> server.state.get("smsCodes", phone + ":" + method) != null);
        return (String) server.state.get("smsCodes", phone + ":" + method).get("code");
    }

    /**
     * After the login screen finishes and IndexActivity is started, it finds the server student
     * whose phone SPUtil stored. Each stored session value must equal that record's field.
     */
    private void assertLoggedIn(LoginActivity login) {
        waitFor(() -> login.isFinishing());
        started(login, IndexActivity.class);
        Map<String, Object> student = server.state.all("students").stream()
                .filter(s -> s.get("studentPhone").equals(SPUtil.getUserPhone())).findFirst().get();
        assertEquals(student.get("token"), SPUtil.getToken());
        assertEquals(student.get("id"), SPUtil.getUserId());
        assertEquals(student.get("studentRealName"), SPUtil.getUserName());
        assertEquals(student.get("inviteCode"), SPUtil.stringOut("invite_code"));
        assertEquals(student.get("NIMToken"), SPUtil.getBSToken());
        // the password is not kept on the device
        assertNull(SPUtil.stringOut("PASSWORD"));
        // The push alias is "s" plus the student id, so id 1 gives s1.
        assertEquals("s" + student.get("id"), ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
    }

    @Test
    public void passwordLogin() {
        LoginActivity login = openLogin();
        PasswordFragment tab = fragment(login, PasswordFragment.class);
        // Fields are filled through the fragment's setters rather than through its views.
        tab.setPhomeNumer(PHONE);
        tab.setPassword("123456");
        login.findViewById(R.id.de_login_sign).performClick();
        assertLoggedIn(login);
    }

    @Test
    public void passwordLoginRefusals() {
        LoginActivity login = openLogin();
        PasswordFragment tab = fragment(login, PasswordFragment.class);
        // Each tap adds one more field, so the order shows which check runs first: empty phone,
        // empty password, a space in the password, wrong password, then unregistered phone.
        assertEquals("手机号不能为空", toastAfterTap(login, R.id.de_login_sign));
        tab.setPhomeNumer(PHONE);
        assertEquals("密码不能为空", toastAfterTap(login, R.id.de_login_sign));
        tab.setPassword("123 456");
        assertEquals("密码不能包含空格", toastAfterTap(login, R.id.de_login_sign));
        tab.setPassword("654321");
        assertEquals("密码错误", toastAfterTap(login, R.id.de_login_sign));
        tab.setPhomeNumer("13900000009");
        assertEquals("该手机号未注册!", toastAfterTap(login, R.id.de_login_sign));
        // No refusal may leave the screen, start another one or store a token.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SPUtil.getToken());
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity login = openLogin();
        ((ViewPager) login.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the view pager holds the code-login fragment, looked up after the switch.
        android.view.View tab = fragment(login, PhoneCodeLoginFragment.class).getView();
        ((EditText) tab.findViewById(R.id.phoneEt)).setText(PHONE);
        Button getCode = tab.findViewById(R.id.getCodeBtn);
        getCode.performClick();
        String code = smsCode(PHONE, "1008");
        // The countdown may already have ticked once, so 60s and 59s both pass; the button takes
        // no clicks while it runs.
        assertTrue(getCode.getText().toString().matches("(60|59)s"));
        assertFalse(getCode.isClickable());

        ((EditText) tab.findViewById(R.id.codeEt)).setText(code.equals("0000") ? "1111" : "0000");
        // The wrong code surely differs from the sent one: if the server sent 0000 the test types
        // 1111, otherwise 0000.
        assertEquals("验证码错误或验证码已过期!", toastAfterTap(login, R.id.de_login_sign));
        assertFalse(login.isFinishing());
        ((EditText) tab.findViewById(R.id.codeEt)).setText(code);
        login.findViewById(R.id.de_login_sign).performClick();
        assertLoggedIn(login);

        // Advancing the main looper's clock by 60 seconds runs the countdown out, so the button
        // shows its first label again and takes clicks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void smsCodeRefusals() {
        LoginActivity login = openLogin();
        ((ViewPager) login.findViewById(R.id.viewPager)).setCurrentItem(1);
        android.view.View tab = fragment(login, PhoneCodeLoginFragment.class).getView();
        EditText phone = tab.findViewById(R.id.phoneEt);
        assertEquals("手机号不能为空", toastAfterTap(login, R.id.de_login_sign));
        phone.setText("12345678901");
        // No tap here: the latest toast was the empty-phone one, so a different text shows the
        // format check ran as the text changed.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000009");
        // An unregistered phone is refused when a code is requested, before any sign-in.
        assertEquals("该手机号未注册!", toastAfter(tab.findViewById(R.id.getCodeBtn)::performClick));
        phone.setText(PHONE);
        // A registered phone with no code typed is refused at sign-in.
        assertEquals("验证码不能为空", toastAfterTap(login, R.id.de_login_sign));
    }

    @Test
    public void registerThenLogin() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.de_login_register).performClick();
        // The register screen is opened from the intent the login screen started, so its result
        // can be handed back below.
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = open(RegisterActivity.class, intent);
        type(register, R.id.register_phone, PHONE);
        // An already registered phone is refused before any code is sent.
        assertEquals("手机号码已被注册", toastAfterTap(register, R.id.register_getcode));

        String phone = "13900000002";
        type(register, R.id.register_phone, phone);
        register.findViewById(R.id.register_getcode).performClick();
        type(register, R.id.register_code, smsCode(phone, "1004"));
        type(register, R.id.register_nickname, "小刚");
        // Five characters is one short of the length the refusal asks for.
        type(register, R.id.register_password, "abc12");
        assertEquals("密码长度为6-16位", toastAfterTap(register, R.id.register_button));
        type(register, R.id.register_password, "abc123");
        register.findViewById(R.id.register_button).performClick();
        waitFor(register::isFinishing);

        // The register screen's result code and intent are handed to the login screen through
        // receiveResult, and the login screen then puts the new phone and password in the password
        // tab.
        shadowOf(login).receiveResult(intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        PasswordFragment tab = fragment(login, PasswordFragment.class);
        assertEquals(phone, tab.getPhoneNumber());
        assertEquals("abc123", tab.getPassword());
        login.findViewById(R.id.de_login_sign).performClick();
        assertLoggedIn(login);
        assertEquals("小刚", SPUtil.getUserName());

        // the welcome gift: 2 free orders
        open(IndexActivity.class, null);
        // The welfare dialog is found by type among all shown dialogs rather than taken as the
        // latest one.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(WelFareDialog.class::isInstance));
        Dialog welfare = ShadowDialog.getShownDialogs().stream().filter(WelFareDialog.class::isInstance).findFirst().get();
        assertTrue(text(welfare.getWindow().getDecorView(), R.id.contentTv).contains("还剩 2 次"));
    }

    @Test
    public void forgotPasswordThenLogin() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.de_login_forgot).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, intent);
        type(forget, R.id.forget_phone, PHONE);
        forget.findViewById(R.id.forget_getcode).performClick();
        String code = smsCode(PHONE, "1005");
        // As in smsCodeLogin, a code that surely differs from the sent one.
        type(forget, R.id.forget_code, code.equals("0000") ? "1111" : "0000");
        type(forget, R.id.forget_password, "654321");
        // Tapping the eye icon switches the new-password field to showing its text.
        forget.findViewById(R.id.iv_new_hide).performClick();
        assertTrue(((EditText) forget.findViewById(R.id.forget_password)).getTransformationMethod()
                instanceof android.text.method.HideReturnsTransformationMethod);
        type(forget, R.id.forget_password1, "654320");
        // Both the confirmation and the code are wrong here, yet the mismatch is the reported
        // error, so the passwords are compared before the code is checked.
        assertEquals("两次输入的密码不一致", toastAfterTap(forget, R.id.forget_button));
        type(forget, R.id.forget_password1, "654321");
        assertEquals("验证码错误或验证码已过期!", toastAfterTap(forget, R.id.forget_button));
        type(forget, R.id.forget_code, code);
        assertEquals("更改成功", toastAfterTap(forget, R.id.forget_button));
        assertTrue(forget.isFinishing());
        // This result code, with the result intent, is what the login screen receives below.
        assertEquals(1002, shadowOf(forget).getResultCode());

        shadowOf(login).receiveResult(intent, shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
        PasswordFragment tab = fragment(login, PasswordFragment.class);
        assertEquals(PHONE, tab.getPhoneNumber());
        // The login screen prefills the phone and the new password, so signing in needs only a
        // tap.
        assertEquals("654321", tab.getPassword());
        login.findViewById(R.id.de_login_sign).performClick();
        assertLoggedIn(login);
    }

    @Test
    public void changePasswordFromSettings() {
        // signIn gives student 1 a session without the login screen; the returned map is the
        // server's own record, read again at the end.
        Map<String, Object> student = signIn();
        SetActivity settings = open(SetActivity.class, null);
        settings.findViewById(R.id.rl_changePwd).performClick();
        // The change screen opens from the intent the settings screen started, which must name
        // ChangePasswordActivity.
        ChangePasswordActivity change = open(ChangePasswordActivity.class, started(settings, ChangePasswordActivity.class));
        // The phone comes from the session, not from typing.
        assertEquals(PHONE, text(change, R.id.forget_phone));
        change.findViewById(R.id.forget_getcode).performClick();
        type(change, R.id.forget_code, smsCode(PHONE, "1005"));
        type(change, R.id.forget_password, "12345");
        assertEquals("密码长度为6-16位", toastAfterTap(change, R.id.forget_button));
        type(change, R.id.forget_password, "newpass1");
        // A valid new password with an empty confirmation is refused next.
        assertEquals("确认密码", toastAfterTap(change, R.id.forget_button));
        type(change, R.id.forget_password1, "newpass1");
        assertEquals("更改成功", toastAfterTap(change, R.id.forget_button));
        assertTrue(change.isFinishing());
        // The server's record itself must now hold the new password.
        assertEquals("newpass1", student.get("password"));
    }

    @Test
    public void loginElsewhereEndsSession() throws Exception {
        signIn();
        // An alias is set first so the test can see the logout clear it.
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 0, "s1");
        // the same account signs in on another device
        new URL("http://127.0.0.1:" + Server.PORT + "/edu/studentLogin?phone=" + PHONE + "&password=123456")
                .openStream().close();
        // Opening the main screen sends the old session to the server. The app must then drop the
        // token, show the toast, finish and return to login.
        IndexActivity index = open(IndexActivity.class, null);
        waitFor(() -> SPUtil.getToken() == null);
        assertEquals("此账号在其他地方登录", ShadowToast.getTextOfLatestToast());
        assertTrue(index.isFinishing());
        // The login screen is started from the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
    }

    @Test
    public void sessionEndCodesLogOut() {
        // 999998: loginElsewhereEndsSession
        int[] codes = {900401, 900501, 999999};
        // Texts pair with codes by index: the error message each code must produce.
        String[] texts = {"账号异常", "账号异常", "请重新登录"};
        for (int i = 0; i < codes.length; i++) {
            // Every round needs a new session and alias, since the previous round's logout cleared
            // both.
            signIn();
            JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 0, "s1");
            SetActivity settings = open(SetActivity.class, null);
            // A server answer carrying only the code is built from JSON and pushed through the
            // app's usual subscribe path.
            HttpResult<?> answer = new Gson().fromJson("{\"code\":" + codes[i] + ",\"msg\":\"\"}", HttpResult.class);
            // A one-element array lets the anonymous subscriber hand the message back, since a
            // captured local must stay effectively final.
            final String[] error = new String[1];
            HttpUtil.getInstance().toSubscribe(Observable.just(answer), new ProgressSubscriber<Object>(settings) {
                @Override
                protected void _onNext(Object o) {
                }

                @Override
                protected void _onError(String message) {
                    error[0] = message;
                }
            }, false);
            waitFor(() -> error[0] != null);
            assertEquals(texts[i], error[0]);
            // The logout must finish the open settings screen, drop the token and push alias, and
            // start the login screen from the application context.
            assertTrue(settings.isFinishing());
            assertNull(SPUtil.getToken());
            assertNull(ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void failureTextsStayWithTheirOwnException() {
        // The second exception, built with another code after the first, must leave the first
        // one's message unchanged; a text given directly is kept as the message.
        ApiException paid = new ApiException(903036);
        new ApiException(903039);
        assertEquals("订单已支付", paid.getMessage());
        assertEquals("请先选择年级", new ApiException("请先选择年级").getMessage());
    }
}
