package com.torlavex.licensing;

/**
 * An instance of this class will create the object when any License input
 * parameter is invalid.
 */
public class LicenseInvalidInputException extends LicenseException
{
	String _message;
	private static final long serialVersionUID = -7263136954320202913L;
	public static final String CLASSNAME = "LicenseExceptionInavlidInput";
	public static final String VERSION = "(%filespec: LicenseInvalidInputException.java~3 %)";
	public LicenseInvalidInputException(LicenseControl lc)
	{
		super(lc);

	}

	public LicenseInvalidInputException(String message)
	{
		super(message);
		// Kept so toString can return the plain message instead of the base class format.
		_message = message;

	}

	/**
	 * Returns the String for license invalid input.
	 */
	public String toString()
	{
		// For an exception built from a LicenseControl, _message is null, so this returns null and
		// omits the license error.
		return _message;
	}
}
