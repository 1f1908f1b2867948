/*
 * Starts the game activity sg and checks that it shows the Cocos2d-x surface, initialises the SDK
 * and shows the login dialog. It also checks that an app key the server refuses ends init with
 * INIT_FAIL, a toast, no stored init flag and an error upload.
 */
package com.norvavo.sg.qkqk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.miveren.sdk.QikeSDKStatusCode;
import com.miveren.sdk.SdkHarness;

import gameserver.GameServer;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppContext;

public class GameLaunchTest extends SdkHarness {

    @Test
    public void gameStartsInitsAndShowsLogin() {
        sg game = Robolectric.buildActivity(sg.class).setup().get();
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        waitForDialogWith("txt_loginerror");
        assertEquals("success", AppContext.getValue("QIKESDK_INIT"));
        // The init call is the only server request made before the login dialog appears.
        assertEquals(Arrays.asList("/index.php/init/act/"), GameServer.requests);
    }

    @Test
    public void refusedAppKeyCallsBackInitFail() throws Exception {
        // Maps app_demo to a key the SDK does not send, so the app check fails.
        GameServer.apps.put("app_demo", "another_key");
        Recorder<String> init = initSdk();
        // initSdk already waited for this callback, so this returns at once.
        waitForCallback(init, 1);
        assertEquals(Arrays.asList(QikeSDKStatusCode.INIT_FAIL), init.codes);
        assertEquals("应用校验失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppContext.getValue("QIKESDK_INIT"));
    }

    @Test
    public void refusedInitIsReportedToTheServer() throws Exception {
        GameServer.apps.put("app_demo", "another_key");
        initSdk();
        waitUntil("the error report", () -> !GameServer.uploads.isEmpty());
        assertTrue(GameServer.uploads.get(0), GameServer.uploads.get(0).contains("ErrorInfo:{应用校验失败}"));
        assertTrue(GameServer.uploads.get(0).contains("appVerName:1.0"));
    }
}
