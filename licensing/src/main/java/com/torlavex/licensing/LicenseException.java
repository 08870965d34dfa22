package com.torlavex.licensing;

/**
 * An instance of this class will create the root exception object for any
 * license related exception.
 */
public abstract class LicenseException extends Exception
{
	String licenseError;

	public LicenseException(LicenseControl lc)
	{
		// lc must not be null. No message is set on this path, so getMessage returns null.
		licenseError = lc.getErrorString();
	}

	public LicenseException(String message)
	{
		super(message);
	}

	/**
	 * Returns the license error text taken from the LicenseControl when this
	 * exception was created, or null if it was created from a message.
	 */
	public String getLicenseError()
	{
		return licenseError;
	}

	/**
	 * Overriding of toString to have licensing error also.
	 */
	public String toString()
	{
		// For an exception built from a message, licenseError is null, so the text ends with a
		// line reading "null".
		return super.toString() + "\n" + licenseError;
	}
}
