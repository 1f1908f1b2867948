/*
 * Exercises the SDK's account features against GameServer through SdkHarness. It covers role
 * submission feeding into pay, logout success and refusal, the exit dialog's three buttons, calls
 * made before init, and release. Requests run in the background, so the tests wait on server state
 * or on Recorder callbacks instead of asserting at once.
 */
package com.miveren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.miveren.sdk.bean.GameRoleDto;
import com.miveren.sdk.pay.bean.PayArgs;
import com.miveren.sdk.pay.payment.QikePayCenterActivity;

import gameserver.GameServer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.LoginController;

public class AccountTest extends SdkHarness {

    @Test
    public void submittedRoleIsKeptForPay() throws Exception {
        GameServer.User alice = logIn();
        GameRoleDto role = new GameRoleDto();
        role.setGameName("sg");
        role.setRoleId("r7");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setZoneId("3");
        role.setZoneName("S3");
        QikeGameSDK.defaultSDK().submitExtendData(activity, role);
        // Submission is asynchronous, so the test polls the server's role map until this user's
        // role arrives.
        waitUntil("the role", () -> GameServer.roles.containsKey(alice.uid));
        assertEquals("Hero", GameServer.roles.get(alice.uid).get("roleName"));

        PayArgs args = new PayArgs();
        args.amount = 6;
        args.productname = "gems";
        QikeGameSDK.defaultSDK().pay(activity, args, new Recorder<PayArgs>());
        // The role fields submitted above and the logged-in user id must appear in
        // DialogUtils.payArgs, so stored role data reaches payment.
        assertEquals(Arrays.asList("r7", "Hero", "12", alice.uid),
                Arrays.asList(DialogUtils.payArgs.roleId, DialogUtils.payArgs.roleName, DialogUtils.payArgs.roleLevel, DialogUtils.payArgs.userid));
        // The pay screen is built from the intent that pay started. Its user line joins the
        // username with the role name.
        QikePayCenterActivity screen = Robolectric.buildActivity(QikePayCenterActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("alice[角色:Hero]", ((TextView) screen.findViewById(AppUtils.getIdResourceId(screen, "pay_user"))).getText().toString());
    }

    @Test
    public void logoutCallsBackAndNotifies() throws Exception {
        logIn();
        Recorder<String> notify = new Recorder<String>();
        Recorder<String> logout = new Recorder<String>();
        QikeGameSDK.defaultSDK().setLogoutNotifyListener(notify);
        QikeGameSDK.defaultSDK().logout(activity, logout);
        assertEquals(QikeSDKStatusCode.LOGOUT_SUCCESS, waitForCallback(logout, 1));
        // The notify listener must hear exactly one success, and getSid must be null afterwards.
        assertEquals(Arrays.asList(QikeSDKStatusCode.LOGOUT_SUCCESS), notify.codes);
        assertNull(QikeGameSDK.defaultSDK().getSid(activity));
    }

    @Test
    public void refusedLogoutKeepsTheUserLoggedIn() throws Exception {
        GameServer.User alice = logIn();
        // Changing the server-side vkey makes the stored one stale. The server then refuses the
        // logout with code 5, the notify listener stays silent and the user id stays set.
        alice.vkey = "stale";
        Recorder<String> notify = new Recorder<String>();
        Recorder<String> logout = new Recorder<String>();
        QikeGameSDK.defaultSDK().setLogoutNotifyListener(notify);
        QikeGameSDK.defaultSDK().logout(activity, logout);
        assertEquals(5, waitForCallback(logout, 1));
        assertEquals("用户未登录", logout.data.get(0));
        assertTrue(notify.codes.isEmpty());
        assertEquals(alice.uid, QikeGameSDK.defaultSDK().getUserid(activity));
    }

    /**
     * Opens the exit dialog and waits for the dialog that holds a logout view.
     */
    private Dialog showExitDialog(Recorder<String> exit) throws Exception {
        QikeGameSDK.defaultSDK().exitSDK(activity, exit);
        return waitForDialogWith("logout");
    }

    @Test
    public void exitDialogContinuesOrExits() throws Exception {
        initSdk();
        Recorder<String> exit = new Recorder<String>();
        Dialog dialog = showExitDialog(exit);
        // negativeButton continues the game and closes the dialog. positiveButton exits and clears
        // QIKESDK_INIT. Both codes accumulate in one Recorder, in order.
        click(dialog, "negativeButton");
        assertEquals(Arrays.asList(QikeSDKStatusCode.SDK_EXIT_CONTINUE), exit.codes);
        assertFalse(dialog.isShowing());

        click(showExitDialog(exit), "positiveButton");
        assertEquals(Arrays.asList(QikeSDKStatusCode.SDK_EXIT_CONTINUE, QikeSDKStatusCode.SDK_EXIT), exit.codes);
        assertNull(AppContext.getValue("QIKESDK_INIT"));
    }

    @Test
    public void exitDialogSwitchesAccount() throws Exception {
        logIn();
        Recorder<String> logout = new Recorder<String>();
        QikeGameSDK.defaultSDK().setLogoutCallbackListener(logout);
        Recorder<String> exit = new Recorder<String>();
        // The exit dialog's logout view starts a logout whose result goes to the listener set by
        // setLogoutCallbackListener, while the exit recorder hears nothing.
        click(showExitDialog(exit), "logout");
        assertEquals(QikeSDKStatusCode.LOGOUT_SUCCESS, waitForCallback(logout, 1));
        assertTrue(exit.codes.isEmpty());
    }

    @Test
    public void exitBeforeInitCallsBackNoInit() {
        Recorder<String> exit = new Recorder<String>();
        QikeGameSDK.defaultSDK().exitSDK(activity, exit);
        // Without initSdk, exitSDK answers NO_INIT at once and shows no dialog.
        assertEquals(Arrays.asList(QikeSDKStatusCode.NO_INIT), exit.codes);
    }

    @Test
    public void releaseLeavesNoSingletonBehind() throws Exception {
        QikeGameSDK sdk = QikeGameSDK.defaultSDK();
        // login runs first so that a LoginController exists. After release, both the SDK and the
        // controller must be new objects.
        sdk.login(activity, new Recorder<String>());
        LoginController controller = LoginController.getInstance(activity);
        sdk.release();
        assertNotSame(sdk, QikeGameSDK.defaultSDK());
        assertNotSame(controller, LoginController.getInstance(activity));
    }
}
