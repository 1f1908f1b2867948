package com.alipay.sdk.app;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Lets a test switch the Alipay stand-in to paid; otherwise the stand-in answers as it is.
 * Listed in robolectric.properties.
 */
@Implements(PayTask.class)
public class ShadowPayTask {

    public static volatile boolean paid;

    @RealObject
    private PayTask realPayTask;

    @Implementation
    protected String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return reflector(PayTaskReflector.class, realPayTask).pay(orderInfo);
    }

    @ForType(PayTask.class)
    interface PayTaskReflector {
        @Direct
        String pay(String orderInfo);
    }
}
