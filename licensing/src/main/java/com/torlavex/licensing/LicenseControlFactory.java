package com.torlavex.licensing;

/**
 * It is design to give the correct implementation of the LicenseControl
 * interface.
 */
public class LicenseControlFactory
{
	/**
	 * Single shared LicenseControl. The first successful getLicenseControl call, of any overload,
	 * creates it, and every later call returns it.
	 */
	private static LicenseControl control = null;

	/**
	 * These methods synchronize on the class, so they cannot run while a getLicenseControl call is
	 * creating the shared control.
	 */
	public synchronized static void ignoreRegistrySettings(boolean bValue) throws LicenseException
	{
		FLEXLicenseControl.ignoreRegistrySettings(bValue);
	}

	public synchronized static void configureLicenseServerPortAtHostVals(String licPath) throws LicenseException
	{
		FLEXLicenseControl.configureLicenseServerPortAtHostVals(licPath);
	}

	public synchronized static void checkServerVersion(String licPath) throws LicenseException
	{
		FLEXLicenseControl.checkServerVersion(licPath);
	}
	/**
	 * It is design to give the correct implementation of the LicenseControl
	 * interface.
	 */
	public synchronized static LicenseControl getLicenseControl(String licPath, int[] versionDate) throws LicenseException
	{
		// Only the first call builds the control. Once it is set, later calls return it and ignore
		// their licPath and versionDate arguments.
		if (control == null)
		{
			try
			{
				control = new FLEXLicenseControl(licPath, versionDate);
			}
			catch (LicenseException e)
			{
				// On failure control stays null, so a later call tries the construction again.
				throw e;
			}
		}
		return control;
	}
	/**
	 * It is design to give the correct implementation of the LicenseControl
	 * interface.
	 */
	public synchronized static LicenseControl getLicenseControl(String licPath) throws LicenseException
	{
		if (control == null)
		{
			try
			{
				control = new FLEXLicenseControl(licPath);
			}
			catch (LicenseException e)
			{
				throw e;
			}
		}
		return control;
	}

	/**
	 * This overload shares the single instance with the others, so libPath only matters if this is
	 * the first call.
	 */
	public synchronized static LicenseControl getLicenseControl(String libPath, String licPath, int[] versionDate) throws LicenseException
	{
		if (control == null)
		{
			try
			{
				control = new FLEXLicenseControl(libPath, licPath, versionDate);
			}
			catch (LicenseException e)
			{
				throw e;
			}
		}
		return control;
	}

	public synchronized static LicenseControl getLicenseControl(String libPath, String licPath) throws LicenseException
	{
		if (control == null)
		{
			try
			{
				control = new FLEXLicenseControl(libPath, licPath);
			}
			catch (LicenseException e)
			{
				throw e;
			}
		}
		return control;
	}
	/**
	 * It is design to give the correct implementation of the License interface.
	 * Returns the License handle.
	 */
	public static License newLicense(int[] featureDetails, String key, int dupGroup, int numberOflicenses, int lingerTime, int[] expiryDays)
	{
		// No argument is checked here and no LicenseException is declared. Values go to
		// FLEXLicense unchanged.
		License lic = null;
		lic = new FLEXLicense(featureDetails, key, dupGroup, numberOflicenses, lingerTime, expiryDays);
		return lic;
	}

	/**
	 * Joins user name and key. For example, userName "u1" and key "k7" give "u1#@%$@#k7", which
	 * becomes the key passed to FLEXLicense.
	 */
	private static final String USER_NAME_AND_SESSION_ID_SEPARATOR = "#@%$@#";
	/**
	 * It is design to give the correct implementation of the License interface.
	 * Returns the License handle.
	 */
	public static License newLicense(int[] featureDetails, String userName, String key, int dupGroup, int numberOfLicenses, int lingerTime,
	                                 int[] expiryDays) throws LicenseException
	{

		if (featureDetails == null)
		{
			throw new LicenseInvalidInputException("Invalid feature details");
		}
		if (key == null || key.length() == 0)
			throw new LicenseInvalidInputException("Invalid key");
		if (userName == null)
		{
			throw new LicenseInvalidInputException("User Name null");
		}
		// Zero is accepted for all three counts; only negative values are rejected.
		if (dupGroup < 0 || numberOfLicenses < 0 || lingerTime < 0)
		{
			throw new LicenseInvalidInputException("dupGroup or numberOfLicenses or " + "lingerTimeshould be greater than 0.");
		}
		key = (new StringBuffer(userName)).append(USER_NAME_AND_SESSION_ID_SEPARATOR).append(key).toString();
		
		// expiryDays is passed on unchecked.
		License lic = new FLEXLicense(featureDetails, key, dupGroup, numberOfLicenses, lingerTime, expiryDays);
		return lic;
	}

	/**
	 * It is design to give the correct implementation of the License interface.
	 * Returns the License handle.
	 */
	public static License newLicense(String feature_name, String key, int dupGroup, int numberOflicenses, int lingerTime, int[] expiryDays)
	                throws LicenseException
	{

		// dupGroup, numberOflicenses and lingerTime are not range-checked in this overload.
		if (feature_name == null || feature_name.length() == 0)
			throw new LicenseInvalidInputException("Invalid feature name");
		if (key == null || key.length() == 0)
			throw new LicenseInvalidInputException("Invalid key");
		License lic = new FLEXLicense(feature_name, key, dupGroup, numberOflicenses, lingerTime, expiryDays);
		return lic;
	}

	/**
	 * It is design to give the correct implementation of the License interface.
	 * Returns the License handle.
	 */
	public static License newLicense(String feature_name, String feature_version, int dupGroup, String key, int numberOflicenses, int lingerTime,
	                                 int[] expiryDays) throws LicenseException
	{
		if (feature_name == null || feature_name.length() == 0)
			throw new LicenseInvalidInputException("Invalid feature name");
		if (feature_version == null || feature_version.length() == 0)
			throw new LicenseInvalidInputException("Invalid feature version");
		if (key == null || key.length() == 0)
			throw new LicenseInvalidInputException("Invalid key");
		// FLEXLicense takes key before dupGroup, unlike this method's parameter list, so the order
		// here must match the constructor.
		License lic = new FLEXLicense(feature_name, feature_version, key, dupGroup, numberOflicenses, lingerTime, expiryDays);
		return lic;
	}

	/**
	 * It is design to give the correct implementation of the License interface.
	 * Returns the License handle.
	 */
	public static License newLicense(String feature_name, String feature_version, String userName, String key, int dupGroup, int numberOflicenses,
	                                 int lingerTime, int[] expiryDays) throws LicenseException
	{
		if (feature_name == null || feature_name.length() == 0)
			throw new LicenseInvalidInputException("Invalid feature name");
		if (feature_version == null || feature_version.length() == 0)
			throw new LicenseInvalidInputException("Invalid feature version");
		if (key == null || key.length() == 0)
			throw new LicenseInvalidInputException("Invalid key");

		// String.valueOf turns a null userName into "null". Here a null user name is not rejected
		// and yields a key such as "null#@%$@#k7".
		key = (new StringBuffer(String.valueOf(userName))).append(USER_NAME_AND_SESSION_ID_SEPARATOR).append(key).toString();
		License lic = new FLEXLicense(feature_name, feature_version, key, dupGroup, numberOflicenses, lingerTime, expiryDays);
		return lic;
	}

	/**
	 * It is design to give the correct implementation of the License interface.
	 * Returns the License handle.
	 */
	public static License newLicense(String feature_name, String userName, String key, int dupGroup, int numberOflicenses, int lingerTime,
	                                 int[] expiryDays) throws LicenseException
	{
		if (feature_name == null || feature_name.length() == 0)
			throw new LicenseInvalidInputException("Invalid feature name");
		if (key == null || key.length() == 0)
			throw new LicenseInvalidInputException("Invalid key");
		if (userName == null)
		{
			throw new LicenseInvalidInputException("User Name null");
		}
		key = (new StringBuffer(userName)).append(USER_NAME_AND_SESSION_ID_SEPARATOR).append(key).toString();
		License lic = new FLEXLicense(feature_name, key, dupGroup, numberOflicenses, lingerTime, expiryDays);
		return lic;
	}
};
