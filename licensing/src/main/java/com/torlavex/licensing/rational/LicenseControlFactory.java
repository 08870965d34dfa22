package com.torlavex.licensing.rational;

import com.torlavex.licensing.FLEXLicense;
import com.torlavex.licensing.FLEXLicenseControl;
import com.torlavex.licensing.License;
import com.torlavex.licensing.LicenseControl;
import com.torlavex.licensing.LicenseException;

/**
 * This is a Factory class for all the license management classes.
 */
public class LicenseControlFactory {
	/**
	 * One control is shared by every getLicenseControl overload. Once it is set, later calls
	 * return it whatever feature name, version or details they pass.
	 */
	private static LicenseControl control = null;

	// This is the separator used between user name and session id
	private static final String USER_NAME_AND_SESSION_ID_SEPARATOR = "#@%$@#";

	/**
	 * This function causes the registry to be ignored if ignore is set to true
	 * 
	 * @param ignore
	 *            true if user want to ignore registry entries for license
	 *            server information
	 * @throws LicenseException
	 */
	public static synchronized void ignoreRegistrySettings(boolean ignore)
			throws LicenseException {
		// These static setters share the class lock with getLicenseControl, so they never run
		// while the control is being created.
		FLEXLicenseControl.ignoreRegistrySettings(ignore);
	}

	/**
	 * This function modifies the existing license server(:port)s in the license
	 * server environment variable. In places where it conflicts, the entries
	 * passed through this function takes precedence over the existing license
	 * server(:port)s in the license server environment variable. The port@host
	 * values given to this function are not send to other applications or child
	 * process. Also the host@port values given here are also not taken into
	 * consideration while searching for floating licenses.Example string:
	 * "port@host1:port@host2:@host3:port@host4" , "" , "@host3" all valid
	 * strings
	 * 
	 * @param portAtHostVals
	 * @throws LicenseException
	 */
	public static synchronized void configureLicenseServerPortAtHostVals(
			String portAtHostVals) throws LicenseException {
		FLEXLicenseControl.configureLicenseServerPortAtHostVals(portAtHostVals);
	}

	/**
	 * This function confirms that server version matches the client version.
	 * Before using the server this function should be called to ensure that
	 * the server version is the same as the client.
	 * 
	 * @param version
	 *            e.g. For RequisitePro 2003.06.17 version should be
	 *            2003061700.
	 * @throws LicenseException
	 */
	public synchronized static void checkServerVersion(String version)
			throws LicenseException {
		FLEXLicenseControl.checkServerVersion(version);
	}

	/**
	 * U.C: 1 Creates a license control to the first license with the given
	 * feature
	 * 
	 * @param featureName
	 * @param featureDetails
	 * @return LicenseControl
	 */
	public synchronized static LicenseControl getLicenseControl(
			String featureName, int[] featureDetails) throws LicenseException {
		// Only the first successful call creates the control. If the constructor throws, control
		// stays null and the next call tries again. The catch rethrows the same exception
		// unchanged.
		if (control == null) {
			try {
				control = new FLEXLicenseControl(featureName, featureDetails);
			} catch (LicenseException e) {
				throw e;
			}
		}

		return control;
	}

	/**
	 * U.C: 1 Creates a license control to the first license that matches given
	 * feature name
	 * 
	 * @param featureName
	 * @return LicenseControl
	 */
	public synchronized static LicenseControl getLicenseControl(
			String featureName) throws LicenseException {
		// Same rule as above: an existing control is returned and featureName is ignored.
		if (control == null) {
			try {
				control = new FLEXLicenseControl(featureName);
			} catch (LicenseException e) {
				throw e;
			}
		}

		return control;
	}

	/**
	 * U.C: 1 Creates a license control to the first license that matches given
	 * feature name and version
	 * 
	 * @param featureName
	 * @param featureVersion
	 * @param featureDetails
	 * @return LicenseControl
	 */
	public synchronized static LicenseControl getLicenseControl(
			String featureName, String featureVersion, int[] featureDetails)
			throws LicenseException {
		// An existing control is returned, so featureVersion and featureDetails only matter on the
		// first successful call.
		if (control == null) {
			try {
				control = new FLEXLicenseControl(featureName, featureVersion,
						featureDetails);
			} catch (LicenseException e) {
				throw e;
			}
		}

		return control;
	}

	/**
	 * U.C: 1 Creates a license control to the first license that matches given
	 * feature name and version
	 * 
	 * @param featureName
	 * @param featureVersion
	 * @return LicenseControl
	 */
	public synchronized static LicenseControl getLicenseControl(
			String featureName, String featureVersion) throws LicenseException {
		// Same single-instance rule; a failed construction leaves control null.
		if (control == null) {
			try {
				control = new FLEXLicenseControl(featureName, featureVersion);
			} catch (LicenseException e) {
				throw e;
			}
		}

		return control;
	}

	/**
	 * U.C: 1 Creates a new license
	 * 
	 * @param featureDetails
	 * @param userName
	 * @param dupGroup
	 *            support both FEATURE and INCREMENT
	 * @param numberOfLicenses
	 * @param lingerTime
	 * @return A new license to the given feature
	 */
	public static License newLicense(int[] featureDetails,
			String userName, int dupGroup, int numberOfLicenses, int lingerTime,
			int[] modifiers) {
		// This overload checks nothing and passes every argument straight to FLEXLicense.
		return new FLEXLicense(featureDetails, userName, dupGroup,
				numberOfLicenses, lingerTime, modifiers);
	}

	/**
	 * U.C: 4 Creates a new license for named user seats and named user
	 * increments.<br>
	 * We have to specify to FLEX a special string to enforce "named seats" and
	 * consequently "named increments". As there is no well defined API to pass
	 * to FLEX we concatenate the username and sessionId with a special
	 * separator. We assume that the separator would never appear in a username
	 * or sessionId.
	 * 
	 * @param featureDetails
	 * @param userName
	 * @param sessionId
	 * @param dupGroup
	 *            (FEATURE or INCREMENT)
	 * @param numberOfLicenses
	 * @param lingerTime
	 * @return A new license to the given feature
	 */
	public static License newLicense(int[] featureDetails,
			String userName, String sessionId, int dupGroup,
			int numberOfLicenses, int lingerTime, int[] modifiers)
			throws LicenseException {
		// Checks run in this order, so a null featureDetails is reported before an empty
		// sessionId. Zero passes the last check; only negative values are rejected.
		if (featureDetails == null) {
			throw new LicenseInvalidInputException("Invalid feature details");
		} else if (sessionId == null || sessionId.length() == 0) {
			throw new LicenseInvalidInputException("Invalid key");
		} else if (userName == null) {
			throw new LicenseInvalidInputException("User Name null");
		} else if (dupGroup < 0 || numberOfLicenses < 0 || lingerTime < 0) {
			throw new LicenseInvalidInputException(
					"dupGroup or numberOfLicenses or lingerTime"
							+ "should be greater than 0.");
		}
		// For example, userName "user" and sessionId "s1" give "user#@%$@#s1". An empty userName
		// is accepted and gives "#@%$@#s1".
		String userNameAndSessionId = userName
				+ USER_NAME_AND_SESSION_ID_SEPARATOR + sessionId;
		return new FLEXLicense(featureDetails, userNameAndSessionId, dupGroup,
				numberOfLicenses, lingerTime, modifiers);
	}

	/**
	 * U.C: 1 Creates a new license
	 * 
	 * @param featureName
	 * @param key
	 * @param dupGroup
	 *            (FEATURE or INCREMENT)
	 * @param numberOfLicenses
	 * @param lingerTime
	 * @return A new license to the given feature
	 */
	public static License newLicense(String featureName,
			String key, int dupGroup, int numberOfLicenses, int lingerTime,
			int[] modifiers) throws LicenseException {
		// Only featureName and key are checked. dupGroup, numberOfLicenses and lingerTime reach
		// FLEXLicense with no range check.
		if (featureName == null || featureName.length() == 0) {
			throw new LicenseInvalidInputException("Invalid feature name");
		} else if (key == null || key.length() == 0) {
			throw new LicenseInvalidInputException("Invalid key");
		}
		return new FLEXLicense(featureName, key, dupGroup, numberOfLicenses,
				lingerTime, modifiers);
	}

	/**
	 * U.C: 1 Creates a new license
	 * 
	 * @param featureName
	 * @param featureVersion
	 * @param dupGroup
	 *            (FEATURE or INCREMENT)
	 * @param key
	 * @param numberOfLicenses
	 * @param lingerTime
	 * @return A new license to the given feature
	 */
	public static License newLicense(String featureName,
			String featureVersion, int dupGroup, String key,
			int numberOfLicenses, int lingerTime, int[] modifiers)
			throws LicenseException {
		// A null or empty featureName, featureVersion or key is rejected, in that order.
		if (featureName == null || featureName.length() == 0) {
			throw new LicenseInvalidInputException("Invalid feature name");
		} else if (featureVersion == null || featureVersion.length() == 0) {
			throw new LicenseInvalidInputException("Invalid feature version");
		} else if (key == null || key.length() == 0) {
			throw new LicenseInvalidInputException("Invalid key");
		}
		return new FLEXLicense(featureName, featureVersion, key, dupGroup,
				numberOfLicenses, lingerTime, modifiers);
	}

	/**
	 * U.C: 4 Creates a new license for named user seats and named user
	 * increments
	 * 
	 * @param featureName
	 * @param featureVersion
	 * @param userName
	 * @param key
	 * @param dupGroup
	 *            (FEATURE or INCREMENT)
	 * @param numberOfLicenses
	 * @param lingerTime
	 * @return A new license to the given feature
	 */
	public static License newLicense(String featureName,
			String featureVersion, String userName, String key, int dupGroup,
			int numberOfLicenses, int lingerTime, int[] modifiers)
			throws LicenseException {
		if (featureName == null || featureName.length() == 0) {
			throw new LicenseInvalidInputException("Invalid feature name");
		} else if (featureVersion == null || featureVersion.length() == 0) {
			throw new LicenseInvalidInputException("Invalid feature version");
		} else if (key == null || key.length() == 0) {
			throw new LicenseInvalidInputException("Invalid key");
		}
		// userName is not checked here, so a null userName joins as the text "null", giving
		// "null#@%$@#key".
		String userNameAndKey = userName + USER_NAME_AND_SESSION_ID_SEPARATOR
				+ key;
		return new FLEXLicense(featureName, featureVersion, userNameAndKey,
				dupGroup, numberOfLicenses, lingerTime, modifiers);
	}

	/**
	 * U.C: 4 Creates a new license for named user seats and named user
	 * increments
	 * 
	 * @param featureName
	 * @param userName
	 * @param key
	 * @param dupGroup
	 *            (FEATURE or INCREMENT)
	 * @param numberOfLicenses
	 * @param lingerTime
	 * @return A new license to the given feature
	 */
	public static License newLicense(String featureName,
			String userName, String key, int dupGroup, int numberOfLicenses,
			int lingerTime, int[] modifiers) throws LicenseException {
		// userName is checked after key and may be empty; only null is rejected.
		if (featureName == null || featureName.length() == 0) {
			throw new LicenseInvalidInputException("Invalid feature name");
		} else if (key == null || key.length() == 0) {
			throw new LicenseInvalidInputException("Invalid key");
		} else if (userName == null) {
			throw new LicenseInvalidInputException("User Name null");
		}
		String userNameAndKey = userName + USER_NAME_AND_SESSION_ID_SEPARATOR
				+ key;
		return new FLEXLicense(featureName, userNameAndKey, dupGroup,
				numberOfLicenses, lingerTime, modifiers);
	}
}
