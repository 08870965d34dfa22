/*
 * Stand-in for the host licensing framework's LicUserActivityEvent: the user's activity, or,
 * when isBlock() is true, that the UI is idle.
 */
package com.ibm.cic.licensing.common.util;

public class LicUserActivityEvent
{
	private boolean block;

	public LicUserActivityEvent(boolean block)
	{
		this.block = block;
	}

	public boolean isBlock()
	{
		return block;
	}
}
