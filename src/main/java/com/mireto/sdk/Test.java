/*
 * Entry point that only calls QikeGameSDK.defaultSDK() and discards its result.
 */
package com.mireto.sdk;

import com.miveren.sdk.QikeGameSDK;

public class Test {
	public static void main(String[] args) {
		QikeGameSDK.defaultSDK();
	}
}
