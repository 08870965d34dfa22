package com.torlavex.licensing.rational;

import com.torlavex.licensing.LicenseControl;
import com.torlavex.licensing.LicenseException;

/**
 * This is thrown when the Floating Licensing Server is no longer available
 */
public class LicenseDisconnectedUseException extends LicenseException {
	/**
	 * serialVersionUID so that we can de-serialize an older object of this
	 * class.
	 */
	private static final long serialVersionUID = -7263136954320202913L;
	public static final String CLASSNAME = "LicenseExceptionDisconnectedUse";
	public static final String VERSION = "(%filespec: LicenseExceptionDisconnectedUse.java~6 %)";

	/**
	 * Takes the error text from control into licenseError and leaves the message null.
	 */
	public LicenseDisconnectedUseException(LicenseControl control) {
		super(control);
	}

	/**
	 * Sets only the message; licenseError stays null.
	 */
	public LicenseDisconnectedUseException(String message) {
		super(message);
	}

}
