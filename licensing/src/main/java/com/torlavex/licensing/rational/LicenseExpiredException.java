package com.torlavex.licensing.rational;

import com.torlavex.licensing.LicenseControl;
import com.torlavex.licensing.LicenseException;

/**
 * This is thrown when the license has expired
 */
public class LicenseExpiredException extends LicenseException {
	/**
	 * serialVersionUID so that we can de-serialize an older object of this
	 * class.
	 */
	private static final long serialVersionUID = -7263136954320202913L;
	public static final String CLASSNAME = "LicenseExceptionExpired";
	public static final String VERSION = "(%filespec: LicenseExceptionExpired.java~6 %)";

	/**
	 * control must be non-null; its error text becomes licenseError and the message stays null.
	 */
	public LicenseExpiredException(LicenseControl control) {
		super(control);
	}

	/**
	 * licenseError stays null here.
	 */
	public LicenseExpiredException(String message) {
		super(message);
	}

}
