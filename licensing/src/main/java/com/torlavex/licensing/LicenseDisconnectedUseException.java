package com.torlavex.licensing;

/**
 * An instance of this class will create the object when there is Disconnected
 * Use of License
 * 
 */
public class LicenseDisconnectedUseException extends LicenseException
{
	private static final long serialVersionUID = -7263136954320202913L;
	public static final String CLASSNAME = "LicenseExceptionDisconnectedUse";
	public static final String VERSION = "(%filespec: LicenseExceptionDisconnectedUse.java~6 %)";
	/**
	 * lc must not be null, because the base constructor calls getErrorString on it to fill the
	 * license error.
	 */
	public LicenseDisconnectedUseException(LicenseControl lc)
	{
		super(lc);
	}

	public LicenseDisconnectedUseException(String message)
	{
		super(message);
	}
}
