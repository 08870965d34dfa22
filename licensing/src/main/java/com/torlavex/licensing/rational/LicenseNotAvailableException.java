package com.torlavex.licensing.rational;

import com.torlavex.licensing.LicenseControl;
import com.torlavex.licensing.LicenseException;

/**
 * This is thrown when requisite floating license is NOT available on the floating server
 */
public class LicenseNotAvailableException extends LicenseException {
	/**
	 * serialVersionUID so that we can de-serialize an older object of this
	 * class.
	 */
	private static final long serialVersionUID = -1122816218434964136L;
	public static final String CLASSNAME = "LicenseExceptionNotAvailable";
	public static final String VERSION = "(%filespec: LicenseExceptionNotAvailable.java~6 %)";

	/**
	 * The error text comes from control.getErrorString() and the message stays null.
	 */
	public LicenseNotAvailableException(LicenseControl control) {
		super(control);
	}

	/**
	 * The String form leaves licenseError null.
	 */
	public LicenseNotAvailableException(String message) {
		super(message);
	}

}
