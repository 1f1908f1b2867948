/*
 * Entry point a game calls to use the SDK: one lazily created instance runs init, login, logout,
 * exit, role upload and payment. initSDK stores game parameters, manifest values and device data
 * in the shared AppContext and SdkState stores, then hands a Bundle to SdkInitializer. The other
 * calls read those stores back and delegate to controller singletons. Login, role upload, logout
 * and exit do nothing useful while AppContext has no QIKESDK_INIT value, while pay and the id
 * getters instead require the persisted isUserLogined flag. setOrientation must come before
 * initSDK for the chosen orientation to reach SdkState.
 */
package com.miveren.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.miveren.sdk.bean.GameParamInfo;
import com.miveren.sdk.bean.GameRoleDto;
import com.miveren.sdk.config.SDKConstants;
import com.miveren.sdk.iface.Listener.QikeCallbackListener;
import com.miveren.sdk.iface.Listener.QikeCallbackListenerNullException;
import com.miveren.sdk.operate.CancleLoginListener;
import com.miveren.sdk.pay.bean.PayArgs;
import com.miveren.sdk.pay.payment.QikePayCenterActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.LogoutDialog;
import unnamed.SdkInitializer;
import unnamed.LoginController;
import unnamed.SdkSettings;
import unnamed.ConfigReader;
import unnamed.LogoutController;
import unnamed.RegisterFlow;
import unnamed.ResetPasswordCallback;
import unnamed.SubmitRoleCallback;
import unnamed.DialogUtils;
import unnamed.StorageLocation;
import unnamed.AppContext;
import unnamed.SdkState;

public class QikeGameSDK {

    /**
     * release() sets this back to null, so the next defaultSDK() call builds a fresh object whose
     * listener fields start empty.
     */
    private static QikeGameSDK instance = null;
    private static int initFlag = 0;

    /**
     * Filled by login and logout and read back through the getters; they belong to the instance,
     * so an object created after release() starts without them.
     */
    private QikeCallbackListener<String> loginCallbackListener;
    private QikeCallbackListener<String> logoutCallbackListener;
    private CancleLoginListener cancleLoginListener;
    private Activity fromActivity;

    /**
     * Static, so it survives release(); only initSDK copies it into SdkState.orientation, so a
     * later change reaches SdkState only on the next initSDK call.
     */
    private static QikeOrientation orientation = QikeOrientation.PORTRAIT;

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public synchronized static QikeGameSDK defaultSDK() {
        if (instance == null) {
            instance = new QikeGameSDK();
        }
        return instance;
    }

    public void setOrientation(QikeOrientation pOrientation) {
        orientation = pOrientation;
    }

    /**
     * 资源释放
     */
    public void release() {
        // Most helper singletons are fetched with fromActivity before being cleared or reset;
        // fromActivity is normally set by login and is null if nothing set it.
        LogoutDialog.getInstance(fromActivity);
        LogoutDialog.clearInstance();
        SdkInitializer.getInstance(fromActivity);
        SdkInitializer.clearInstance();
        LoginController.getInstance(fromActivity);
        LoginController.reset();
        LogoutController.getInstance(fromActivity);
        LogoutController.reset();
        RegisterFlow.reset();
        ResetPasswordCallback.getInstance(fromActivity);
        ResetPasswordCallback.reset();
        SubmitRoleCallback.getInstance(fromActivity);
        SubmitRoleCallback.reset();
        instance = null;
    }

    /**
     * Returns the vkey value from AppContext only while the persisted isUserLogined flag is true;
     * otherwise it logs and returns null, so callers must handle null.
     */
    public String getSid(final Activity context) {
        if (ConfigReader.getInstance(context).getBoolean("isUserLogined")) {
            return (String) AppContext.getValue("vkey");
        }

        Log.e("AnquGameSDK", "AnquGameSDK-getsid 尚未初始化，不能调用getsid功能");
        return null;
    }

    /**
     * Same gate as getSid, returning the uid value from AppContext or null.
     */
    public String getUserid(final Activity context) {
        if (ConfigReader.getInstance(context).getBoolean("isUserLogined")) {
            return (String) AppContext.getValue("uid");
        }

        Log.e("AnquGameSDK", "AnquGameSDK-getUserid 尚未初始化，不能调用getUserid功能");
        return null;
    }

    /**
     * 初始化SDK方法
     *
     * @param activity   应用的activity上下文
     * @param gameParams 游戏参数
     * @param listener   初始化回调
     * @throws QikeCallbackListenerNullException 回调为空异常
     */
    public void initSDK(final Activity activity, final GameParamInfo gameParams, final QikeCallbackListener<String> listener) throws QikeCallbackListenerNullException {

        // The listener is checked first, so with both arguments null the listener message is the
        // one thrown.
        if (listener == null) {
            throw new QikeCallbackListenerNullException("初始化回调侦听器（listener）为空！");
        }

        if (activity == null) {
            throw new QikeCallbackListenerNullException("应用上下文（context）不能为空！");
        }

        DialogUtils.getStatusBarHeight(activity);
        //添加游戏参数
        SdkState.gameParams = gameParams;
        // SdkState keeps the application context, while AppContext additionally receives the
        // activity itself.
        SdkState.appContext = activity.getApplicationContext();
        SdkState.orientation = orientation;
        AppContext.setAppContext(activity);
        AppContext.setActivity(activity);

        AppContext.putValue("key_mve", SDKConstants.version);
        AppContext.putValue(SDKConstants.versionCode, SDKConstants.versionCode);
        AppContext.putValue("key_rootDir", AppUtils.isExternalStorageWritable() ? AppUtils.getStoragePath(AppContext.getAppContext(), StorageLocation.External) : AppUtils.getStoragePath(AppContext.getAppContext(), StorageLocation.Internal));

        // Manifest values that are absent are stored as "". pay() later fills empty appId and
        // appkey from the APPID and APPKEY values stored here.
        AppContext.putValue("QIKESDK_CPUID", AppUtils.getManifestValue(activity, "QIKESDK_CPUID", null));
        AppContext.putValue("QIKESDK_APPID", AppUtils.getManifestValue(activity, "QIKESDK_APPID", null));
        AppContext.putValue("QIKESDK_APPKEY", AppUtils.getManifestValue(activity, "QIKESDK_APPKEY", null));
        AppContext.putValue("QIKESDK_PRIVATEKEY", AppUtils.getManifestValue(activity, "QIKESDK_PRIVATEKEY", null));
        AppContext.putValue("QIKESDK_CHANNEL", AppUtils.getManifestValue(activity, "QIKESDK_CHANNEL", null));

        //其他信息
        AppContext.putValue("key_server_id", gameParams.getServerId());
        AppContext.putValue("key_server_name", gameParams.getServerName());
        AppContext.putValue("phonenumber", AppUtils.getPhoneNumber(activity));
        AppContext.putValue("key_ucid", 0);

        // The Bundle carries the game parameters, the sdkEnabled flag under the debugMode key, and
        // the orientation as its enum ordinal (LANDSCAPE 0, PORTRAIT 1); SdkInitializer receives
        // the caller's listener with it.
        Bundle data = new Bundle();
        data.putBundle("gameParam", SdkState.gameParams.toBundleObject());
        data.putBoolean("debugMode", SdkState.sdkEnabled);
        data.putInt("orientation", SdkState.orientation.ordinal());
        SdkInitializer.getInstance(activity).init(data, listener);
    }

    /**
     * 登陆方法
     *
     * @param activity 应用的activity上下文
     * @param listener 登陆回调
     * @throws QikeCallbackListenerNullException 回调为空异常
     */
    public void login(final Activity activity, final QikeCallbackListener<String> listener) throws QikeCallbackListenerNullException {
        Log.i("AnquGameSDK", "login-enter");
        // Only the listener is validated; activity must be non-null because the next line
        // dereferences it.
        if (listener == null) {
            throw new QikeCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        SdkState.appContext = activity.getApplicationContext();
        SdkSettings.getInstance().setContext(activity);
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(null)) {
            data.putString("gameAccountTitle", null);
        }

        // Without QIKESDK_INIT the listener gets NO_INIT (-10) at once and no login UI opens.
        if (AppContext.getValue("QIKESDK_INIT") == null) {
            listener.callback(QikeSDKStatusCode.NO_INIT, "尚未初始化，请初始化后再调用登录接口");
            Log.e("AnquGameSDK", "尚未初始化，不能调用登录功能");
        } else {
            // A cancel listener must be set through setCancleLoginListener before login for
            // LoginController to receive it.
            if (null != cancleLoginListener) {
                LoginController.getInstance(activity);
                LoginController.setCancelListener(this.cancleLoginListener);
            }

            LoginController.getInstance(activity).showLogin(listener);
        }
        // Stored even on the NO_INIT path, so the getters reflect the latest login call whether or
        // not the login UI opened.
        setLoginCallbackListener(listener);
        setFromActivity(activity);
    }

    public void setCancleLoginListener(CancleLoginListener cancleLoginListener) {
        this.cancleLoginListener = cancleLoginListener;
    }

    /**
     * 上传用户角色数据
     *
     * @param activity 应用的activity上下文
     * @param roleData 玩家信息
     */
    public void submitExtendData(final Activity activity, GameRoleDto roleData) {
        Bundle data = new Bundle();

        // Role fields go into a JSON object sent as a string under the data key; with null
        // roleData the string is {} and is still submitted once initialised.
        JSONObject object = new JSONObject();
        if (roleData != null) {
            try {
                object.put("gameName", roleData.getGameName());
                object.put("roleId", roleData.getRoleId());
                object.put("roleName", roleData.getRoleName());
                object.put("roleLevel", roleData.getRoleLevel());
                object.put("zoneId", roleData.getZoneId());
                object.put("zoneName", roleData.getZoneName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        data.putString("data", object.toString());
        // Without QIKESDK_INIT the call only logs, and the game receives no callback.
        if (AppContext.getValue("QIKESDK_INIT") == null) {
            Log.e("AnquGameSDK", "尚未初始化，不能调用submitExtendData接口");
        } else {
            SubmitRoleCallback.getInstance(activity).submitRole(data);
        }
    }

    /**
     * 注册接收退出通知的接口
     *
     * @param listener 退出回调
     */
    public void setLogoutNotifyListener(QikeCallbackListener<String> listener) throws QikeCallbackListenerNullException {
        // This listener goes to SdkSettings, separate from logoutCallbackListener, which only
        // logout sets.
        if (listener == null) {
            throw new QikeCallbackListenerNullException("接收退出通知的侦听器（logoutListener）为空！");
        }
        SdkSettings.getInstance().setListener(listener);
    }

    /**
     * 注销方法
     *
     * @param activity 应用的activity上下文
     * @param listener 注销回调
     * @throws QikeCallbackListenerNullException 回调为空异常
     */
    public void logout(final Activity activity, final QikeCallbackListener<String> listener) throws QikeCallbackListenerNullException {
        // Unlike login, a missing QIKESDK_INIT only logs and the listener is never called.
        if (AppContext.getValue("QIKESDK_INIT") == null) {
            Log.e("AnquGameSDK", "尚未初始化，不能调用logout接口");
        } else {
            setLogoutCallbackListener(listener);
            LogoutController.getInstance(activity).showLogout(listener);
        }
    }


    /**
     * 退出游戏
     *
     * @param activity 调用该方法的应用activity
     * @param listener 游戏退出回调
     */
    public void exitSDK(final Activity activity, final QikeCallbackListener<String> listener) {
        // When not initialised the listener is told NO_INIT (-10); otherwise LogoutDialog is shown
        // and given the listener.
        if (AppContext.getValue("QIKESDK_INIT") == null) {
            Log.e("AnquGameSDK", "尚未初始化，不能调用exitSDK接口");
            listener.callback(QikeSDKStatusCode.NO_INIT, "尚未初始化，不能调用exitSDK接口");
        } else {
            LogoutDialog.getInstance(activity).show(listener);
        }
    }

    /**
     * 支付方法
     *
     * @param activity     应用的activity
     * @param payArgs      支付参数
     * @param mPayCallback 支付回调
     * @throws QikeCallbackListenerNullException 参数为空异常
     */
    public void pay(final Activity activity, PayArgs payArgs, QikeCallbackListener<PayArgs> mPayCallback) throws QikeCallbackListenerNullException {
        Log.i("AnquGameSDK", "pay-++enter");
        if (mPayCallback == null) {
            throw new QikeCallbackListenerNullException("充值回调侦听器（listener）为空！");
        }
        SdkState.appContext = activity.getApplicationContext();

        // Login is judged by the persisted isUserLogined flag rather than QIKESDK_INIT; when it is
        // false the callback gets NO_LOGIN (-11) with null data.
        if (!ConfigReader.getInstance(activity).getBoolean("isUserLogined")) {
            Log.e("AnquGameSDK", "pay 尚未登录，不能调用支付功能");
            mPayCallback.callback(QikeSDKStatusCode.NO_LOGIN, null);
        } else {

            // A null payArgs keeps whatever DialogUtils.payArgs an earlier pay call left, so the
            // fields below are filled on that earlier object.
            if (payArgs != null) {
                DialogUtils.payArgs = payArgs;
            }

            // Each blank field falls back to a shared value: appId and appkey come from the
            // manifest values stored by initSDK, and the role fields come from roleid, rolelevel
            // and rolename in AppContext.
            if (TextUtils.isEmpty(DialogUtils.payArgs.appId)) {
                DialogUtils.payArgs.appId = (String) AppContext.getValue("QIKESDK_APPID");
            }

            if (TextUtils.isEmpty(DialogUtils.payArgs.appkey)) {
                DialogUtils.payArgs.appkey = (String) AppContext.getValue("QIKESDK_APPKEY");
            }

            if (TextUtils.isEmpty(DialogUtils.payArgs.roleId)) {
                DialogUtils.payArgs.roleId = (String) AppContext.getValue("roleid");
            }

            if (TextUtils.isEmpty(DialogUtils.payArgs.roleLevel)) {
                DialogUtils.payArgs.roleLevel = (String) AppContext.getValue("rolelevel");
            }

            if (TextUtils.isEmpty(DialogUtils.payArgs.roleName)) {
                DialogUtils.payArgs.roleName = (String) AppContext.getValue("rolename");
            }

            // Always overwritten with the logged-in uid, even when the caller supplied one.
            DialogUtils.payArgs.userid = (String) AppContext.getValue("uid");

            // The Intent carries no extras, so the callback and the order reach
            // QikePayCenterActivity only through the static fields set here.
            QikePayCenterActivity.mPayCallback = mPayCallback;
            Intent intent = new Intent(activity, QikePayCenterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }


    public QikeCallbackListener<String> getLoginCallbackListener() {
        return loginCallbackListener;
    }

    /**
     * 设置登录的回调函数
     */
    public void setLoginCallbackListener(QikeCallbackListener<String> loginCallbackListener) {
        this.loginCallbackListener = loginCallbackListener;
    }

    public QikeCallbackListener<String> getLogoutCallbackListener() {
        return logoutCallbackListener;
    }

    /**
     * 设置注销的回调函数
     */
    public void setLogoutCallbackListener(QikeCallbackListener<String> logoutCallbackListener) {
        this.logoutCallbackListener = logoutCallbackListener;
    }

    public Activity getFromActivity() {
        return fromActivity;
    }

    public void setFromActivity(Activity fromActivity) {
        this.fromActivity = fromActivity;
    }
}
