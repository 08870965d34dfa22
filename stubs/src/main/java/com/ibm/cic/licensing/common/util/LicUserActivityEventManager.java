/*
 * Stand-in for the host licensing framework's LicUserActivityEventManager: the host hands each
 * user-activity event to every listener through fireLicUserActivityEvent.
 */
package com.ibm.cic.licensing.common.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LicUserActivityEventManager
{
	private static final LicUserActivityEventManager instance = new LicUserActivityEventManager();

	private List<ILicUserActivityEventListener> listeners = new CopyOnWriteArrayList<ILicUserActivityEventListener>();

	public static LicUserActivityEventManager getInstance()
	{
		return instance;
	}

	public void addLicUserActivityListener(ILicUserActivityEventListener listener)
	{
		listeners.add(listener);
	}

	public void fireLicUserActivityEvent(LicUserActivityEvent event)
	{
		for (ILicUserActivityEventListener listener : listeners)
			listener.handleLicUserActivityEvent(event);
	}
}
