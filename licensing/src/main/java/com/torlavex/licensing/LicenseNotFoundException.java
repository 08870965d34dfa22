package com.torlavex.licensing;

/**
 * An instance of this class will create the object when no License was found in
 * license file.
 */
public class LicenseNotFoundException extends LicenseException
{
	private static final long serialVersionUID = -5051812969104786301L;
	public static final String CLASSNAME = "LicenseExceptionNotFound";
	public static final String VERSION = "(%filespec: LicenseNotFoundException.java~2 %)";

	public LicenseNotFoundException(LicenseControl lc)
	{
		super(lc);

	}

	public LicenseNotFoundException(String message)
	{
		super(message);

	}

	/**
	 * Overriding of toString.
	 */
	public String toString()
	{
		// Always uses fixed text plus the license error. A message given to the constructor is not
		// shown here, and the error then reads "null".
		return "Cannot validate feature, either the feature specified is incorrect or the license server is not accessible \n " + super.getLicenseError();

	}

}
