/*
 * Integer result codes passed to SDK callbacks. Zero and positive values report success, and
 * negative values cover failures, missing init or login, and user exits; for example, login
 * reports NO_INIT and pay reports NO_LOGIN.
 */
package com.miveren.sdk;

public class QikeSDKStatusCode {

	public static final int SUCCESS = 0;
	
	public static final int FAIL = -2;

	// 游戏未调用初始化方法
	public static final int NO_INIT = -10;

	// 游戏玩家未进行登陆
	public static final int NO_LOGIN = -11;

	public static final int INIT_SUCCESS = 1;

	public static final int LOGIN_SUCCESS = 2;

	public static final int PAY_SUCCESS = 3;

	public static final int LOGOUT_SUCCESS = 4;

	public static final int EXITSDK_SUCCESS = 5;

	// 初始化失败
	public static final int INIT_FAIL = -100;

	public static final int LOGIN_EXIT = -600;

	public static final int PAY_USER_EXIT = -500;
	
	public static final int SDK_EXIT_CONTINUE = -703;

	public static final int SDK_EXIT = -702;
}
