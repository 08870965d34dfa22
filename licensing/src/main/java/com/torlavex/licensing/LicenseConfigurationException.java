package com.torlavex.licensing;

/**
 * An instance of this class will create the object when the license library
 * cannot be loaded.
 */
public class LicenseConfigurationException extends LicenseException
{
	public LicenseConfigurationException(String message)
	{
		super(message);
	}
}
