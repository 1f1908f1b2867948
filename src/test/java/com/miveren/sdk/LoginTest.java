/*
 * Covers the login, registration, SMS registration, password reset and remembered-account flows
 * end to end. Each test opens dialogs through QikeGameSDK and fills them by view name. It then
 * checks the login Recorder, the server's request log or the stored settings. Each dialog is found
 * by a view only it holds, such as txt_loginerror for login or txt_registererror for registration.
 */
package com.miveren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import gameserver.GameServer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.ConfigReader;

public class LoginTest extends SdkHarness {

    /**
     * JUnit creates a fresh test instance for each method, so every test starts with an empty
     * Recorder that lists its login callbacks in order.
     */
    private final Recorder<String> login = new Recorder<String>();

    private Dialog showLoginDialog() throws Exception {
        initSdk();
        QikeGameSDK.defaultSDK().login(activity, login);
        return waitForDialogWith("txt_loginerror");
    }

    private Dialog showRegisterDialog() throws Exception {
        // The login dialog's negative button leads to the registration form.
        click(showLoginDialog(), "negativeButton");
        return waitForDialogWith("txt_registererror");
    }

    private void logIn(Dialog dialog, String username, String password) {
        type(dialog, "username", username);
        type(dialog, "password", password);
        click(dialog, "positiveButton");
    }

    @Test
    public void loginSucceedsAndSidAnswers() throws Exception {
        GameServer.User alice = GameServer.addUser("alice", "secret1");
        logIn(showLoginDialog(), "alice", "secret1");
        assertEquals(0, waitForCallback(login, 1));
        assertEquals(alice.uid, QikeGameSDK.defaultSDK().getUserid(activity));
        assertEquals(alice.vkey, QikeGameSDK.defaultSDK().getSid(activity));
        assertEquals("alice", ConfigReader.getInstance(activity).getString("username"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        GameServer.addUser("alice", "secret1");
        Dialog dialog = showLoginDialog();
        logIn(dialog, "alice", "wrong");
        // The message comes from the server, and the callback list stays empty, so a failed login
        // keeps the dialog open without notifying the game.
        waitUntil("the error", () -> text(dialog, "txt_loginerror").equals("用户名或密码错误"));
        assertTrue(dialog.isShowing());
        assertEquals(Collections.emptyList(), login.codes);
        assertNull(QikeGameSDK.defaultSDK().getSid(activity));
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        Dialog dialog = showLoginDialog();
        logIn(dialog, "alice", "");
        assertEquals("用户名或密码不能为空", text(dialog, "txt_loginerror"));
        // Only the init request reached the server, which shows the empty password was caught
        // before any login request.
        assertEquals(Arrays.asList("/index.php/init/act/"), GameServer.requests);
    }

    @Test
    public void loginBeforeInitCallsBackNoInit() throws Exception {
        QikeGameSDK.defaultSDK().login(activity, login);
        assertEquals(Arrays.asList(QikeSDKStatusCode.NO_INIT), login.codes);
    }

    @Test
    public void leavingLoginTellsCancelListener() throws Exception {
        boolean[] told = {false};
        // Cancelling the login dialog must both call the cancel listener and report LOGIN_EXIT to
        // the login callback.
        QikeGameSDK.defaultSDK().setCancleLoginListener(() -> told[0] = true);
        showLoginDialog().cancel();
        waitUntil("the cancel listener", () -> told[0]);
        assertEquals(Arrays.asList(QikeSDKStatusCode.LOGIN_EXIT), login.codes);
    }

    @Test
    public void registrationLogsTheNewAccountIn() throws Exception {
        Dialog register = showRegisterDialog();
        type(register, "username", "carol");
        type(register, "password", "pass3");
        // The agreement box is not touched here and registration still succeeds, so the box starts
        // checked.
        click(register, "positiveButton");
        assertEquals(0, waitForCallback(login, 1));
        assertEquals(GameServer.users.get("carol").uid, QikeGameSDK.defaultSDK().getUserid(activity));
        assertTrue(ConfigReader.getInstance(activity).getBoolean("isUserReg"));
    }

    @Test
    public void registrationRefusalsShowTheirMessage() throws Exception {
        GameServer.addUser("carol", "old");
        Dialog register = showRegisterDialog();
        type(register, "username", "carol");
        type(register, "password", "pass3");
        // The first click unchecks the agreement, and the client refuses locally. The second click
        // checks it again, and the server refuses the taken name.
        find(register, "xieyi_check").performClick();
        click(register, "positiveButton");
        assertEquals("请先阅读并同意用户协议", text(register, "txt_registererror"));
        find(register, "xieyi_check").performClick();
        click(register, "positiveButton");
        waitUntil("the error", () -> text(register, "txt_registererror").equals("用户名已被注册"));
        assertEquals(Collections.emptyList(), login.codes);
    }

    @Test
    public void smsRegistrationSendsAPasswordToLogInWith() throws Exception {
        // With SMS available, registration's negative button opens mobile registration.
        click(showRegisterDialog(), "negativeButton");
        Dialog mobile = waitForDialogWith("txt_mobileno");
        type(mobile, "txt_mobileno", "13800000000");
        click(mobile, "positiveButton");
        Dialog verify = waitForDialogWith("verifycode");
        click(verify, "btn_getcode");
        // GameServer records the codes and passwords it texts per number, so the test reads them
        // from there.
        waitUntil("the SMS code", () -> GameServer.smsCodes.containsKey("13800000000"));
        type(verify, "verifycode", GameServer.smsCodes.get("13800000000"));
        click(verify, "positiveButton");
        waitUntil("the SMS password", () -> GameServer.sentPasswords.containsKey("13800000000"));
        // The password arrives only by SMS, so logging in with it proves the account was created.
        logIn(waitForDialogWith("txt_loginerror"), "13800000000", GameServer.sentPasswords.get("13800000000"));
        assertEquals(0, waitForCallback(login, 1));
    }

    @Test
    public void backLeavesRegistrationForLogin() throws Exception {
        Dialog register = showRegisterDialog();
        assertNull(dialogWith("txt_loginerror"));
        // Back on the registration form cancels it and brings the login dialog back.
        register.onBackPressed();
        assertFalse(register.isShowing());
        waitForDialogWith("txt_loginerror");
    }

    @Test
    public void smsRegistrationIsNotOfferedWhenSmsIsOff() throws Exception {
        GameServer.smsAvailable = false;
        // With SMS off, the registration form's second button leads to login instead of mobile
        // registration.
        click(showRegisterDialog(), "negativeButton");
        assertTrue(dialogWith("txt_loginerror") != null);
        assertNull(dialogWith("txt_mobileno"));
    }

    @Test
    public void passwordResetThenLoginWithTheNewPassword() throws Exception {
        GameServer.addUser("bob", "old");
        // An unknown name only produces a toast and keeps the reset section hidden. A known name
        // reveals that section.
        click(showLoginDialog(), "txt_toforget");
        Dialog recover = waitForDialogWith("resetpwdLinear");
        type(recover, "username", "nobody");
        click(recover, "positiveButton");
        waitUntil("the toast", () -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, find(recover, "resetpwdLinear").getVisibility());

        type(recover, "username", "bob");
        click(recover, "positiveButton");
        waitUntil("the reset part", () -> find(recover, "resetpwdLinear").isShown());
        click(recover, "btn_getcode");
        waitUntil("the SMS code", () -> GameServer.smsCodes.containsKey("bob"));
        // Picks a code that cannot match the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(recover, "verifycode", "000000".equals(GameServer.smsCodes.get("bob")) ? "111111" : "000000");
        type(recover, "newpwd", "new1");
        click(recover, "positiveButton");
        waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the recovery dialog open.
        assertTrue(recover.isShowing());

        type(recover, "verifycode", GameServer.smsCodes.get("bob"));
        click(recover, "positiveButton");
        // The correct code closes recovery and reopens login, where the new password must work.
        waitUntil("the login dialog", () -> !recover.isShowing() && dialogWith("txt_loginerror") != null);
        logIn(dialogWith("txt_loginerror"), "bob", "new1");
        assertEquals(0, waitForCallback(login, 1));
    }

    @Test
    public void rememberedAccountLogsInAgainAndSwitchAccountShowsLogin() throws Exception {
        GameServer.addUser("alice", "secret1");
        logIn(showLoginDialog(), "alice", "secret1");
        waitForCallback(login, 1);

        // A second login with a remembered account skips the login dialog. It shows a loading
        // dialog with switchaccount and then logs in by itself.
        QikeGameSDK.defaultSDK().login(activity, login);
        assertNull(dialogWith("txt_loginerror"));
        assertEquals(View.VISIBLE, find(waitForDialogWith("switchaccount"), "switchaccount").getVisibility());
        assertEquals(0, waitForCallback(login, 2));

        // Counts the login requests so far, so the test can show that the cancelled auto login
        // sends no further request.
        int logins = Collections.frequency(GameServer.requests, "/index.php/user/login/");
        QikeGameSDK.defaultSDK().login(activity, login);
        click(waitForDialogWith("switchaccount"), "switchaccount");
        Dialog dialog = waitForDialogWith("txt_loginerror");
        // The login dialog opened by switchaccount comes prefilled with the remembered username.
        assertEquals("alice", text(dialog, "username"));
        try {
            // Gives any pending auto-login step time to reach the server before the request counts
            // are compared.
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        waitUntil("idle", () -> true);
        assertEquals(logins, Collections.frequency(GameServer.requests, "/index.php/user/login/"));
        // Only the two earlier successes are recorded, and the login dialog is still open.
        assertEquals(2, login.codes.size());
        assertFalse(dialogWith("txt_loginerror") == null);
    }

    @Test
    public void rememberedAccountIsTheLastOneLoggedIn() throws Exception {
        GameServer.User hana = GameServer.addUser("hana", "secret1");
        GameServer.addUser("ivan", "secret2");
        logIn(showLoginDialog(), "hana", "secret1");
        waitForCallback(login, 1);
        // Switches to ivan for callback 2 and back to hana for callback 3. The fourth login, which
        // is automatic, must pick hana, the account used last.
        String[][] accounts = {{"ivan", "secret2"}, {"hana", "secret1"}};
        for (int i = 0; i < accounts.length; i++) {
            QikeGameSDK.defaultSDK().login(activity, login);
            click(waitForDialogWith("switchaccount"), "switchaccount");
            logIn(waitForDialogWith("txt_loginerror"), accounts[i][0], accounts[i][1]);
            waitForCallback(login, 2 + i);
        }

        QikeGameSDK.defaultSDK().login(activity, login);
        // No dialog is filled before this point, so callback 4 comes from auto login.
        assertEquals(0, waitForCallback(login, 4));
        assertEquals(hana.uid, QikeGameSDK.defaultSDK().getUserid(activity));
    }
}
