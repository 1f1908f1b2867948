/*
 * Collects error reports. send gives an error to ErrorReporter and can upload the log file on a
 * new thread to the address saved by init. Until init sets a context, send does nothing. upload is
 * synchronized, so two uploads never read and delete the file at the same time.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;

/**
 * 错误报告：ErrorReporter写入日志文件，再把已写入的内容上传到init给出的地址
 */
public final class Reporter {

    private static Context context;
    private static String uploadUrl;

    public static void setDebug(boolean debug) {
        DebugLog.enabled = debug;
    }

    /**
     * @param listener 不使用
     */
    public static void init(Context ctx, String url, Object listener) {
        context = ctx;
        uploadUrl = url;
    }

    /**
     * @param upload 为true时立即上传日志文件中已有的报告
     * @param error  异常或错误信息，为null时只上传
     */
    public static void send(final boolean upload, Object error) {
        if (context == null) {
            return;
        }
        if (error != null) {
            ErrorReporter.getInstance(context).logError(error);
        }
        // Without an upload address, errors are still logged but never sent.
        if (upload && uploadUrl != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    upload();
                }
            }).start();
        }
    }

    private static synchronized void upload() {
        File file = LogWriter.getInstance(context).getFile();
        if (!file.exists()) {
            return;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            String log = CodeGenerator.convertStreamToString(in);
            // The whole log goes URL-encoded as a single log form field. The file is deleted only
            // when the reply body is non-empty, so an empty reply leaves it for a later upload.
            String response = AppUtils.postForm(uploadUrl, "log=" + URLEncoder.encode(log, "UTF-8"));
            if (response.length() > 0) {
                file.delete();
            }
        } catch (Exception e) {
            // Any read or network failure is only logged, and the file stays where it is.
            Log.e("Reporter", e.toString());
        }
    }
}
