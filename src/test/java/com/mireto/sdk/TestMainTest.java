/*
 * Checks that running com.mireto.sdk.Test.main leaves QikeGameSDK's static instance set, and that
 * defaultSDK returns that same object.
 */
package com.mireto.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.miveren.sdk.QikeGameSDK;

import org.robolectric.util.ReflectionHelpers;

public class TestMainTest {

    /**
     * The annotation is fully qualified because the simple name Test would clash with
     * com.mireto.sdk.Test, which is called below.
     */
    @org.junit.Test
    public void mainGetsTheSharedSdk() {
        com.mireto.sdk.Test.main(new String[0]);
        QikeGameSDK shared = ReflectionHelpers.getStaticField(QikeGameSDK.class, "instance");
        assertNotNull(shared);
        assertSame(shared, QikeGameSDK.defaultSDK());
    }
}
