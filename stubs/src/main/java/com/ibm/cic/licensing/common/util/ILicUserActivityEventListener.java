/*
 * Stand-in for the host licensing framework's ILicUserActivityEventListener: told of the
 * user's activity by LicUserActivityEventManager.
 */
package com.ibm.cic.licensing.common.util;

public interface ILicUserActivityEventListener
{
	void handleLicUserActivityEvent(LicUserActivityEvent event);
}
