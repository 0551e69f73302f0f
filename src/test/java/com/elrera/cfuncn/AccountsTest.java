/*
 * Robolectric tests that walk the phone account screens from the login screen. They use the Steps
 * helpers to type, click and follow started activities, and check results both on screen and in
 * the StubServer's Store. Each test takes the store from StubServer.start() and may change it. The
 * @After method puts the server back online, and the password test restores the seeded password
 * itself, so other tests still see the seeded account. Error replies are read from the latest
 * dialog's texts or from the latest toast.
 */
package com.elrera.cfuncn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.bean.CountryInfo;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.util.Md5Util;

import backend.Store;
import backend.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.elrera.cfuncn.Steps.click;
import static com.elrera.cfuncn.Steps.loginScreen;
import static com.elrera.cfuncn.Steps.next;
import static com.elrera.cfuncn.Steps.open;
import static com.elrera.cfuncn.Steps.text;
import static com.elrera.cfuncn.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts, each job run from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Taken when each test instance is made; tests read their expectations from it, such as the
     * code it sent to a phone.
     */
    private final Store store = StubServer.start().store;

    /**
     * Runs after every test, so the offline state set by the last test does not carry into the
     * next one.
     */
    @After
    public void online() {
        store.setOnline();
    }

    @Test
    public void registerWithCountryCodeAndNickThenHome() {
        Activity register = open(loginScreen(), R.id.tvGoRegister);
        assertTrue(register instanceof RegisterActivity);
        // The terms link must open the web view screen.
        assertEquals(WebViewActivity.class.getName(), started(register, R.id.tvMustKnow).getComponent().getClassName());

        // Clicking the area code starts the country picker; its intent is reused below to build
        // that screen.
        Intent pick = started(register, R.id.tvAreaNo);
        Activity countries = Robolectric.buildActivity(CountryActivity.class, pick).setup().get();
        ListView list = countries.findViewById(R.id.lvCountry);
        // Position 3 in the list is expected to be the entry whose code is 0081.
        list.performItemClick(null, 3, 3);
        CountryInfo japan = (CountryInfo) shadowOf(countries).getResultIntent().getSerializableExtra("countryInfo");
        assertEquals("0081", japan.code);
        // Robolectric does not deliver the picker's result on its own, so it is handed back to the
        // register screen here with the same request intent.
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        // The register screen shows the chosen code with a leading plus.
        assertEquals("+0081", text(register, R.id.tvAreaNo));

        type(register, R.id.etPhone, "13900000001");
        click(register, R.id.btGetCode);
        // A code the server never sent must be refused with a dialog and must not create the user.
        type(register, R.id.etMsgCode, "000000");
        type(register, R.id.etPwd, "secret88");
        ((CheckBox) register.findViewById(R.id.cbAgree)).setChecked(true);
        click(register, R.id.btRegister);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("验证码错误"));
        assertNull(store.userByPhone("13900000001"));

        // The Store records each code it sends, so the correct one is typed now.
        type(register, R.id.etMsgCode, store.codeSentTo("13900000001"));
        click(register, R.id.btRegister);
        Activity setting = next(register);
        assertTrue(setting instanceof RegisterSettingActivity);
        // Registering already logs in: a token exists before the profile is set.
        assertTrue(UserCache.getUserToken().length() > 0);

        type(setting, R.id.etNick, "漫游者");
        click(setting, R.id.btFinish);
        // This nick belongs to the seeded account that the login test uses, so it is already
        // taken.
        assertEquals("该昵称已被使用", ShadowToast.getTextOfLatestToast());

        type(setting, R.id.etNick, "新来的读者");
        click(setting, R.id.btFinish);
        assertTrue(next(setting) instanceof HomeActivity);
        Store.User user = store.userByPhone("13900000001");
        assertEquals("新来的读者", user.name);
        // Values the server gave the new account: this avatar and the country code picked earlier.
        assertEquals("a1.png", user.avatar);
        assertEquals("0081", user.country);
    }

    @Test
    public void loginRefusesWrongPasswordThenOpensHome() {
        Activity login = loginScreen();
        type(login, R.id.etPhone, "13800138000");
        type(login, R.id.etPwd, "654321");
        click(login, R.id.btLogin);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("手机号或密码错误"));
        // A wrong password must leave no token stored.
        assertTrue(UserCache.getUserToken() == null || UserCache.getUserToken().isEmpty());

        type(login, R.id.etPwd, "123456");
        click(login, R.id.btLogin);
        assertTrue(next(login) instanceof HomeActivity);
        assertEquals("漫游者", UserCache.getUserInfo().info.name);
        assertTrue(LoginHelper.getInstance().isLogin());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCode() {
        Activity forget = open(loginScreen(), R.id.tvForgetPwd);
        assertTrue(forget instanceof ForgetPwdActivity);
        type(forget, R.id.etPhone, "13700000002");
        click(forget, R.id.btGetCode);
        // An unregistered phone gets an error dialog when asking for a code.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("该手机号尚未注册"));

        type(forget, R.id.etPhone, "13800138000");
        click(forget, R.id.btGetCode);
        type(forget, R.id.etMsgCode, store.codeSentTo("13800138000"));
        type(forget, R.id.etPwd, "newpass1");
        type(forget, R.id.etPwdConfirm, "newpass1");
        click(forget, R.id.btConfirm);
        // Success closes the screen, and the Store keeps the new password as its MD5.
        assertTrue(forget.isFinishing());
        assertEquals(Md5Util.md5("newpass1"), store.userByPhone("13800138000").password);
        // Puts the seeded password back so the login test's 123456 still works.
        store.userByPhone("13800138000").password = Md5Util.md5("123456");
    }

    @Test
    public void offlineServerHoldsTheLoginAndShowsItsReason() {
        Activity login = loginScreen();
        // Goes offline only after the login screen is up, so just the login request meets the
        // outage.
        store.setOffline("系统升级维护中，请稍后再来");
        type(login, R.id.etPhone, "13800138000");
        type(login, R.id.etPwd, "123456");
        click(login, R.id.btLogin);
        // The state screen is started through the application, not by the login activity, which
        // starts nothing.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServerStateActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(UserCache.getUserToken() == null);
        Activity state = Robolectric.buildActivity(ServerStateActivity.class, intent).setup().get();
        assertEquals("系统升级维护中，请稍后再来", text(state, R.id.tvReason));
    }

    private static Intent started(Activity from, int id) {
        click(from, id);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Collects every TextView in the dialog, hidden or not, so a message is found wherever the
     * layout puts it; fails when no dialog was shown.
     */
    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        assertNotNull(dialog);
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(android.view.View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
