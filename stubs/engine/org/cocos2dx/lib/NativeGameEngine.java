/*
 * Stand-in for the game engine's native side (libgame.so, not rebuilt): a Robolectric shadow of
 * the game activity sg, listed in robolectric.properties. With it Robolectric skips sg's
 * System.loadLibrary, keeps the activity shadow it extends, and the native callbacks record what the engine would receive.
 */
package org.cocos2dx.lib;

import com.norvavo.sg.qkqk.sg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(sg.class)
public class NativeGameEngine extends ShadowActivity {

    /** Each login callback the engine received, as "result:data". */
    public static final List<String> loginCallbacks = new CopyOnWriteArrayList<String>();
    /** Each pay callback the engine received, as "result:data". */
    public static final List<String> payCallbacks = new CopyOnWriteArrayList<String>();

    @Implementation
    protected static void nativeLoginCallbacks(int result, String data) {
        loginCallbacks.add(result + ":" + data);
    }

    @Implementation
    protected static void nativePayCallbacks(int result, String data) {
        payCallbacks.add(result + ":" + data);
    }
}
