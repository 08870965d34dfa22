package com.torlavex.licensing.rational;

import com.torlavex.licensing.LicenseControl;
import com.torlavex.licensing.LicenseException;

/**
 * This is thrown when an operation cannot be performed because the
 * initialization of license function has not been performed
 */
public class LicenseNotInitializedException extends LicenseException {
	/**
	 * serialVersionUID so that we can de-serialize an older object of this
	 * class.
	 */
	private static final long serialVersionUID = 3216128444835382368L;
	public static final String CLASSNAME = "LicenseNotInitializedException";
	public static final String VERSION = "(%filespec: LicenseNotInitializedException.java~1 %)";

	/**
	 * control must be non-null; its error string becomes licenseError and the message stays null.
	 */
	public LicenseNotInitializedException(LicenseControl control) {
		super(control);
	}

	/**
	 * Sets only the message; licenseError stays null.
	 */
	public LicenseNotInitializedException(String message) {
		super(message);
	}
}
