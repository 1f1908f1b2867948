/*
 * Gathers device and app identity lines once, then turns each reported throwable or string into a
 * text block handed to a log writer. getInstance builds one shared instance from the first
 * non-null context and returns null for a null context; the contexts of later calls are ignored.
 * logError acts only when reporting is allowed for the stored context. It passes throwables and
 * strings to buildLogReport and drops other types. buildLogReport joins the stored fields, a
 * timestamp and the error text into a CRLF-separated block between start and end markers, logs it
 * and writes it through LogWriter.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 发送错误报告
 */
public class ErrorReporter {
    /**
     * 本类名
     */
    private static final String logTag = ErrorReporter.class.getName();
    /**
     * 本类实例对象，单例
     */
    private static ErrorReporter instance;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 应用版本名
     */
    private String appVerName;
    /**
     * 应用版本号
     */
    private String appVerCode;
    /**
     * 操作系统版本
     */
    private String osVersion;
    /**
     * 设备品牌
     */
    private String vendor;
    /**
     * 设备型号
     */
    private String model;
    /**
     * 唯一设备标识MID
     */
    private String mid;
    /**
     * 手机号码
     */
    private String mobileNo;
    /**
     * 用户名
     */
    private String username;

    /**
     * 构造函数, 初始化各种属性
     * @param ctx  上下文
     */
    private ErrorReporter(Context ctx) {
        // Keeps the application context rather than the one passed in, because the instance is
        // cached in a static field for the life of the process.
        this.context = ctx.getApplicationContext();
        // Each identity field is stored preformatted as a name, a colon and its value, ready to
        // append to reports; username is the only field stored without such a prefix.
        this.appVerName = "appVerName" + ":" + DeviceInfo.getAppVersionName(this.context);
        this.appVerCode = "appVerCode" + ":" + DeviceInfo.getAppVersionCode(this.context);
        this.osVersion = "OsVer" + ":" + Build.VERSION.RELEASE;
        this.vendor = "vendor" + ":" + Build.MANUFACTURER;
        this.model = "model" + ":" + Build.MODEL;
        this.mid = "mid" + ":" + DeviceInfo.getMid(this.context);
        this.mobileNo  = "MobileNo" + ":" + AppUtils.getPhoneNumber(context);
        ConfigReader reader = ConfigReader.getInstance(this.context);
        this.username = reader.getString("username");
    }

    /**
     * 获取类实例对象，单例模式
     * @param ctx 上下文
     * @return 本类实例对象
     */
    public static ErrorReporter getInstance(final Context ctx) {
        if(ctx == null) {
            DebugLog.error(logTag, "Context is null");
            return null;
        }
        if(null == instance) {
            instance = new ErrorReporter(ctx);
        }
        return instance;
    }

    /**
     * 创建日志报告
     * @param e 传入异常
     */
    public final void logError(Object e) {
        if(null != context && DeviceInfo.isReportAllowed(context)) {
            if(e instanceof Throwable){
                buildLogReport((Throwable)e);
                ((Throwable) e).printStackTrace();
            } else if(e instanceof String) {
                buildLogReport(e);
            }
        }

    }

    /**
     * 创建日志报告
     * @param e 传入异常
     */
    private void buildLogReport(Object e) {
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        StringBuilder builder = new StringBuilder();
        String exceptionMsg = "";
        final String logTime = "logTime"+ ":" + DeviceInfo.getLogTime();
        final String exception = "exception" + ":" + e.toString();
        String stackTrace = "";
        // For a throwable, the full stack trace is printed into a string buffer; for a string, the
        // text itself is wrapped in braces instead.
        if(e instanceof Throwable) {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            ((Throwable)e).printStackTrace(printWriter);
            stackTrace = "ErrorInfo" + ":" +"{" + stringWriter.toString() + "}";
            printWriter.close();
        } else if(e instanceof String) {
            stackTrace = "ErrorInfo" + ":" +"{" + e + "}";
        }
        // Resulting layout: a start marker line, then logTime, version name, version code, OS
        // version, vendor, model, mid, mobile number, username, exception and the braced error
        // info, each followed by CRLF, and finally the end marker with no trailing line break.
        builder.append("&start---" ).append("\r\n" ).append(logTime).append("\r\n")
                .append(appVerName).append("\r\n").append(appVerCode).append("\r\n")
                .append(osVersion).append("\r\n").append(vendor).append("\r\n").append(model).append("\r\n")
                .append(mid).append("\r\n").append(mobileNo).append("\r\n").append(username).append("\r\n")
                .append(exception).append("\r\n").append(stackTrace).append("\r\n")
                .append("&end---").append("");
        exceptionMsg = builder.toString();
        DebugLog.debug(logTag, exceptionMsg);
        LogWriter.getInstance(context).write(exceptionMsg);
    }
}
