/*
 * Appends timestamped log lines to per-type files under a root directory read from AppContext, and
 * prunes old logs before the first write in the process. write() is the only public entry: on its
 * first call it runs deleteOldLogs over the directories getLogDir resolves for each entry in
 * configs. It then loads the filter lines once, picks a storage location and file name, and
 * appends the line. The static flags are shared by all callers and are never reset, so pruning and
 * filter loading happen at most once per loaded class.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;

public final class FileLogger
{
	private static final String bugForTag = "TO test";
	/**
	 * Set after the first pruning pass so later writes skip straight to filter loading and
	 * appending.
	 */
	private static boolean initialized = false;
	/**
	 * filterLoaded is set after one load attempt even when it fails, and filterMissing is set by
	 * openFilterStream when the file cannot be opened; either one stops later reload attempts.
	 */
	private static boolean filterLoaded = false;
	private static String Tag = "test";
	private static boolean filterMissing = false;
	/**
	 * Read only by the first write(), in the order the static block adds entries.
	 */
	private static ArrayList<AppUtils> configs = new ArrayList<AppUtils>();

	public static void write(String text, LogType logType)
	{
		// Each config's external directory is always pruned, but its internal directory is pruned
		// only when isEnabled() is true; a null directory from getLogDir skips that prune.
		if (!initialized) 
		{
			for(AppUtils config : configs)
			{
				String logDir = getLogDir(config.getLogType(), StorageLocation.External);
				if(null != logDir)
				{
					deleteOldLogs(logDir, config.getKeepDays());
				}

				if(config.isEnabled())
				{
					logDir = getLogDir(config.getLogType(), StorageLocation.Internal);
					if(null != logDir)
					{
						deleteOldLogs(logDir, config.getKeepDays());
					}
				}
			}
			initialized = true;
		}

		if (!filterMissing && !filterLoaded)
		{
			try
			{
				// If openFilterStream returned null, the InputStreamReader constructor throws and
				// the catch below absorbs it, so activeTags just stays as it was.
				BufferedReader buf = new BufferedReader(new InputStreamReader(openFilterStream()), 1024);
				while (true) 
				{
					String line = buf.readLine();
					if (line == null){
						break;
					}
					AppContext.activeTags.add(line);
				}
			}
			catch (Exception e)
			{
				System.err.print("读取关键环节统计忽略列表错误,"+"exception:" + e.getMessage());
				e.printStackTrace();
			}

			// Marked loaded even after an error so a broken filter file is not reread on every
			// write.
			filterLoaded = true;
		}

		boolean flag = true;
		StorageLocation node = StorageLocation.External;
		// Only Verbose, Error and Warn fall back to internal storage when external storage is not
		// writable; every other type always resolves an external directory.
		if (logType == LogType.Verbose || logType == LogType.Error || logType == LogType.Warn)
		{
			flag = AppUtils.isExternalStorageWritable();
			if(!flag)
			{
				node = StorageLocation.Internal;
			}
		}
		// A null directory means either no root directory is set or the type's ordinal has no case
		// in getLogDir, and then nothing is written.
		String logDir = getLogDir(logType, node);
		if (logDir != null)
		{
			File f = new File(logDir);
			if(!f.exists())
			{
				f.mkdirs();
			}
			String fileName = "";
			// Only Verbose and Error reach the ordinal switch; every other type, Warn included,
			// gets the "unknown" prefix. With the constants above, a "debug" prefix gives the name
			// "debug_TO test.test.log".
			if (logType == LogType.Verbose || logType == LogType.Error) 
			{						
				// file name prefix is chosen by the ordinal of the log type
				switch (logType.ordinal())
				{
					case 1:
					case 2:
						fileName = String.format("%s_%s.%s.%s", "debug", bugForTag, Tag, "log");
						break;
					case 3:
						fileName = String.format("%s_%s.%s.%s", "action", bugForTag, Tag, "log");
						break;
					case 4:
						fileName = String.format("%s_%s.%s.%s", "warn", bugForTag, Tag, "log");
						break;
					case 5:
						fileName = String.format("%s_%s.%s.%s", "error", bugForTag, Tag, "log");
						break;
					case 6:
						fileName = String.format("%s_%s.%s.%s", "update", bugForTag, Tag, "log");
						break;
					case 7:
						fileName = String.format("%s_%s.%s.%s", "stat", bugForTag, Tag, "log");
						break;
					default:
						fileName = String.format("%s_%s.%s.%s", "unknown", bugForTag, Tag, "log");
						break;
				}
			}
			else 
			{
				fileName = String.format("%s_%s.%s.%s", "unknown", bugForTag, Tag, "log");
			}
			RandomAccessFile raf = null;
			try
			{
				// Mode "rw" creates the file when absent, and seeking to the current length makes
				// every write append.
				raf = new RandomAccessFile((logDir + "/" + fileName), "rw");
				long fileLen = raf.length();
				raf.seek(fileLen);
				StringBuffer textBuf = new StringBuffer();
				// The line is time, ':', the type's toString and the text, ended with CRLF;
				// getBytes() encodes with the platform default charset.
				textBuf.append(CodeGenerator.getFormattedTime("yyyy-MM-dd kk:mm:ss.fff") + ":" + logType);
				textBuf.append(text + "\r\n");
				raf.write(textBuf.toString().getBytes());
			}catch (Exception e) {
				e.printStackTrace();
			}
			finally 
			{
				if (raf != null)
				{
					try 
					{
						raf.close();
					}
					catch (Exception e2) 
					{
						e2.printStackTrace();
					}
				}
			}

		}
	}


	/**
	 * Returns a directory under the configured root, or null when the root is unset or the type's
	 * ordinal is 0 or above 7. Ordinals 1 to 4 always use the nested per-game path; 5 to 7 use it
	 * only for External. Example: root "/r" and game id 5 at ordinal 5 give
	 * "/r/demogamesdk/5/logs/errlog" externally and "/r/errlog" internally.
	 */
	private static String getLogDir(LogType logType, StorageLocation node)
	{
		String logDir = AppContext.getString("key_rootDir");
		int gameId = AppContext.getInt("key_gameId");

		if (logDir != null)
		{
			// log directory is chosen by the ordinal of the log type
			switch (logType.ordinal())
			{
				case 1:
				case 2:
					logDir = String.format("%s/demogamesdk/%d/logs/debuglog", logDir, gameId);
					break;
				case 3:
					logDir = String.format("%s/demogamesdk/%d/logs/actionlog", logDir, gameId);
					break;
				case 4:
					logDir = String.format("%s/demogamesdk/%d/logs/warnlog", logDir, gameId);
					break;
				case 5:
					if (node == StorageLocation.External) 
					{
						logDir = String.format("%s/demogamesdk/%d/logs/errlog", logDir, gameId);
					}
					else 
					{
						logDir = String.format("%s/errlog", logDir);
					}
					break;
				case 6:
					if (node == StorageLocation.External) 
					{
						logDir = String.format("%s/demogamesdk/%d/logs/updatelog", logDir, gameId);
					}
					else 
					{
						logDir = String.format("%s/updatelog", logDir);
					}
					break;
				case 7:
					if(node == StorageLocation.External)
					{
						logDir = String.format("%s/demogamesdk/%d/logs/statlog", logDir, gameId);
					}
					else
					{
						logDir = String.format("%s/statlog", logDir);
					}
					break;
				default:
					logDir = null;
					break;
			}
		}
		return logDir;
	}

	/**
	 * Fills configs when the class loads, so the list is complete before write() can run its first
	 * pruning pass.
	 */
	static
	{
		configs.add(new AppUtils(LogType.Action, 7, false));
		configs.add(new AppUtils(LogType.Debug, 15, false));
		configs.add(new AppUtils(LogType.Verbose, 30, true));
		configs.add(new AppUtils(LogType.Warn, 30, true));
		configs.add(new AppUtils(LogType.Error, 30, true));
	}

	/**
	 * Returns null and sets filterMissing when the filter file cannot be opened; the relative path
	 * resolves against the process working directory.
	 */
	private static InputStream openFilterStream() {
		File f;
		FileInputStream inS = null;
		try
		{
			f = new File("conf/statcost_filter.ini"); 
			inS = new FileInputStream(f);
		}
		catch (IOException e)
		{
			filterMissing = true;
			Log.w("Logger", e.getMessage());
		}
		return inS;
	}

	/**
	 * Deletes files in logDir whose date is earlier than now minus expiredDays. A directory that
	 * is missing, not a directory or not writable is left alone.
	 */
	private static void deleteOldLogs(String logDir, int expiredDays)
	{
		Calendar ca = Calendar.getInstance();
		// With expiredDays 30 the cutoff is this moment 30 days ago, time of day included.
		ca.add(Calendar.DATE, -expiredDays);
		Calendar modifyTime = Calendar.getInstance();
		File f = new File(logDir);
		if (f.exists() && f.isDirectory() && f.canWrite())
		{
			File[] list = f.listFiles();
			for (File file : list) 
			{
				if (file != null)
				{
					// the eight characters after the first underscore hold the file's yyyyMMdd date; a name without one keeps the file's modification time
					String name = file.getName();
					// With no underscore indexOf returns -1, so startI becomes 0 and the date
					// parse is skipped. For names like "debug_TO test.test.log" the year text "TO
					// t" fails to parse, so the modification time decides.
					int startI = name.indexOf("_") + 1;
					int endI = startI + 8;
					modifyTime.setTimeInMillis(file.lastModified());
					if (startI > 0 && endI <= name.length()) 
					{
						String dstring = name.substring(startI, endI);
						try 
						{
							String year = dstring.substring(0, 4);
							String month = dstring.substring(4, 6);
							String day = dstring.substring(6, 8);
							int iyear = Integer.parseInt(year);
							int imonth = Integer.parseInt(month);
							// Calendar months count from zero, so a month text of "01" becomes 0,
							// while "00" stays 0 instead of turning negative.
							if (imonth > 0) {
								imonth--;
							}
							int iday = Integer.parseInt(day);
							modifyTime.set(iyear, imonth, iday);
						}
						catch (Exception ignored) {}
					}
					// The parsed date carries the modification time's hour and minutes, so the
					// cutoff comparison is not at whole-day boundaries.
					if (modifyTime.before(ca)) {
						file.delete();
					}
				}

			}
		}
	}
}
