/*
 * Drives the account screens under Robolectric: registering with an SMS code and picking labels,
 * phone-and-password login and its error messages, WeChat and QQ login that bind a phone,
 * resetting a forgotten password, changing the bound phone and logging out. Each test builds an
 * activity, types into fields through type(), clicks, and then polls with Backend.waitFor until a
 * toast, dialog, saved preference or started activity shows the answer. Backend.next is used to
 * pick up the screen the previous one started. A login is judged by assertLoggedIn, which needs
 * the saved login info, the EMClient current user and the JPush alias to agree on one user id.
 */
package com.torvero.yiku;

import static com.torvero.yiku.Backend.text;
import static com.torvero.yiku.Backend.toast;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.torvero.yiku.activity.MainActivity;
import com.torvero.yiku.activity.login.AddLabelActivity;
import com.torvero.yiku.activity.login.AgreementActivity;
import com.torvero.yiku.activity.login.BindPhoneActivity;
import com.torvero.yiku.activity.login.LoginActivity;
import com.torvero.yiku.activity.login.RegisterActivity;
import com.torvero.yiku.activity.my.FixPhoneActivity;
import com.torvero.yiku.activity.my.FixPwdActivity;
import com.torvero.yiku.activity.my.SettingsActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs (jobs.md §A): register, log in, third-party login, reset password, change phone, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Counter behind freshPhone, shared by every test in this class, so each call yields a
     * different number; incrementAndGet keeps the values distinct even if tests share it across
     * threads.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();

    @Before
    public void setUp() {
        // start() is also called inside code() and call() during a test, so a repeated call must
        // hand back the backend that is already running.
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.settle();   // this test's answers still on their way land here, not in the next test
    }

    /**
     * Full sign-up path: open 我的 while logged out, go to register, read the agreement, get a code,
     * register, and then finish on the label screen, which logs the user in.
     */
    @Test
    public void registerWithSmsCodeThenPickLabelsLogsIn() {
        String phone = freshPhone();
        LoginActivity login = loginFromMyTab();
        login.findViewById(R.id.login_tv_register).performClick();
        RegisterActivity register = Backend.next(login, RegisterActivity.class);
        register.findViewById(R.id.xieyi).performClick();
        AgreementActivity agreement = Backend.next(register, AgreementActivity.class);
        // The agreement opens from the register screen and its text must carry the agreement
        // heading.
        assertTrue(text(agreement, R.id.agreement_tv_content).contains("用户协议"));

        type(register, R.id.register_et_phone, phone);
        register.findViewById(R.id.register_btn_get_code).performClick();
        // Read right after the click with no wait, so the 60-second countdown label is set when
        // the request is sent, not when the answer comes.
        assertEquals("重新获取(60)", text(register, R.id.register_btn_get_code));
        // code() blocks until the backend has issued a code for this phone, so the code is typed
        // only after the request went through.
        type(register, R.id.register_et_code, code(phone));
        type(register, R.id.register_et_pwd, "abc123");
        register.findViewById(R.id.register_btn_register).performClick();
        Backend.waitFor(() -> {                                             // the success dialog, then labels
            // Each poll moves the main looper clock on by 500 ms, so the delayed start of the
            // label screen eventually runs while the loop keeps checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(register).peekNextStartedActivity() != null;
        });
        AddLabelActivity labels = Backend.next(register, AddLabelActivity.class);
        // The register screen closes itself once it hands over to the label screen.
        assertTrue(register.isFinishing());

        labels.findViewById(R.id.header_tv_right).performClick();          // no label picked: the server asks for one
        Backend.waitFor(() -> "请至少选择一个标签".equals(toast()));
        // Two labels are enough for the server to accept; confirming them is what marks the
        // session as logged in.
        pickLabelsAndConfirm(labels);
        assertLoggedIn(labels, phone);
        // Once labels are saved, both the label screen and the login gate that led to it are
        // closed.
        assertTrue(labels.isFinishing() && login.isFinishing());
    }

    /**
     * Refusal cases, in order: a number that is already registered, a short password, terms not
     * agreed, and a wrong code. Each case must leave the user on the register screen.
     */
    @Test
    public void registerRefusesTakenPhoneWrongCodeAndUnagreedTerms() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // This number is already registered in the backend, so the code request is refused with a
        // dialog rather than a toast.
        type(register, R.id.register_et_phone, "13800000001");
        register.findViewById(R.id.register_btn_get_code).performClick();
        Backend.waitFor(() -> "该手机号已注册".equals(dialogText()));
        assertEquals("获取验证码", text(register, R.id.register_btn_get_code));   // the countdown is reset
        assertTrue(register.findViewById(R.id.register_btn_get_code).isEnabled());

        String phone = freshPhone();
        type(register, R.id.register_et_phone, phone);
        register.findViewById(R.id.register_btn_get_code).performClick();
        // Types a code that is sure to differ from the one issued: normally 000000, but if the
        // backend happened to issue 000000, 111111 is typed instead.
        type(register, R.id.register_et_code, "000000".equals(code(phone)) ? "111111" : "000000");
        // Five characters break the 6–12 letters-and-digits rule. The toast is checked without
        // waiting, so this rule is enforced on the device before any request.
        type(register, R.id.register_et_pwd, "abc12");
        register.findViewById(R.id.register_btn_register).performClick();
        assertEquals("请输入6-12位数字和字母组合密码", toast());
        type(register, R.id.register_et_pwd, "abc123");
        // The agreement box starts ticked; this click unticks it and the one two steps later ticks
        // it again, so the last attempt reaches the server and fails only on the code.
        register.findViewById(R.id.select_xieyi).performClick();
        register.findViewById(R.id.register_btn_register).performClick();
        assertEquals("您尚未同意用户协议", toast());
        register.findViewById(R.id.select_xieyi).performClick();
        register.findViewById(R.id.register_btn_register).performClick();
        Backend.waitFor(() -> "亲，你输入的验证码错误".equals(dialogText()));
        // A wrong code starts no further screen.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    /**
     * Logs a seeded user in from the gate that 我的 opened, and then checks the saved session and
     * the name shown back on 我的.
     */
    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity login = loginFromMyTab();
        // The static field holds the MainActivity that loginFromMyTab built, which is the screen
        // the login returns to.
        MainActivity main = (MainActivity) MainActivity.activity;
        logIn(login, "13800000003", "123456");
        assertLoggedIn(login, "13800000003");
        // The seeded phone 13800000003 belongs to user id 1003; the password is kept in the login
        // info as typed.
        assertEquals("1003", pref(login, "current_user_id"));
        assertEquals("123456", pref(login, "current_user_password"));
        assertTrue(login.isFinishing());                 // back to the tab that asked
        main.findViewById(R.id.main_tab_my).performClick();
        // Requires a non-empty name first, so an empty saved name and an empty label cannot pass
        // by matching each other.
        Backend.waitFor(() -> !pref(login, "current_user_name").isEmpty()
                && pref(login, "current_user_name").equals(text(main, R.id.fragment_my_tv_name)));
    }

    /**
     * A user who registered but never picked labels is sent to the label screen on first login,
     * and is logged in only after picking them.
     */
    @Test
    public void firstLoginWithoutLabelsPicksThemThenLogsIn() {
        String phone = freshPhone();
        registerSkippingLabels(phone, "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, phone, "abc123");
        // waitNext, because the label screen is started from the login answer and not from the
        // click itself.
        AddLabelActivity labels = waitNext(login, AddLabelActivity.class);
        // Until labels are confirmed the session is not marked as logged in.
        assertFalse("yes".equals(pref(login, "is_login")));
        pickLabelsAndConfirm(labels);
        assertLoggedIn(labels, phone);
    }

    /**
     * Server refusals arrive later and are polled for; empty-field checks happen on the device and
     * their toasts are read at once.
     */
    @Test
    public void loginShowsServerMessageAndChecksItsFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "13800000003", "654321");
        Backend.waitFor(() -> "密码错误".equals(toast()));
        logIn(login, "13999999999", "123456");
        Backend.waitFor(() -> "该手机号未注册".equals(toast()));
        logIn(login, "13800000003", "");
        assertEquals("请输入密码", toast());
        // With an empty phone, the phone check speaks even though the password is filled in.
        logIn(login, "", "123456");
        assertEquals("请输入正确的手机号", toast());
        // None of the four attempts logs in or closes the login screen.
        assertFalse("yes".equals(pref(login, "is_login")));
        assertFalse(login.isFinishing());
    }

    /**
     * A WeChat account the server does not know: the login screen closes and hands over to phone
     * binding, which then leads to picking labels.
     */
    @Test
    public void weChatLoginOfNewAccountBindsPhoneAndPicksLabels() {
        String phone = freshPhone();
        LoginActivity login = loginFromMyTab();
        login.findViewById(R.id.login_weixin).performClick();
        Backend.waitFor(() -> login.isFinishing());      // User/login answered 未注册
        BindPhoneActivity bind = Backend.next(login, BindPhoneActivity.class);
        // The third-party open id is saved before the phone is bound, so the bind request can use
        // it.
        assertEquals("stub-weixin-openid", pref(login, "OPEN_ID"));
        bindPhone(bind, phone, "abc123");
        AddLabelActivity labels = waitNext(bind, AddLabelActivity.class);
        pickLabelsAndConfirm(labels);
        assertLoggedIn(labels, phone);
    }

    /**
     * QQ login with a phone that is already registered: binding logs into that account. A later QQ
     * login goes straight in once the labels exist.
     */
    @Test
    public void qqLoginBindsAnExistingPhoneThenLogsStraightIn() {
        String phone = freshPhone();
        registerSkippingLabels(phone, "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_qq).performClick();
        Backend.waitFor(() -> login.isFinishing());
        BindPhoneActivity bind = Backend.next(login, BindPhoneActivity.class);
        type(bind, R.id.bind_et_phone, phone);
        // A one-digit code is certain to be wrong, so the first commit must fail with the
        // wrong-code dialog.
        type(bind, R.id.bind_et_code, "1");
        type(bind, R.id.register_et_pwd, "abc123");
        bind.findViewById(R.id.bind_btn_commit).performClick();
        Backend.waitFor(() -> "亲，你输入的验证码错误".equals(dialogText()));
        bindPhone(bind, phone, "abc123");                // isNew 0: User/login, and this user has no labels yet
        AddLabelActivity labels = waitNext(bind, AddLabelActivity.class);
        pickLabelsAndConfirm(labels);
        assertLoggedIn(labels, phone);

        // Clears the saved session so the second QQ tap starts logged out. The binding made before
        // now lets it skip the bind screen.
        CommonFunction.clearLogin(labels);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.login_qq).performClick();
        assertLoggedIn(again, phone);
        // The screen started after this login is MainActivity, not the bind screen.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Registers and logs out, resets the password through the forgot-password screen with an SMS
     * code, and then checks that only the new password works.
     */
    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        String phone = freshPhone();
        registerThroughScreens(phone, "abc123");
        CommonFunction.clearLogin(RuntimeEnvironment.getApplication());
        LoginActivity login = loginFromMyTab();
        login.findViewById(R.id.login_tv_forget).performClick();
        FixPwdActivity fix = Backend.next(login, FixPwdActivity.class);
        assertEquals("忘记密码", text(fix, R.id.header_tv_center));
        type(fix, R.id.fix_et_phone, phone);
        fix.findViewById(R.id.fix_btn_get_code).performClick();
        type(fix, R.id.fix_et_code, code(phone));
        type(fix, R.id.fix_et_pwd, "xyz789");
        // Confirmation differs by its last character; the mismatch is caught on the device with no
        // request.
        type(fix, R.id.fix_et_comfirm_pwd, "xyz780");
        fix.findViewById(R.id.fix_btn_fix).performClick();
        assertEquals("您两次输入的密码不一致，请重新输入", toast());
        type(fix, R.id.fix_et_comfirm_pwd, "xyz789");
        fix.findViewById(R.id.fix_btn_fix).performClick();
        Backend.waitFor(() -> fix.isFinishing());
        // The success dialog is read after the screen has finished, so it outlives the reset
        // screen.
        assertEquals("密码修改成功", dialogText());

        // The old password is now refused by the server.
        logIn(login, phone, "abc123");
        Backend.waitFor(() -> "密码错误".equals(toast()));
        logIn(login, phone, "xyz789");
        assertLoggedIn(login, phone);
    }

    /**
     * Changing the bound phone ends the session and reopens login. The old phone no longer exists,
     * and the new phone logs into the same user id.
     */
    @Test
    public void changeBoundPhoneLogsOutThenNewPhoneLogsIn() {
        String oldPhone = freshPhone(), newPhone = freshPhone();
        String id = registerThroughScreens(oldPhone, "abc123");
        SettingsActivity settings = settingsFromMyTab();
        MainActivity main = (MainActivity) MainActivity.activity;
        settings.findViewById(R.id.settings_ll_phone).performClick();
        FixPhoneActivity fix = Backend.next(settings, FixPhoneActivity.class);
        type(fix, R.id.fix_et_phone, newPhone);
        fix.findViewById(R.id.fix_btn_get_code).performClick();
        type(fix, R.id.fix_et_code, code(newPhone));
        fix.findViewById(R.id.fix_btn_next).performClick();
        Backend.waitFor(() -> fix.isFinishing() && "手机号修改成功，请重新登录".equals(toast()));
        // Logging out through the phone change leaves is_login as an empty string, not absent.
        assertEquals("", pref(fix, "is_login"));
        // The main screen is closed as well, so the app restarts from the login screen started
        // next.
        assertTrue(main.isFinishing());
        LoginActivity login = Backend.next(fix, LoginActivity.class);

        logIn(login, oldPhone, "abc123");
        Backend.waitFor(() -> "该手机号未注册".equals(toast()));
        logIn(login, newPhone, "abc123");
        assertLoggedIn(login, newPhone);
        assertEquals(id, pref(login, "current_user_id"));
    }

    /**
     * Logs a seeded user in, confirms logout in the popup, and checks that the session, the IM
     * user and the push alias are all cleared and that a plain MainActivity is started.
     */
    @Test
    public void logOutClearsTheSessionAndReturnsToMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "13800000006", "123456");
        Backend.waitFor(() -> "yes".equals(pref(login, "is_login")));
        SettingsActivity settings = settingsFromMyTab();
        MainActivity main = (MainActivity) MainActivity.activity;
        // Seeded phone 13800000006 maps to id 1006, which is also the IM login name.
        assertEquals("1006", EMClient.getInstance().getCurrentUser());
        Backend.tap(settings.findViewById(R.id.settings_btn_logout));
        // The confirmation is a PopupWindow, not a dialog, so it is read from the application
        // shadow's latest popup.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确定要退出登录吗？", ((TextView) confirm.getContentView().findViewById(R.id.popupwindow_confirm_title)).getText().toString());
        confirm.getContentView().findViewById(R.id.popupwindow_confirm).performClick();
        Backend.waitFor(() -> settings.isFinishing() && "退出成功".equals(toast()));
        assertEquals("", pref(settings, "is_login"));
        assertEquals("", pref(settings, "current_user_id"));
        assertNull(EMClient.getInstance().getCurrentUser());
        // The push alias is reset to an empty string rather than removed.
        assertEquals("", JPushInterface.getAlias());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is restarted with no extras, so it opens in its default state.
        assertNull(next.getExtras());
    }

    // ---- helpers

    private static String freshPhone() {
        // Builds an 11-digit number: the first call gives 13770 followed by 000001, that is
        // 13770000001, and later calls count up from there.
        return "13770" + String.format("%06d", PHONES.incrementAndGet());   // a number no seed user or other test has
    }

    /** 我的 on the launcher screen while logged out opens the login gate. */
    private static LoginActivity loginFromMyTab() {
        // The launcher intent opens MainActivity as a cold start would; with no saved session, 我的
        // leads to the login gate.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        return Backend.next(main, LoginActivity.class);
    }

    /** Logged in, 我的 → 设置. */
    private static SettingsActivity settingsFromMyTab() {
        Intent intent = new Intent();
        intent.putExtra("requestCode", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.iv_set).performClick();
        return waitNext(main, SettingsActivity.class);
    }

    /** Registers on RegisterActivity and picks labels; returns the new user's id (logged in). */
    private static String registerThroughScreens(String phone, String pwd) {
        // Unlike registerSkippingLabels, this path confirms labels, which logs the user in and
        // saves the id that is returned.
        AddLabelActivity labels = registerUpToLabels(phone, pwd);
        pickLabelsAndConfirm(labels);
        Backend.waitFor(() -> "yes".equals(pref(labels, "is_login")));
        return pref(labels, "current_user_id");
    }

    /**
     * Same register steps as the first test, without the agreement check; the agreement box is
     * left in its default ticked state.
     */
    private static AddLabelActivity registerUpToLabels(String phone, String pwd) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_et_phone, phone);
        register.findViewById(R.id.register_btn_get_code).performClick();
        type(register, R.id.register_et_code, code(phone));
        type(register, R.id.register_et_pwd, pwd);
        register.findViewById(R.id.register_btn_register).performClick();
        // the success dialog stays a moment, then the label screen opens
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(register).peekNextStartedActivity() != null;
        });
        return Backend.next(register, AddLabelActivity.class);
    }

    /** A user who registered and left the label screen, now on a fresh install (no saved prefs). */
    private static void registerSkippingLabels(String phone, String pwd) {
        // Leaves the label screen with its back arrow and then wipes saved prefs, so the account
        // exists on the server without labels and without a local session.
        AddLabelActivity labels = registerUpToLabels(phone, pwd);
        labels.findViewById(R.id.header_iv_left).performClick();
        CommonFunction.clearLogin(labels);
    }

    private static void bindPhone(BindPhoneActivity bind, String phone, String pwd) {
        type(bind, R.id.bind_et_phone, phone);
        bind.findViewById(R.id.bind_btn_get_code).performClick();
        type(bind, R.id.bind_et_code, code(phone));
        type(bind, R.id.register_et_pwd, pwd);
        bind.findViewById(R.id.bind_btn_commit).performClick();
        // The bind screen finishes only on success; on a wrong code it stays open and this wait
        // would not end.
        Backend.waitFor(() -> bind.isFinishing());
    }

    /**
     * Only types and clicks; callers decide whether to wait for a toast or for the login.
     */
    private static void logIn(LoginActivity login, String phone, String pwd) {
        type(login, R.id.login_ed_phone, phone);
        type(login, R.id.login_ed_pwd, pwd);
        login.findViewById(R.id.login_btn_login).performClick();
    }

    private static void pickLabelsAndConfirm(AddLabelActivity labels) {
        RecyclerView rv = (RecyclerView) labels.findViewById(R.id.add_label_rv);
        // Waits for more than one label, because two rows are tapped below.
        Backend.waitFor(() -> rv.getAdapter().getItemCount() > 1);
        rv.measure(0, 0);
        // RecyclerView creates child views only after measure and layout. A 1080×1920 box leaves
        // room for at least the first two rows that getChildAt reads.
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).findViewById(R.id.item_add_label_tv_name).performClick();
        rv.getChildAt(1).findViewById(R.id.item_add_label_tv_name).performClick();
        // With two labels chosen, the confirm button sends them and the server completes the
        // login.
        labels.findViewById(R.id.header_tv_right).performClick();
    }

    private static void assertLoggedIn(Activity activity, String phone) {
        Backend.waitFor(() -> "yes".equals(pref(activity, "is_login")));
        String id = pref(activity, "current_user_id");
        assertNotNull(id);
        // The saved key is spelled current_acount, and the phone used to log in is stored under
        // it.
        assertEquals(phone, pref(activity, "current_acount"));
        // The saved user id must also be the logged-in IM user and the JPush alias.
        assertEquals(id, EMClient.getInstance().getCurrentUser());
        assertEquals(id, JPushInterface.getAlias());
    }

    /** Waits until the activity starts the expected one (some screens start it from an answer). */
    private static <T extends Activity> T waitNext(Activity from, Class<T> expected) {
        Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Backend.next(from, expected);
    }

    /**
     * Keys that were cleared read back as an empty string, which the logout tests compare against.
     */
    private static String pref(Activity a, String key) {
        return CommonFunction.getLoginInfo(a, key);
    }

    private static String code(String phone) {
        // Polls until the backend has recorded a code for this phone. The code is read again after
        // settling, so the most recent code for the phone is the one returned.
        Backend.waitFor(() -> Backend.start().lastCode(phone) != null);
        Backend.settle();   // the app's own answer to the code request (its toast) lands first
        return Backend.start().lastCode(phone);
    }

    private static void type(Activity a, int id, String s) {
        EditText e = (EditText) a.findViewById(id);
        Backend.tap(e);
        e.setText(s);
    }



    /** The message of the latest DialogUtils.confirmtitle dialog. */
    private static String dialogText() {
        // Returns null when no dialog was shown or the latest one has no confirm title. Callers
        // compare a constant with equals, so a poll keeps waiting instead of throwing.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null ? null : d.findViewById(R.id.item_confirm_title);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
