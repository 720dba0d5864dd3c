/*
 * Writes to the Android log, tagging each line with the calling source file. Each message is
 * prefixed with the caller's method and line, which are read from a fresh stack trace.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.util.Log;

public class Logger
{

	static String fileName;

	static String methodName;

	static int lineNumber;

	public static boolean isEnabled()
	{
		return true;
	}

	public static void logInfo(String info)
	{
		if (isEnabled())
		{
			Throwable throwable = new Throwable();
			StackTraceElement stackTraceElement[] = throwable.getStackTrace();
			recordCaller(stackTraceElement);
			String tag = fileName;
			String msg = formatMessage(info);
			Log.i(tag, msg);
		}
	}

	public static void logDebug(String info)
	{
		if (isEnabled())
		{
			Throwable throwable = new Throwable();
			StackTraceElement stackTraceElement[] = throwable.getStackTrace();
			recordCaller(stackTraceElement);
			String tag = fileName;
			String msg = formatMessage(info);
			Log.d(tag, msg);
		}
	}

	private static void recordCaller(StackTraceElement stackTraceElement[])
	{
		fileName = stackTraceElement[1].getFileName();
		methodName = stackTraceElement[1].getMethodName();
		lineNumber = stackTraceElement[1].getLineNumber();
	}

	private static String formatMessage(String info)
	{
		return (new StringBuffer()).append("[").append(methodName).append(":")
				.append(lineNumber).append("]").append(info).toString();
	}

}
