package com.miveren.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.ShadowPayTask;
import com.miveren.sdk.bean.GameParamInfo;
import com.miveren.sdk.iface.Listener.QikeCallbackListener;
import com.miveren.sdk.pay.payment.QikePayCenterActivity;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.PayManager;
import unnamed.SdkSettings;
import unnamed.UserDatabase;

/**
 * Shared set-up of the SDK tests: the game server stand-in, a fresh SDK, a host activity, waiting for
 * the SDK's asynchronous requests, and finding and driving the SDK's dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkHarness {

    protected Activity activity;

    /** Records every callback the SDK gives. */
    public static class Recorder<T> implements QikeCallbackListener<T> {
        public final List<Integer> codes = new ArrayList<Integer>();
        public final List<T> data = new ArrayList<T>();

        @Override
        public void callback(int code, T value) {
            codes.add(code);
            data.add(value);
        }
    }

    @Before
    public void startServerAndResetSdk() throws Exception {
        GameServer.start();
        GameServer.reset();
        QikeGameSDK.defaultSDK().release();
        AppContext.clearAll();
        DialogUtils.payArgs = null;
        SdkSettings.getInstance().setListener(null);
        ReflectionHelpers.setStaticField(UserDatabase.class, "dbHelper", null);
        ShadowPayTask.paid = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        QikePayCenterActivity.parentActiv = activity;
        ReflectionHelpers.setStaticField(PayManager.class, "instance", null);
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits for the callback count to reach n and returns the last code. */
    public static int waitForCallback(Recorder<?> recorder, int n) {
        waitUntil(n + " callback(s)", () -> recorder.codes.size() >= n);
        return recorder.codes.get(recorder.codes.size() - 1);
    }

    /** initSDK on the host activity, waiting for its first callback. */
    protected Recorder<String> initSdk() throws Exception {
        Recorder<String> init = new Recorder<String>();
        QikeGameSDK.defaultSDK().initSDK(activity, new GameParamInfo(), init);
        waitForCallback(init, 1);
        return init;
    }

    /** Inits the SDK and logs a new user "alice" in through the login dialog. */
    protected GameServer.User logIn() throws Exception {
        GameServer.User alice = GameServer.addUser("alice", "secret1");
        initSdk();
        Recorder<String> login = new Recorder<String>();
        QikeGameSDK.defaultSDK().login(activity, login);
        Dialog dialog = waitForDialogWith("txt_loginerror");
        type(dialog, "username", "alice");
        type(dialog, "password", "secret1");
        click(dialog, "positiveButton");
        waitForCallback(login, 1);
        return alice;
    }

    /** The newest showing dialog that holds a view with this id name. */
    public static Dialog dialogWith(String idName) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && find(dialog, idName) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for a showing dialog that holds a view with this id name. */
    public static Dialog waitForDialogWith(String idName) {
        waitUntil("a dialog with " + idName, () -> dialogWith(idName) != null);
        return dialogWith(idName);
    }

    public static View find(Dialog dialog, String idName) {
        return dialog.findViewById(AppUtils.getIdResourceId(dialog.getContext(), idName));
    }

    public static void type(Dialog dialog, String idName, String text) {
        TextView view = (TextView) find(dialog, idName);
        assertNotNull(idName, view);
        view.setText(text);
    }

    public static String text(Dialog dialog, String idName) {
        return ((TextView) find(dialog, idName)).getText().toString();
    }

    public static void click(Dialog dialog, String idName) {
        View view = find(dialog, idName);
        assertNotNull(idName, view);
        assertTrue(idName + " shown", view.isShown());
        view.performClick();
    }
}
