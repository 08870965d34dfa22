/*
 * Stand-in for the host licensing framework's Logger: prints to standard error when the
 * system property cic.trace is true.
 */
package com.ibm.cic.licensing.common.util;

public class Logger
{
	public static final int DEBUG_METHODS = 1;
	public static final int DEBUG_EXCEPTIONS = 2;

	public static boolean isTracing(int option)
	{
		return Boolean.getBoolean("cic.trace");
	}

	public static void trace(String message)
	{
		trace(message, null);
	}

	public static void trace(String message, Throwable t)
	{
		if (isTracing(DEBUG_METHODS))
		{
			System.err.println(message);
			if (t != null)
				t.printStackTrace();
		}
	}

	public static void logNtrace(String message)
	{
		trace(message, null);
	}

	public static void logNtrace(String message, Throwable t)
	{
		trace(message, t);
	}
}
