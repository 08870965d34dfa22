/*
 * Abstract checked exception holding a message or a license control's error string; toString
 * prints both.
 */
package com.torlavex.licensing.rational;

import com.torlavex.licensing.LicenseControl;

public abstract class LicenseException extends Exception {
	String licenseError;

	public LicenseException(LicenseControl control) {
		licenseError = control.getErrorString();
	}

	/**
	 * licenseError stays null here, so toString shows "null" after the message.
	 */
	public LicenseException(String message) {
		super(message);
	}

	public String getLicenseError() {
		return licenseError;
	}

	@Override
	public String toString() {
		// Display more information than default Exception.toString()
		return super.toString() + "\n" + licenseError;
	}
}
