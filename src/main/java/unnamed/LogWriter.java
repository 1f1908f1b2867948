/*
 * Lazily created singleton whose synchronized write appends one report plus CRLF per call. The
 * path is rebuilt from AppContext on every write, so it follows any later change to key_rootDir.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把错误报告追加到SDK日志目录（AppContext的key_rootDir）下的errlog/error.log
 */
public final class LogWriter {

    private static LogWriter instance;

    private LogWriter() {
    }

    public static LogWriter getInstance(Context context) {
        if (instance == null) {
            instance = new LogWriter();
        }
        return instance;
    }

    public File getFile() {
        return new File(AppContext.getString("key_rootDir") + "/errlog/error.log");
    }

    public synchronized void write(String report) {
        File file = getFile();
        // Creates errlog when it is missing. The result is not checked; a failure shows up when
        // the file fails to open below.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file, true);
            out.write((report + "\r\n").getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            // Write failures are logged and swallowed, so the caller continues.
            Log.e("LogWriter", e.toString());
        }
    }
}
