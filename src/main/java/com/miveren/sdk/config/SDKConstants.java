/*
 * Version name and version code of the SDK, both kept as strings.
 */
package com.miveren.sdk.config;

/**
 * SDK版本常量
 */
public class SDKConstants {

    public static final String version = "1.0.0";

    public static final String versionCode = "1";
}
