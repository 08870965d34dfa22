package com.torlavex.licensing.rational;

import com.torlavex.licensing.LicenseControl;
import com.torlavex.licensing.LicenseException;

/**
 * This is thrown when a result which is not known.
 */
public class LicenseUnknownException extends LicenseException {
	/**
	 * serialVersionUID so that we can de-serialize an older object of this
	 * class.
	 */
	private static final long serialVersionUID = -4439621801332278685L;
	public static final String CLASSNAME = "LicenseExceptionUnknown";
	public static final String VERSION = "(%filespec: LicenseExceptionUnknown.java~6 %)";

	/**
	 * The error text comes from control, which must be non-null; the message stays null.
	 */
	public LicenseUnknownException(LicenseControl control) {
		super(control);
	}

	public LicenseUnknownException(String message) {
		super(message);
	}

}
