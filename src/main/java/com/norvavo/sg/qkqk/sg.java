/*
 * Hosts the Cocos2d-x game in a landscape activity and bridges static calls from native code to
 * the game SDK for init, login, logout, payment, role data and exit, with device, network and
 * notification helpers alongside. onCreate stores the instance in static fields and then starts
 * SDK init. A successful init runs doLogin, and its login callback hands a JSON with the session
 * and user id to native code through nativeLoginCallbacks. A logout reports 1 to native, releases
 * the SDK and starts login again. Most static entry points read currentActivity or sgObj, so they
 * assume onCreate has run.
 */
package com.norvavo.sg.qkqk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.miveren.sdk.QikeGameSDK;
import com.miveren.sdk.QikeSDKStatusCode;
import com.miveren.sdk.bean.GameParamInfo;
import com.miveren.sdk.bean.GameRoleDto;
import com.miveren.sdk.iface.Listener.QikeCallbackListener;
import com.miveren.sdk.iface.Listener.QikeCallbackListenerNullException;
import com.miveren.sdk.operate.CancleLoginListener;
import com.miveren.sdk.pay.bean.PayArgs;

import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class sg extends Cocos2dxActivity{
	/**
	 * Bundle key under which SerializeMethod stores the NotificationMessage for
	 * CCNotifitionService.
	 */
	public static final String SER_KEY = "com.norvavo.sg.message";

	/**
	 * Compared with Build.VERSION.SDK_INT in onCreate; 9 is the Gingerbread API level, the first
	 * that supports sensor landscape orientation.
	 */
	public static final int ANDROID_BUILD_GINGERBREAD = 9;
	/**
	 * Same value as ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE: landscape that follows the
	 * sensor between both landscape sides.
	 */
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;

	/**
	 * Codes returned by jgetNetWorkType; 0 covers both no connected network and a connected type
	 * that is neither Wi-Fi nor mobile.
	 */
	public static final int NETWORKTYPE_INVALID = 0;
	public static final int NETWORKTYPE_WAP = 1;
	public static final int NETWORKTYPE_2G = 2;
	public static final int NETWORKTYPE_3G = 3;
	public static final int NETWORKTYPE_WIFI = 4;
	
	public static String letv_token = null;
	public static String letv_uid = null;
	public static final String appKey = "";
	
	private int zoneId;// 服务器id
	private String zoneName;// 服务器名字
	private int roleLv;// 等级

	/**
	 * Implemented in the native library loaded by the static block; login passes 0 with a JSON
	 * payload, and logout passes 1 with an empty string.
	 */
	public static native void nativeLoginCallbacks(int iResult, String didResult);
	public static native void nativePayCallbacks(int iResult, String didResult);
	
	public static Timer timer = null;
	/**
	 * Set in onCreate before super.onCreate; the static methods dereference these, so calling them
	 * before the activity exists throws NullPointerException.
	 */
	static Activity currentActivity = null;
	static sg sgObj = null;
	static String TAG ="";
	
	private static Context sContext = null;
	private boolean isPay = false;

	PowerManager powerManager = null;
	/**
	 * Full wake lock that keeps the screen on; it is held only between onResume and onPause.
	 */
	PowerManager.WakeLock wakeLock = null;

	/**
	 * Registered by doLogin as the logout listener. On LOGOUT_SUCCESS it tells native code 1,
	 * releases the SDK and calls doLogin at once, so a logout leads straight back to login; other
	 * codes are only logged.
	 */
	static QikeCallbackListener<String> logoutcallback = new QikeCallbackListener<String>() {

		@Override
		public void callback(int statuscode, String data) {
			Log.d("QikeGameSDK", statuscode + ",data=" + data);
			if (statuscode == QikeSDKStatusCode.LOGOUT_SUCCESS) {
				System.out.println("::::status code==::::" + statuscode);
				nativeLoginCallbacks(1, "");
				QikeGameSDK.defaultSDK().release();
				doLogin();
			}
		}
	};
	
	public static Context getContext() {
    	return sContext;
    }
	
	/**
	 * Returns the manifest versionName, or "" if the lookup throws, including when currentActivity
	 * is still null.
	 */
	public static String getVersion() {
		try {
			PackageManager manager = 
				sg.currentActivity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
				sg.currentActivity.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * A thread without a Looper gets null here and so reports false; sdkPay uses the result only
	 * for logging.
	 */
	private static boolean isInMainThread() {
		Looper myLooper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();
		Log.d("LOGTEST", "isInMainThread myLooper=" + myLooper + ";mainLooper=" + mainLooper);
		return myLooper == mainLooper;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		currentActivity = this;
		sgObj = this;
		super.onCreate(savedInstanceState);

		// Orientation value 6 needs API 9, so older devices keep the manifest orientation.
		if (android.os.Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
			setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		sg.sContext = this;
		Log.d(TAG, "SDK Init Began");
		// Reset before init; the init callback sets it to 1 on any status code, so 1 means the SDK
		// answered, not that init succeeded.
		sgObj.inited = 0;
		qikeSdkInit();
		Log.d(TAG, "SDK Init Success");
	}

	/**
	 * Starts SDK init with server id 120; on SUCCESS the callback runs doLogin, and other codes
	 * stop there. The login callback also reruns this on NO_INIT, which gives an init-then-login
	 * retry. Exceptions are printed and swallowed, leaving inited unchanged.
	 */
	private static void qikeSdkInit() {
		Log.d(TAG, "");
		try {
			GameParamInfo gameInfo = new GameParamInfo();
			gameInfo.setServerId(120);
			Log.d(TAG, "");
			QikeGameSDK.defaultSDK().initSDK(currentActivity,gameInfo, new QikeCallbackListener<String>() {
						@Override
						public void callback(int code, String data) {
							Log.d("QikeGameSDK", data + ",code:" + code + "\n");
							sgObj.inited = 1;
							switch (code) {
							case QikeSDKStatusCode.SUCCESS:
								doLogin();
								break;
							default:
								break;
							}
						}
					});
		} catch (QikeCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void displayToast(final Context context, final String s) {

	}
	
	protected void onStart(){
		super.onStart();
		Log.i(TAG, "===onStart is called===");
    }
	protected void onStop(){
		super.onStop();
		Log.i(TAG, "===onStop is called===");
	}
	
	protected void onRestart(){
		super.onRestart();
		Log.i(TAG, "===onRestart is called===");
	}
	
	protected void onDestroy(){
		super.onDestroy();
		Log.i(TAG, "===doDestroy is called");
	}
	
	protected void onResume() {
	    super.onResume();
	    // Paired with release in onPause; a WakeLock is reference counted by default, and
	    // releasing it more times than it was acquired throws.
	    wakeLock.acquire();
	    Log.i(TAG, "===onresume is called");
	}
	
	protected void onPause() {
	    super.onPause();
	    wakeLock.release();
	}
	
	/**
	 * Stores server id, server name, level, the int uid as a decimal string and the name on the
	 * instance, then submits them. pszUserId and pszUserName are shared with sdkPay, so whichever
	 * method ran last sets them.
	 */
	public static void setUserInfo(String name, int level, String qufu, int uid, int restGold, int vipLv, int serverId, int state){
		sg.sgObj.zoneId = serverId;
		sg.sgObj.zoneName = qufu;
		sg.sgObj.roleLv = level;
		sg.sgObj.pszUserId  = uid + "";
		sg.sgObj.pszUserName = name;
		QikeSdkSubmitExtendData();	
	}
	
	/**
	 * Builds the role record from the fields setUserInfo just wrote, turning numbers into strings
	 * (level 15 becomes "15"). Any exception from the SDK is swallowed, so a failed submit leaves
	 * no log.
	 */
	private static void QikeSdkSubmitExtendData() {
		Log.d("QikeGameSDK", "");
		try {
			Log.d(TAG, "name=" + sg.sgObj.pszUserName);
			Log.d(TAG, "name level=" + sg.sgObj.roleLv);
			GameRoleDto gameRole = new GameRoleDto();
			gameRole.setGameName("");
			gameRole.setRoleId(sg.sgObj.pszUserId);
			gameRole.setRoleName(sg.sgObj.pszUserName);
			gameRole.setRoleLevel(sg.sgObj.roleLv+ "");
			gameRole.setZoneId(sg.sgObj.zoneId + "");
			gameRole.setZoneName(sg.sgObj.zoneName);
			QikeGameSDK.defaultSDK().submitExtendData(sg.sgObj, gameRole);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * May be called from any thread because it posts to the UI thread; the last log can therefore
	 * print before login runs. The logout, cancel and logout-notify listeners are set again on
	 * each call, so they are in place before login starts.
	 */
	private static void doLogin()
	{
		Log.i(TAG, "===doLogin is called");
		sg.sgObj.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try {
					// 切换账号和退出账号回调
					QikeGameSDK.defaultSDK().setLogoutCallbackListener(logoutcallback);
			         QikeGameSDK.defaultSDK().setCancleLoginListener(new CancleLoginListener() {
			             @Override
			             public void onCancleLoginListener() {
			             }
			         });
			         
			        // 注销回调
					QikeGameSDK.defaultSDK().setLogoutNotifyListener(new QikeCallbackListener<String>() {
								@Override
								public void callback(int statuscode, String data) {
									Log.e("test", "logoutNotify");
								}
							});
					Log.i(TAG, "===doLogin is called middle");
					// The result arrives in loginCallbackListener below.
					QikeGameSDK.defaultSDK().login(sg.sgObj, loginCallbackListener);
				} catch (QikeCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
		Log.i(TAG, "===doLogin is called ended");
	}

	/**
	 * On SUCCESS it reads the session id and user id from the SDK and passes them to native code
	 * as a JSON object with code 0. A JSONException leaves the object partly filled, but it is
	 * still sent. On NO_INIT it reruns init, whose success starts login again.
	 */
	static QikeCallbackListener<String> loginCallbackListener = new QikeCallbackListener<String>() {

		@Override
		public void callback(int code, String msg) {
			Log.d("QikeGameSDK", code + ",msg=" + msg);
			if (code == QikeSDKStatusCode.SUCCESS) {
				Log.d("", "sid empty=" + TextUtils.isEmpty(QikeGameSDK.defaultSDK().getSid(sg.sgObj)));
				System.out.println("sid empty=" + TextUtils.isEmpty(QikeGameSDK.defaultSDK().getSid(sg.sgObj)));
			     //可以通过如下代码获取帐号信息
			     String userid = QikeGameSDK.defaultSDK().getUserid(sg.sgObj);
			     
			     Log.d("QikeGameSDK userid=", QikeGameSDK.defaultSDK().getUserid(sg.sgObj));
			     String sid = QikeGameSDK.defaultSDK().getSid(sg.sgObj);
			     
			     // 构造返回的参数
			     JSONObject json = new JSONObject();
			     try {
					json.put("", sid);
					json.put("uid", userid);
				} catch (JSONException e) {

				}
				nativeLoginCallbacks(0, json.toString());
			}
			if (code == QikeSDKStatusCode.LOGOUT_SUCCESS) {
				System.out.println("");

			}
			if (code == QikeSDKStatusCode.NO_INIT) {
				// 重新初始化 
				Log.d(TAG, "QikeGameSDK userid=");
				qikeSdkInit();
			}
		}
	};

	private static void doSwitchUser() {
		Log.i(TAG, "===doSwitchUser is called");
		
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The EGL config below asks for RGB565 colour with no alpha, a 16-bit depth buffer and an
		// 8-bit stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// create a stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
	/**
	 * getDeviceId needs the phone-state permission and returns null where no device id is
	 * available.
	 */
	public static String jgetDeviceId() {
		TelephonyManager telephonyManager = (TelephonyManager) sgObj.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * A brand X and a model Y give "X_Y".
	 */
	public static String jgetDeviceModel() {
		return android.os.Build.BRAND + "_" + android.os.Build.MODEL;
	}
	public static String jgetOSInfo(){		
        return android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 * Returns the package name rather than a display label, or "" if the call throws.
	 */
	public static String jGetAppName(){
		try {
			return currentActivity.getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public static String jGetVersion(){
		return getVersion();
	}
	
	/**
	 * Any app handling ACTION_VIEW opens the URL; with no handler, startActivity throws
	 * ActivityNotFoundException.
	 */
	public static void jopenUrl(String url){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		currentActivity.startActivity(i);
	}
	
	/**
	 * Runs the SDK exit flow on the UI thread. SDK_EXIT_CONTINUE returns to the game, and SDK_EXIT
	 * releases the SDK, finishes the activity and ends the process; other codes do nothing.
	 */
	public static void jexitGame(String []str) {
		sgObj.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			     QikeGameSDK.defaultSDK().exitSDK(sg.sgObj, new QikeCallbackListener<String>() {
			         @Override
			         public void callback(int code, String msg) {
			             switch (code) {
			            	 case QikeSDKStatusCode.SDK_EXIT_CONTINUE:
			            		 // 继续游戏
			            		 break;
			            	 case QikeSDKStatusCode.SDK_EXIT:
			            		 // 退出程序
			            		 QikeGameSDK.defaultSDK().release();
			                     sgObj.finish();
			                     System.exit(0);
			            		 break;
			            	 default:
			             }
			         }
			     });
			}
		});

	}
	
	/**
	 * EVDO, the HSPA family, UMTS, EHRPD and LTE count as fast, while GPRS, EDGE, CDMA, 1xRTT and
	 * iDEN count as slow. Any type not listed falls to default and counts as slow.
	 */
	private static boolean isFastMobileNetwork() {
    	TelephonyManager telephonyManager = 
    			(TelephonyManager)currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
    	switch (telephonyManager.getNetworkType()) {
		    case TelephonyManager.NETWORK_TYPE_1xRTT:
		    	return false;
		    case TelephonyManager.NETWORK_TYPE_CDMA:
		    	return false;
		    case TelephonyManager.NETWORK_TYPE_EDGE:
		    	return false;
		    case TelephonyManager.NETWORK_TYPE_EVDO_0:
		    	return true;
		    case TelephonyManager.NETWORK_TYPE_EVDO_A:
		    	return true;
		    case TelephonyManager.NETWORK_TYPE_GPRS:
		    	return false;
		    case TelephonyManager.NETWORK_TYPE_HSDPA:
		    	return true;
		    case TelephonyManager.NETWORK_TYPE_HSPA:
		    	return true;
		    case TelephonyManager.NETWORK_TYPE_HSUPA:
		    	return true;
		    case TelephonyManager.NETWORK_TYPE_UMTS:
		    	return true;
		    case TelephonyManager.NETWORK_TYPE_EHRPD:
		    	return true;
		    case TelephonyManager.NETWORK_TYPE_EVDO_B:
		    	return true;
		    case TelephonyManager.NETWORK_TYPE_HSPAP:
		    	return true;
		    case TelephonyManager.NETWORK_TYPE_IDEN:
		    	return false;
		    case TelephonyManager.NETWORK_TYPE_LTE:
		    	return true;
		    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			default:
			    return false;
		}
	}

	/**
	 * Examples: a connected mobile network with no default proxy gives 3 on LTE and 2 on EDGE, but
	 * with a proxy host set it gives 1 whatever the speed. Wi-Fi gives 4, and any other type name
	 * or no connection gives 0.
	 */
	public static int jgetNetWorkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager)currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		int mNetWorkType = NETWORKTYPE_INVALID;
		if (networkInfo == null || !networkInfo.isConnected()) {
			return mNetWorkType;
		}
		
		String type = networkInfo.getTypeName();
		
		if (type.equalsIgnoreCase("WIFI")) {
			mNetWorkType = NETWORKTYPE_WIFI;
		} else if (type.equalsIgnoreCase("MOBILE")) {
			String proxyHost = android.net.Proxy.getDefaultHost();
			mNetWorkType = TextUtils.isEmpty(proxyHost) ? 
				(isFastMobileNetwork() ? NETWORKTYPE_3G : NETWORKTYPE_2G)
				: NETWORKTYPE_WAP;
		}
		
		return mNetWorkType;
	}
	
	public static void jBaiduStat(String eventId, String param1, String param2, String param3) {
		
	}
	/**
	 * Skips super, so the back key never finishes the activity; leaving goes through jexitGame or
	 * jdirectExit.
	 */
	@Override
	 public void onBackPressed()
	 {
		  Log.d(TAG,"===onBackPressed is called");
		  return;
	 } 
	
	/**
	 * Finishes the activity and ends the process without the SDK exit dialog or release.
	 */
	public static void jdirectExit(){
		currentActivity.finish();
		sgObj.onDestroy();
		System.exit(0);
	}

	/**
	 * Hands the message to CCNotifitionService as a Serializable extra under SER_KEY, so
	 * NotificationMessage must implement Serializable.
	 */
	public void SerializeMethod(NotificationMessage msg) {
		Intent intent = new Intent();
		intent.setClass(this, CCNotifitionService.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(SER_KEY, msg);
		intent.putExtras(mBundle);

		startService(intent);
		Log.v("mylog", "Push notify message.");
	}
	
	/**
	 * notifyId becomes the message id, while id is only logged; the message then goes to the
	 * service through SerializeMethod.
	 */
	public static void pushMessage(int id, int notifyId, String notifyMsg, String notifyMaster) {
		
		Log.v("mylog",
				"alpaca.passFromJni()" + id);
		NotificationMessage nmObj = new NotificationMessage();
		nmObj.setMessage(notifyMsg, notifyMaster);
		nmObj.setId(notifyId);
		sgObj.SerializeMethod(nmObj);
	}
	
	/**
	 * Starts the same login flow that a successful init starts.
	 */
	public static void showLogin(boolean bIsLandScape) {
		doLogin();
	}
	
	public static void showFloat() {
		
	}

	static {
		// Loads the library that implements the native callbacks; it runs once when the class
		// loads, before onCreate.
		System.loadLibrary("");
	}
	
	/**
	 * Payment fields filled by sdkPay and read later by its UI-thread runnable.
	 */
	public String orderId;
	public String amount;
	public String pszTransactionNum;
	public String pszProductId;
	public String pszProductName;
	public String pszUserId;
	public String pszUserName;
	public String pszNotifyUrl;
	public String pszCustomInfo;
	
	/**
	 * Copies the order into the instance fields, then builds PayArgs from them on the UI thread,
	 * using the product name both as the name and as the body. Because the fields are shared, a
	 * second call before the runnable runs changes what the first payment sends.
	 */
	public static void sdkPay(String orderId, String amount,
			String pszTransactionNum, String pszProductId,
			String pszProductName, String pszUserId, String pszUserName,
			String pszNotifyUrl,
			String pszCustomInfo){
		
		Log.d(TAG, "");
		Log.d("", "testInMainThread inMainThread=" + isInMainThread());
		sgObj.orderId = orderId;
		sgObj.amount = amount;
		sgObj.pszTransactionNum = pszTransactionNum;
		sgObj.pszProductId = pszProductId;
		sgObj.pszProductName = pszProductName;
		sgObj.pszUserId = pszUserId;
		sgObj.pszUserName = pszUserName;
		sgObj.pszNotifyUrl = pszNotifyUrl;
		sgObj.pszCustomInfo = pszCustomInfo;
		
		Log.d(TAG, "" + orderId);
		Log.d(TAG, "url:" + pszNotifyUrl);
		Log.d(TAG, "goodsname:" + pszProductName);
		Log.d(TAG, "userID" + pszUserId);
		
		Log.d(TAG, "letv_token set:" + (letv_token != null));
		Log.d(TAG, "letv_uid:" + letv_uid);
		
		Log.d(TAG, "pszNotifyUrl:" + sgObj.pszNotifyUrl);
		Log.d(TAG, "" + sgObj.pszProductId);
		Log.d(TAG, "orderId:" + sgObj.orderId);
		Log.d(TAG, "custominfo:" + sgObj.pszCustomInfo);
		
		Log.d(TAG, "custominfo:" + sgObj.pszProductName);
		
		sgObj.runOnUiThread(new Runnable(){
			@Override
			public void run() {
		         PayArgs payArg = new PayArgs();   
		         // amount must be a numeric string, for example "6.00" becomes 6.0f; parseFloat
		         // throws on null or non-numeric text.
		         payArg.amount=Float.parseFloat(sgObj.amount);  //获取支付的金额
		         payArg.customerorderId =sgObj.orderId;  //厂商订单
		         payArg.productname =sgObj.pszProductName;//支付的商品名称
		         payArg.body=sgObj.pszProductName;//支付的商品描述
		         try {
		        	 Log.i(TAG, "payargs==" + payArg);
		        	 QikeGameSDK.defaultSDK().pay(sgObj, payArg,payResultListener);
				} catch (QikeCallbackListenerNullException e) {
				}			
			}
		});
	}
	
	/**
	 * On SUCCESS with a non-null result, it reads the SDK order id, amount, pay way and pay-way
	 * name and prints them. FAIL and user exit are only logged.
	 */
	private static QikeCallbackListener<PayArgs> payResultListener = new 
			QikeCallbackListener<PayArgs>() {
		         @Override
		         public void callback(int statuscode, PayArgs payArg) {
		        	 Log.e("test", statuscode + "");
			         if (statuscode==QikeSDKStatusCode.SUCCESS){
			          Log.i(TAG, ""+payArg);             	  
			          System.out.println(""+payArg); //打印返回的信息
			          if(payArg!=null){
			               String orderId=payArg.qikeOrderId;//得到订单号			               
			               float orderAmount=payArg.amount;//得到金额
			               int payWay=payArg.payway;//得到支付方式			               
			               String payWayName=payArg.getPaywayname(payWay);//得到支付方式的名称
			               System.out.println(""+orderId+","+orderAmount+","+payWay+","+payWayName);     
			        }
		      }
		
		      if (statuscode==QikeSDKStatusCode.FAIL){
		           Log.i(TAG, ""+payArg);       
		      }
		      if(statuscode==QikeSDKStatusCode.PAY_USER_EXIT){
		           Log.i(TAG, ""+payArg);       
		      }
	 }
    };
    
    private int inited;
	/**
	 * Builds a timed message with hour, minute, second and repeat flag, and passes it to the
	 * static CCNotifitionService.addMessage without starting the service.
	 */
	public static void addMessage(boolean repeat, int hour, int minute, int second, String msg, String title)  {
		NotificationMessage nmObj = new NotificationMessage();
		nmObj.setMessage(msg, title);
		nmObj.setTime(hour, minute, second);
		nmObj.repeat = repeat;
		CCNotifitionService.addMessage(nmObj);
	}
	
	public static void startService() {
		Intent intent = new Intent();
		intent.setClass(sgObj, CCNotifitionService.class);
		sgObj.startService(intent);
		Log.v("mylog", "start service");
	}
	
	/**
	 * Stops the service and then calls clearMessage on CCNotifitionService.
	 */
	public static void stopService() {
		Intent intent = new Intent();
		intent.setClass(sgObj, CCNotifitionService.class);
		sgObj.stopService(intent);
		CCNotifitionService.clearMessage();
		Log.v("mylog", "stop service");
	}
}
