package com.torlavex.licensing;

import com.torlavex.licensing.rational.LicenseHeartbeatListener;

/**
 * This interface defines the set of methods that a root licensing control system must
 * define. A license control system manages the connection to the license server and
 * provide state changes for the license.
 */
public interface LicenseControl
{
	/**
	 * Checks the version of the client software and the server for compatibility. The client
	 * will throw an exception if they are incompatible. Users normally call this method
	 * some time during program initialization.
	 *
	 * @param lic	the License object that will be used to find the server status.
	 * 
	 * @exception LicenseException	thrown when the server or client are out of date. Use
	 * the various subclasses of LicenseException to get finer granularity on the error.
	 */
	void checkServerVersion(License lic)
		throws LicenseException;
	/**
	 * Set retry forever behavior of helper.
	 * @param bValue	true if retry forever is desired.
	 */
	void setRetryForever(boolean bValue);
	/**
	 * Set disconnected usage for this client
	 * @param bValue	true if disconnected usage is checked.
	 */
	void checkDisconnectedUsage(boolean bValue);
	/**
	 * Use manual heartbeats with doHeartbeat() instead of the internal timer.
	 */
	void useManualHeartbeats();
	/**
	 * Performs a heartbeat with the server.
	 * @return the heartbeat result code.
	 */
	int  doHeartbeat();
	/**
	 * Sets the heartbeat to listen.
	 * @param hb	the listener notified of heartbeat events.
	 */
	void setHeartbeatListener(LicenseHeartbeatListener hb);
	/**
	 * Sets the heartbeat listener through the IBM RATL native entry point.
	 * @param hb	the listener notified of heartbeat events.
	 */
	void setHeartbeatListenerIbmratl(LicenseHeartbeatListener hb);
	/**
	 * Get the support ID
	 * @return the support ID.
	 */
	String getSupportId();
	/**
	 * Get the support password
	 * @return the support password.
	 */
	String getSupportPassword();
	/**
	 * Get an error string from the native side.
	 * @return the error string.
	 */
	String getErrorString();
	
    /**
     * Get the vendor substring value for the specifid feature.
     * 
     * @param lic - feature to check
	 * 
	 * @return the vendor string for the specified feature.
     */
    String getVendorString(License lic);
	
	/**
	 * Returns a list of available license strings.
	 * 
	 * @return the list of available license strings
	 */
	String[] getFeatureList();
	
	/**
	 * Set the license path for all future use.
	 * 
	 * @param licPath    an opaque string that represents the remote FLEXlm server location
	 * to connect to for licenses.
     * @throws   LicenseException
	 */
    void setLicensePath(String licPath)
    throws LicenseException;

	/**
	 * Get the FeatureInfo object for the given feature name
	 * 
	 * @return	a FeatureInfo object for the given feature.
	 */
  	FeatureInfo getFeatureInfo(String featureName)
		throws LicenseException;
}
