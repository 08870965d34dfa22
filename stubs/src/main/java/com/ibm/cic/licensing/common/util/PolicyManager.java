/*
 * Stand-in for the host licensing framework's PolicyManager: the FLEX licence servers come
 * from the system property cic.flexlm.servers, entries port@host separated by commas.
 */
package com.ibm.cic.licensing.common.util;

public class PolicyManager
{
	public static final String FLEX_SERVERS = "cic.flexlm.servers";

	public static boolean isFlexEnabled()
	{
		return System.getProperty(FLEX_SERVERS) != null;
	}

	public static String getLicSource()
	{
		return System.getProperty(FLEX_SERVERS);
	}

	public static LicensePolicyData.ServerData[] getFlexServers()
	{
		String[] entries = System.getProperty(FLEX_SERVERS, "").split(",");
		LicensePolicyData.ServerData[] servers = new LicensePolicyData.ServerData[entries.length];
		for (int i = 0; i < entries.length; i++)
		{
			String entry = entries[i].trim();
			int at = entry.indexOf('@');
			servers[i] = new LicensePolicyData.ServerData(entry.substring(at + 1), entry.substring(0, Math.max(at, 0)));
		}
		return servers;
	}

	public static String getFlexSvrStr(LicensePolicyData.ServerData server)
	{
		return server.getPort() + "@" + server.getHost();
	}
}
