/*
 * Sends license-server heartbeats by hand, driven by user activity events. The constructor
 * switches FlexCheck's shared control to manual heartbeats with endless retries and registers with
 * the activity event manager. Each event that is not blocking then triggers one heartbeat.
 */
package com.ibm.cic.licensing.flexlm;

import com.ibm.cic.licensing.common.util.ILicUserActivityEventListener;
import com.ibm.cic.licensing.common.util.LicUserActivityEvent;
import com.ibm.cic.licensing.common.util.LicUserActivityEventManager;
import com.ibm.cic.licensing.common.util.Logger;

public class TLHeartbeatListener implements ILicUserActivityEventListener
{

    public TLHeartbeatListener()
    {
        super();
        // The shared control must already exist; if FlexCheck did not create one, this throws
        // NullPointerException.
        FlexCheck.getLicenseControl().setRetryForever(true);
        FlexCheck.getLicenseControl().useManualHeartbeats();
        LicUserActivityEventManager.getInstance().addLicUserActivityListener(this);
    }
    
    /**
     * @see ILicUserActivityEventListener#handleLicUserActivityEvent(LicUserActivityEvent)
     */
    public void handleLicUserActivityEvent(LicUserActivityEvent event)
    {
        if (Logger.isTracing(Logger.DEBUG_METHODS))
        {
            Logger.logNtrace("Inside handleLicUserActivityEvent");
        }
        // No heartbeat while the UI is idle
        if (event.isBlock())
        {
	        if (Logger.isTracing(Logger.DEBUG_METHODS))
	        {
	            Logger.trace("handleLicUserActivityEvent(): setHeartbeatBlocked as UI is idle");
	        }
	        return;
        }
        // Reached only for events that do not block; the return code is only traced.
        int ret = FlexCheck.getLicenseControl().doHeartbeat();
        Logger.trace("handleLicUserActivityEvent(): doHeartbeat returned " + ret);
    }
}
