package com.torlavex.licensing.rational;

import com.torlavex.licensing.LicenseControl;
import com.torlavex.licensing.LicenseException;

/**
 * This is thrown when the input provided to the apis is wrong
 */
public class LicenseInvalidInputException extends LicenseException {
	String _message;
	/**
	 * serialVersionUID so that we can de-serialize an older object of this
	 * class.
	 */
	private static final long serialVersionUID = -7263136954320202913L;
	public static final String CLASSNAME = "LicenseExceptionInavlidInput";
	public static final String VERSION = "(%filespec: LicenseInvalidInputException.java~3 %)";

	public LicenseInvalidInputException(LicenseControl control) {
		super(control);
	}

	public LicenseInvalidInputException(String message) {
		super(message);
		_message = message;
	}

	/**
	 * Shows only the message, without class name or licenseError. For an instance built from a
	 * control, _message is null and so is this result.
	 */
	@Override
	public String toString() {
		return _message;
	}

}
