/*
 * Stand-in for the host licensing framework's Messages: the texts the plug-in shows, in plain
 * English.
 */
package com.ibm.cic.licensing.common.core;

public class Messages
{
	public static String LicenseType_Floating = "Floating";
	public static String Key_Available = "A license is available.";
	public static String Key_Not_Available = "No license is available.";
	public static String Key_Expires_In_Days = "The license expires in {0} days.";
	public static String Running_Disconnected_Mode = "Running in disconnected mode.";
}
