/*
 * Boots the game end to end under Robolectric. It starts GameServer, builds and sets up the sg
 * activity, and then pumps the main looper until the login dialog shows, printing each stage. It
 * fails if no login dialog appears within the polling window.
 */
package com.norvavo.sg.qkqk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppContext;
import unnamed.AppUtils;

/**
 * Starts the game: the game server stand-in, then the launcher activity sg under Robolectric, and
 * prints what the game reaches. Run by the README's start command (surefire, -Dtest=GameStart).
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        GameServer.start();
        Robolectric.buildActivity(sg.class).setup();
        ViewGroup content = sg.sgObj.findViewById(android.R.id.content);
        System.out.println("[game] sg started, engine view: " + content.getChildAt(0).getClass().getSimpleName());
        Dialog dialog = null;
        // Up to 500 rounds of idling the main looper and then sleeping 20 ms, which is about 10
        // seconds in all. The sleep gives background tasks time to answer before the next idle.
        for (int i = 0; i < 500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            Dialog latest = ShadowDialog.getLatestDialog();
            // A dialog counts only if it is showing and contains txt_loginerror, so other dialogs
            // shown along the way are skipped.
            if (latest != null && latest.isShowing() && latest.findViewById(AppUtils.getIdResourceId(sg.sgObj, "txt_loginerror")) != null) {
                dialog = latest;
            }
        }
        // Printed before the check, so the init state appears even when the test fails.
        System.out.println("[game] initSDK: QIKESDK_INIT=" + AppContext.getValue("QIKESDK_INIT"));
        if (dialog == null) {
            throw new AssertionError("the login dialog did not show");
        }
        TextView title = dialog.findViewById(AppUtils.getIdResourceId(sg.sgObj, "title"));
        System.out.println("[game] login dialog shown: " + title.getText());
    }
}
