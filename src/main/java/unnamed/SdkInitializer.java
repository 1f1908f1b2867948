/*
 * Runs SDK initialization: init() gathers app keys from AppContext and device details, sets up
 * Reporter, and starts an InitTask with this object as its callback. The task's result arrives
 * through callback() and onInitResult, which store the status flags, forward the outcome to the
 * caller's listener and then call Reporter.send. One instance is kept per process until
 * clearInstance().
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.miveren.sdk.QikeSDKStatusCode;
import com.miveren.sdk.iface.Listener.QikeCallbackListener;

import java.util.HashMap;
import java.util.Map;

public final class SdkInitializer implements QikeCallbackListener
{
	private static SdkInitializer instance = null;
	private boolean debugMode = true;
	private Context context;
	/**
	 * Set only in init(), so a result that arrives before init() has stored it has no listener to
	 * forward to.
	 */
	private QikeCallbackListener<String> callback;
	
	@Override
	public final void callback(int code, Object result)
	{
		onInitResult(code, (String)result);
	}

	private SdkInitializer(Context context) {
		this.context = context;
	}

	public static SdkInitializer getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new SdkInitializer(context);
		}
		return instance;
	}

	public static void clearInstance()
	{
		instance = null;
	}

	/**
	 * Success stores status and isFirstInit as true. Any other code stores status as false and
	 * reports INIT_FAIL with a fixed message. String.valueOf of an int is never empty, so the
	 * first failure branch is taken only when msg is null, and the other branch also shows msg as
	 * a toast.
	 */
	public final void onInitResult(int resultCode, String msg)
	{	
		if (resultCode == QikeSDKStatusCode.SUCCESS)
		{
			ConfigReader.getInstance(context).put("status", true);
			ConfigReader.getInstance(context).put("isFirstInit", true);
			Log.i("Initsdk", context.getResources().getString(AppUtils.getStringId(context, "success_init"))); 
			this.callback.callback(resultCode, msg);
		}
		else
		{
			if (TextUtils.isEmpty(String.valueOf(resultCode)) || msg==null)
			{
				Log.i("Initsdk", context.getResources().getString(AppUtils.getStringId(context, "errorInResponse")));
				ConfigReader.getInstance(context).put("status", false);
				this.callback.callback(QikeSDKStatusCode.INIT_FAIL, "初始化失败");
			}
			else
			{
				ConfigReader.getInstance(context).put("status", false);
				this.callback.callback(QikeSDKStatusCode.INIT_FAIL, "初始化失败");
				AppUtils.showShortToast(context, msg);
			}
		}        
		Reporter.send(false, null);
	}

	/**
	 * A null bundle does nothing; otherwise the bundle must hold a "gameParam" sub-bundle, and the
	 * context must be an Activity for the InitTask cast.
	 */
	public final void init(Bundle bundle, QikeCallbackListener<?> listener)
	{
		if (bundle != null)
		{
			bundle.getInt("logLevel");
			bundle.getInt("orientation");
			this.debugMode = bundle.getBoolean("debugMode");             
			String cpuid = (String) AppContext.getValue("QIKESDK_CPUID");
			String appid = (String) AppContext.getValue("QIKESDK_APPID");
			String appkey = (String) AppContext.getValue("QIKESDK_APPKEY");
			String privatekey = (String) AppContext.getValue("QIKESDK_PRIVATEKEY");
			String channel = (String) AppContext.getValue("QIKESDK_CHANNEL");
			String ip = AppUtils.getLocalIpAddress();
			WifiManager wifiMag = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMag.getConnectionInfo();
			String mac = wifiInfo.getMacAddress()==null?"":wifiInfo.getMacAddress();
			String userAgent = AppUtils.getUserAgent();            
			String imei = AppUtils.getDeviceId(context);
			Log.i("Initsdk", "ip::=="+ip+"---mac::"+mac+"--::ua::"+userAgent+"::imei::"+imei);
			Bundle gameParamBundle = bundle.getBundle("gameParam");
			int serverId = gameParamBundle.getInt("serverId"); 
			AppUtils.logDebug("Initsdk", "isDebug="+debugMode);
			Reporter.setDebug(debugMode);
			Reporter.init(this.context.getApplicationContext(), "http://api.gamesdk.example/index.php/logfile/upload/", null);
			
			// Stored before the task starts, so onInitResult can forward to it.
			callback = (QikeCallbackListener<String>) listener;
			Map<String, String> params = new HashMap<String, String>();
			params.put("cpuid", cpuid);
			params.put("appid", appid);
			params.put("appkey", appkey);
			params.put("privatekey", privatekey);
			params.put("channel", channel);
			params.put("imei", imei);
			params.put("ip", ip);
			params.put("mac", mac);
			params.put("ua", userAgent);
			
			String url = "";
			// The stored isFirstInit flag picks the endpoint: the "act" one when it is unset, the
			// "index" one after a successful init has stored it.
			if (!ConfigReader.getInstance(context).getBoolean("isFirstInit"))
			{
				url="http://api.gamesdk.example/index.php/init/act/";
			}
			else
			{
				url="http://api.gamesdk.example/index.php/init/index/";
			}
			InitTask task = new InitTask(url, params, (Activity) this.context,  this.context.getResources().getString(AppUtils.getStringId(context, "loading_init")), this, "init");
			task.execute("");
		}
	}

}
