/*
 * Singleton logger that sends every entry to LogRouter.defaultWriter and also to a LogWriter when
 * the level passes the configured filter. That LogWriter wraps a file writer shared by the class.
 * The static helpers map severities to levels, from 1 for verbose to 16 for error, and go through
 * getInstance, which lazily builds the instance and marks a header line as due. release closes the
 * current writer and drops the instance, so the next call builds a new LogWriter over the same
 * static fileWriter.
 */
package com.tencent.open.log;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

public class OpenSdkLogger {

	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly constructed
	 * instance.
	 */
	protected static volatile OpenSdkLogger instance = null;
	// 首行
	private static volatile boolean isFirstLine = false;

	/**
	 * Built once at class load, so getLogFile picks the target file only then, and release never
	 * recreates it.
	 */
	protected static final FileLogWriter fileWriter = new FileLogWriter(getLogFile(),
			Configurations.maxFileSize, Configurations.filePrefix,
			Configurations.fileSuffix, Configurations.charset,
			Configurations.bufferSize, 10, Configurations.flushInterval,
			Configurations.rotateInterval);

	protected LogWriter logWriter = new LogWriter(fileWriter);

	public static OpenSdkLogger getInstance() {
		if (instance == null) {
			synchronized (OpenSdkLogger.class) {
				if (instance == null) {
					// Set for each new instance, so the header is written again after a release.
					isFirstLine = true;
					instance = new OpenSdkLogger();
				}
			}
		}
		return instance;
	}

	private OpenSdkLogger() {
		super();
	}

	protected void log(int level, String TAG, String MSG, Throwable e){
		// A local copy keeps the null check and the writes on one reference even if closeWriters
		// clears the field meanwhile.
		LogWriter logWriter = this.logWriter;

		if (isFirstLine) {
			String packageName = Global.getPackageName();
			// While the package name is still empty, the header is postponed and retried on later
			// calls.
			if (!TextUtils.isEmpty(packageName)) {
				String firstLog = packageName + " SDK_VERSION:3.1.0";
				if (logWriter == null) {
					// With the writer already closed, this returns before the caller's own message
					// is written anywhere, including the default writer.
					return;
				}
				LogRouter.defaultWriter.write(32,
						  Thread.currentThread(), System.currentTimeMillis(),
						  "openSDK_LOG", firstLog, null);

				logWriter.write(32, Thread.currentThread(),
								System.currentTimeMillis(), "openSDK_LOG",
								firstLog, null);
				isFirstLine = false;
			}
		}

		// The default writer receives every entry whatever its level; only the file write below is
		// filtered.
		LogRouter.defaultWriter.write(level, Thread.currentThread(),
								System.currentTimeMillis(), TAG, MSG, e);

		//可见的log写本地
		if (LogUtils.filter.isLoggable(Configurations.level, level) && logWriter != null) {
			logWriter.write(level, Thread.currentThread(),
							System.currentTimeMillis(), TAG, MSG, e);
		}
	}

	public static final void verbose(String tag, String msg) {
		OpenSdkLogger.getInstance().log(1, tag, msg, null);
	}

	public static final void debug(String tag, String msg) {
		OpenSdkLogger.getInstance().log(2, tag, msg, null);
	}

	public static final void debugWithThrowable(String tag, String msg,
			Throwable e) {
		OpenSdkLogger.getInstance().log(2, tag, msg, e);
	}

	public static final void info(String tag, String msg) {
		OpenSdkLogger.getInstance().log(4, tag, msg, null);
	}

	public static final void warn(String tag, String msg) {
		OpenSdkLogger.getInstance().log(8, tag, msg, null);
	}

	public static final void error(String tag, String msg) {
		OpenSdkLogger.getInstance().log(16, tag, msg, null);
	}

	public static final void errorWithThrowable(String tag, String msg,
			Throwable e) {
		OpenSdkLogger.getInstance().log(16, tag, msg, e);
	}

	public static void release() {
		synchronized (OpenSdkLogger.class) {
			// getInstance creates an instance if none exists, so a release with no instance builds
			// one and then drops it.
			OpenSdkLogger.getInstance().closeWriters();
			if (instance != null) {
				instance = null;
			}
		}
	}

	protected static File getLogFile() {
		File f = null;
		String logFileName = Configurations.LOG_FILE_NAME;
		LogUtils.StorageInfo si = LogUtils.storage.current();

		// 存在sdcard且剩余空间大于sizeThreshold
		boolean bSDFree = (si != null && si.getFreeSpace() > Configurations.sizeThreshold);
		if (bSDFree) {
			f = new File(Environment.getExternalStorageDirectory(), logFileName);
		} else {
			f = new File(Global.getFilesDir(), logFileName);
		}
		return f;
	}

	/**
	 * 刷新并关闭日志写入器
	 * 
	 */
	protected void closeWriters() {
		if (logWriter != null) {
			logWriter.flush();
			logWriter.close();
			// Clearing the field makes later file writes skip this writer and makes a second close
			// do nothing.
			logWriter = null;
		}
	}

}
