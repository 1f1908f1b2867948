/*
 * Formats a tagged debug message as "tag`source`msg", appends it to the file log through
 * FileLogger.write and echoes it to the Android console. The console call is picked by the log
 * type's ordinal.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public final class LogUtil
{
	private static LogLevel level = LogLevel.Info;

	/**
	 * Does nothing unless the current level's ordinal is at least Debug's. Null tags become empty
	 * strings, so tag "A", a null source and msg "m" give "A``m".
	 */
	public static void log(String tag, String sourceTag, String msg)
	{
		if (level.ordinal() >= LogLevel.Debug.ordinal())
		{
			LogType curLogType = LogType.Debug;
			boolean showStackTrace = false;
			if(showStackTrace)
			{
				if (!TextUtils.isEmpty(msg))
				{
					msg += "\r\n"+stackTraceOf(null);
				}
				else
				{
					msg = stackTraceOf(null);
				}
			}
			if(null == tag)
			{
				tag = "";
			}
			if(null == sourceTag)
			{
				sourceTag = "";
			}
			final String output = String.format("%s`%s`%s", tag, sourceTag, msg);
			// The file write runs before the console output, so the console line always matches
			// what was written.
			FileLogger.write(output, curLogType);
			// console output is chosen by the ordinal of the log type
			switch(curLogType.ordinal())
			{
				case 1:
					Log.d("UCGameSdk", output);
					break;
				case 2:
					Log.w("UCGameSdk", output);
					break;
				case 3:
					Log.e("UCGameSdk", output);
					break;
				case 4:
				case 5:
				case 6:
					Log.i("UCGameSdk", output);
					break;
				default:
					break;
			}
		}
	}

	private static String stackTraceOf(Exception e)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		e.printStackTrace(new PrintStream(output));
		return output.toString();
	}
}
