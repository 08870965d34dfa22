package com.torlavex.licensing;

/**
 * An instance of this class will create the object when the license server
 * version is not compatible with the client.
 */
public class LicenseBadServerVersionException extends LicenseException
{
	public LicenseBadServerVersionException(LicenseControl lc)
	{
		super(lc);
	}

	public LicenseBadServerVersionException(String message)
	{
		super(message);
	}
}
