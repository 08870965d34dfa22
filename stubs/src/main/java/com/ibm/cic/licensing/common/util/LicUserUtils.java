/*
 * Stand-in for the host licensing framework's LicUserUtils: the FLEX usage file's path comes
 * from the system property cic.flexlm.usage.file.
 */
package com.ibm.cic.licensing.common.util;

import org.eclipse.core.runtime.IPath;

public class LicUserUtils
{
	public static IPath getRuntimeFlexlmTSFile()
	{
		return IPath.fromOSString(System.getProperty("cic.flexlm.usage.file", ""));
	}
}
