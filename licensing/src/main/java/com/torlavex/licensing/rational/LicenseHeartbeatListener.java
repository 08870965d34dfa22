/*
 * Callbacks for losing or gaining a license, each passed an error code.
 */
package com.torlavex.licensing.rational;

import com.torlavex.licensing.License;

public interface LicenseHeartbeatListener {
	public void lostLicense(License license, int errorCode);
	public void gotLicense(License license, int errorCode);
}
