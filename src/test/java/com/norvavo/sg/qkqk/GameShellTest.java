/*
 * Exercises the static methods of the game activity sg after a @Before that starts sg and logs
 * alice in through the SDK's login dialog. Login results reach NativeGameEngine's static lists.
 * Each test checks those lists, the game server's records, started intents, and Robolectric's
 * shadows of the alarm, notification, telephony and connectivity managers, the SDK activity and
 * the web view. Robolectric only records started services, so the tests build CCNotifitionService
 * from the recorded intent themselves.
 */
package com.norvavo.sg.qkqk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import org.robolectric.RuntimeEnvironment;

import com.miveren.sdk.SdkActivity;
import com.miveren.sdk.SdkHarness;
import com.miveren.sdk.pay.payment.QikePayCenterActivity;
import com.miveren.sdk.pay.payment.yibao.ProgressWebView;

import gameserver.GameServer;

import java.util.Arrays;
import java.util.Calendar;

import org.cocos2dx.lib.NativeGameEngine;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.DialogUtils;

public class GameShellTest extends SdkHarness {

    private sg game;
    private GameServer.User alice;

    @Before
    public void startGameAndLogIn() {
        // The callback lists are static and outlive each test, so they are emptied first. The
        // harness's @Before, a superclass method, has already reset the server before alice is
        // added.
        NativeGameEngine.loginCallbacks.clear();
        alice = GameServer.addUser("alice", "secret1");
        game = Robolectric.buildActivity(sg.class).setup().get();
        Dialog dialog = waitForDialogWith("txt_loginerror");
        type(dialog, "username", "alice");
        type(dialog, "password", "secret1");
        click(dialog, "positiveButton");
        // Login is asynchronous; the first entry in the list marks it done.
        waitUntil("the engine's login callback", () -> !NativeGameEngine.loginCallbacks.isEmpty());
    }

    @Test
    public void engineGetsTheLoginAndEachAccountSwitch() {
        // A successful login arrives as result 0 with JSON data holding the user's uid.
        assertTrue(NativeGameEngine.loginCallbacks.get(0), NativeGameEngine.loginCallbacks.get(0).startsWith("0:"));
        assertTrue(NativeGameEngine.loginCallbacks.get(0).contains("\"uid\":\"" + alice.uid + "\""));

        for (int switched = 1; switched <= 2; switched++) {
            sg.jexitGame(null);
            click(waitForDialogWith("logout"), "logout");
            // Each switch adds a logout entry "1:" and a new login. After the first login there is
            // 1 entry; switch 1 ends at 3 entries with "1:" at index 1, and switch 2 ends at 5
            // entries with "1:" at index 3.
            int callbacks = 1 + 2 * switched;
            waitUntil("the login again", () -> NativeGameEngine.loginCallbacks.size() == callbacks);
            assertEquals("1:", NativeGameEngine.loginCallbacks.get(callbacks - 2));
            assertTrue(NativeGameEngine.loginCallbacks.get(callbacks - 1).contains("\"uid\":\"" + alice.uid + "\""));
        }

        GameServer.User ivan = GameServer.addUser("ivan", "secret2");
        sg.jexitGame(null);
        click(waitForDialogWith("logout"), "logout");
        // The third logout brings the count to 6; choosing switchaccount then opens a fresh login
        // dialog, and ivan's login becomes the seventh entry, at index 6.
        waitUntil("the logout", () -> NativeGameEngine.loginCallbacks.size() == 6);
        click(waitForDialogWith("switchaccount"), "switchaccount");
        Dialog dialog = waitForDialogWith("txt_loginerror");
        type(dialog, "username", "ivan");
        type(dialog, "password", "secret2");
        click(dialog, "positiveButton");
        waitUntil("ivan's login", () -> NativeGameEngine.loginCallbacks.size() == 7);
        assertTrue(NativeGameEngine.loginCallbacks.get(6).contains("\"uid\":\"" + ivan.uid + "\""));
    }

    @Test
    public void setUserInfoSubmitsTheRole() {
        // The arguments map onto the role as roleName Hero, roleLevel 12, zoneName S3, roleId 7
        // and zoneId 3, which the server stores as strings under alice's uid.
        sg.setUserInfo("Hero", 12, "S3", 7, 0, 0, 3, 0);
        waitUntil("the role", () -> GameServer.roles.containsKey(alice.uid));
        assertEquals(Arrays.asList("7", "Hero", "12", "3", "S3"), Arrays.asList(GameServer.roles.get(alice.uid).get("roleId"),
                GameServer.roles.get(alice.uid).get("roleName"), GameServer.roles.get(alice.uid).get("roleLevel"),
                GameServer.roles.get(alice.uid).get("zoneId"), GameServer.roles.get(alice.uid).get("zoneName")));
    }

    @Test
    public void sdkPayOpensThePayScreen() {
        // The amount arrives as the string "6" and is held in the pay args as 6.0f; the first
        // argument becomes the customer order id.
        sg.sdkPay("cp-9", "6", "t1", "p1", "gems", "7", "Hero", "http://notify.example/", "info");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(QikePayCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(6.0f, "gems", "cp-9"),
                Arrays.asList(DialogUtils.payArgs.amount, DialogUtils.payArgs.productname, DialogUtils.payArgs.customerorderId));
    }

    @Test
    public void exitDialogAndShowLogin() {
        sg.jexitGame(null);
        // The negative button closes the exit dialog and keeps the game running.
        click(waitForDialogWith("logout"), "negativeButton");
        assertTrue(!game.isFinishing());
        // Shows the switch-account dialog and logs in again, giving the second login callback.
        sg.showLogin(true);
        waitForDialogWith("switchaccount");
        waitUntil("the login again", () -> NativeGameEngine.loginCallbacks.size() == 2);
    }

    @Test
    public void deviceCalls() {
        Application app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted and a device id is set on the telephony shadow before sg
        // reads the id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("867530900000001");
        assertEquals("867530900000001", sg.jgetDeviceId());
        assertEquals(android.os.Build.BRAND + "_" + android.os.Build.MODEL, sg.jgetDeviceModel());
        assertEquals(android.os.Build.VERSION.RELEASE, sg.jgetOSInfo());
        assertEquals("com.norvavo.sg.qike", sg.jGetAppName());
        assertEquals("1.0", sg.jGetVersion());

        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name as well as the TYPE_WIFI constant, so the info reads as WiFi
        // whichever of the two sg checks.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertEquals(sg.NETWORKTYPE_WIFI, sg.jgetNetWorkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(sg.NETWORKTYPE_INVALID, sg.jgetNetWorkType());

        // Opening a URL starts an ACTION_VIEW intent with the URL as its data.
        sg.jopenUrl("http://www.example/");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.example/", view.getDataString());
    }

    @Test
    public void pushMessagePostsTheNotification() {
        // pushMessage starts CCNotifitionService; the test runs its start command itself and then
        // finds the notification under id 42 with the message as its text.
        sg.pushMessage(1, 42, "Energy is full", "sg");
        Intent intent = shadowOf(game).getNextStartedService();
        Robolectric.buildService(CCNotifitionService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Energy is full", shadowOf(manager).getNotification(42).extras.getString("android.text"));
    }

    @Test
    public void addedMessageIsScheduledDailyUntilStopped() {
        // A repeating message at 20:30:00, which the service schedules as a daily alarm at the
        // next such time; the asserts check that time lies in the future.
        sg.addMessage(true, 20, 30, 0, "Daily reward", "sg");
        sg.startService();
        ServiceController<CCNotifitionService> service = Robolectric.buildService(CCNotifitionService.class,
                shadowOf(game).getNextStartedService()).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(Arrays.asList(20, 30, 0), Arrays.asList(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND)));
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());

        // Runs the service with the alarm's saved intent, as the alarm firing would.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildService(CCNotifitionService.class, fired).create().startCommand(0, 2);
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Daily reward", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.text"));

        // After stopService and destroying the service no alarm remains, and a fresh start
        // schedules none, so the added message is gone once stopped.
        sg.stopService();
        service.destroy();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        sg.startService();
        Robolectric.buildService(CCNotifitionService.class, shadowOf(game).getNextStartedService()).create().startCommand(0, 3);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void sdkActivityClosesOnBackAndWhenRecreated() {
        SdkActivity sdkActivity = Robolectric.buildActivity(SdkActivity.class).setup().get();
        assertFalse(sdkActivity.isFinishing());
        // A back key down and then up finishes the SDK activity.
        sdkActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sdkActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(sdkActivity.isFinishing());
        // Created with a saved state bundle, as on recreation, the activity finishes at once.
        assertTrue(Robolectric.buildActivity(SdkActivity.class).create(new Bundle()).get().isFinishing());
    }

    @Test
    public void progressWebViewBarFollowsProgress() {
        ProgressWebView web = new ProgressWebView(game, Robolectric.buildAttributeSet().build());
        ProgressBar bar = ProgressWebView.getProgressBar(web);
        // Progress below 100 shows the bar at that value; 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(50, bar.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
