package com.torlavex.licensing.rational;

import com.torlavex.licensing.LicenseControl;
import com.torlavex.licensing.LicenseException;

/**
 * This is thrown when the License requested has not been installed on this
 * machine or the License Server.
 */
public class LicenseNotFoundException extends LicenseException {
	/**
	 * serialVersionUID so that we can de-serialize an older object of this
	 * class.
	 */
	private static final long serialVersionUID = -5051812969104786301L;
	public static final String CLASSNAME = "LicenseExceptionNotFound";
	public static final String VERSION = "(%filespec: LicenseNotFoundException.java~2 %)";

	public LicenseNotFoundException(LicenseControl control) {
		super(control);
	}

	public LicenseNotFoundException(String message) {
		super(message);
	}

	/**
	 * Replaces the default text with a fixed explanation plus licenseError. A message given to the
	 * String constructor is not shown, and licenseError is then null.
	 */
	@Override
	public String toString() {
		return "Cannot validate feature, either the feature specified is incorrect or the license server is not accessible \n "
				+ super.getLicenseError();
	}

}
