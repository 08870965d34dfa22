/*
 * Stand-in for the host licensing framework's LicensePolicyData: here only its ServerData, a
 * FLEX licence server's host and port.
 */
package com.ibm.cic.licensing.common.util;

public class LicensePolicyData
{
	public static class ServerData
	{
		private String host;
		private String port;

		public ServerData(String host, String port)
		{
			this.host = host;
			this.port = port;
		}

		public String getHost()
		{
			return host;
		}

		public String getPort()
		{
			return port;
		}
	}
}
