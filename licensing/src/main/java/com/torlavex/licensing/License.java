package com.torlavex.licensing;

/**
 * This class defines a specific license for a FLEXlm feature. The License can be filled with
 * either the internal FLEXlm feture array or with the string feature name. The feature array
 * is a faster method but is tied to a specific release.
 */
public abstract class License
{
	/** No duplicates are possible. */
	public static final int TL_NO_DUPLICATE = 0x00;

	/** User, hostname, and display. */
	public static final int TL_UHD_DUPLICATE = 0x01;

	/**
	 * VENDOR_DEFINED hint. Vendor must set to an integer through the
	 * Vendor-Defined Hint API.
	 */
	public static final int TL_V_DUPLICATE = 0x02;

	/**
	 * User, hostname, display, VENDOR_DEFINED hint - the VENDOR_DEFINED hint
	 * must be set using the Vendor-Defined Hint API. If unset, the vendor
	 * defined hint is zero.
	 */
	public static final int TL_UHDV_DUPLICATE = 0x03;

	/** User and hostname. */
	public static final int TL_UH_DUPLICATE = 0x04;

	/** User. */
	public static final int TL_U_DUPLICATE = 0x05;

	/**
	 * Constructor to create a new License object using the internal feature array.
	 * 
	 * @param featureArray	a 4 element internal integer representation of a feature in FLEXlm.
	 * @param keyString	the key value for the feature in FLEXlm, set in the options set.
	 * @param duplicateGrouping the duplication grouping value for the feature in FLEXlm, set in the options set.
	 * @param numberOfLicenses	the number of features requested.
	 * @param lingerTimeInMinutes	the current license will remain checked out for this number of minutes
	 * after the checkin request is sent. 
	 * @param expiryDays	a one element int array to return the expiration informatin to the caller.
	 * This value must be explicitlly retrieved by the caller from the License object after a license is
	 * actually received from the remote license server..
	 */
	public License(
		int[] featureArray,
		String keyString,
		int duplicateGrouping,
		int numberOfLicenses,
		int lingerTimeInMinutes,
		int[] expiryDays)
	{
		// featureName and featureVersion stay null. Name-based checkout, checkin and validation
		// reject this license, and checkServerVersion uses the array path.
		this.featureArray = featureArray;
		this.keyString = keyString;
		this.duplicateGrouping = duplicateGrouping;
		this.numberOfLicenses = numberOfLicenses;
		this.lingerTime = lingerTimeInMinutes;
		// The caller's array is kept by reference, not copied. Checkout writes expiry days into
		// element 0, so pass at least new int[1] and read element 0 afterwards.
		this.expiryDays = expiryDays;
	}

	/**
	 * Constructor to create a new License object using the string feature name.
	 * This is a fast method to create a License object.
	 * 
	 * @param featureName	the string name of a feature in FLEXlm.
	 * @param keyString	the key value for the feature in FLEXlm, set in the options set.
	 * @param duplicateGrouping the duplication grouping value for the feature in FLEXlm, set in the options set.
	 * @param numberOfLicenses	the number of features requested.
	 * @param lingerTimeInMinutes	the current license will remain checked out for this number of minutes
	 * after the checkin request is sent.
	 * @param expiryDays	a one element int array to return the expiration informatin to the caller.
	 * This value must be explicitlly retrieved by the caller from the License object after a license is
	 * actually received from the remote license server..
	 */
	public License(
		String featureName,
		String keyString,
		int duplicateGrouping,
		int numberOfLicenses,
		int lingerTimeInMinutes,
		int[] expiryDays)
	{
		// featureArray and featureVersion stay null. Server-version checks use the name, and name
		// checkout uses the unversioned native call.
		this.featureName = featureName;
		this.keyString = keyString;
		this.duplicateGrouping = duplicateGrouping;
		this.numberOfLicenses = numberOfLicenses;
		this.lingerTime = lingerTimeInMinutes;
		this.expiryDays = expiryDays;
	}

	/**
	 * Constructor to create a new License object using the string feature name with version.
	 * This is a fast method to create a License object.
	 * @param featureName	the string name of a feature in FLEXlm.
	 * @param featureVersion	the version to apply to this feature.
	 * @param keyString	the key value for the feature in FLEXlm, set in the options set.
	 * @param duplicateGrouping the duplication grouping value for the feature in FLEXlm, set in the options set.
	 * @param numberOfLicenses	the number of features requested.
	 * @param lingerTimeInMinutes	the current license will remain checked out for this number of minutes
	 * after the checkin request is sent.
	 * @param expiryDays	a one element int array to return the expiration informatin to the caller.
	 * This value must be explicitlly retrieved by the caller from the License object after a license is
	 * actually received from the remote license server..
	 */
	public License(
		String featureName,
		String featureVersion,
		String keyString,
		int duplicateGrouping,
		int numberOfLicenses,
		int lingerTimeInMinutes,
		int[] expiryDays)
	{
		this.featureName = featureName;
		// A non-null version routes name checkout to the versioned native entry point.
		this.featureVersion = featureVersion;
		this.keyString = keyString;
		this.duplicateGrouping = duplicateGrouping;
		this.numberOfLicenses = numberOfLicenses;
		this.lingerTime = lingerTimeInMinutes;
		this.expiryDays = expiryDays;
	}

	/**
	 * Checkout this feature from the server. This checkout method is based on the 
	 * feature array only.
	 * @throws LicenseException
	 */
	public abstract void Out() throws LicenseException;

	/**
	 * Checkout this feature from the server. This checkout method is based on the 
	 * feature name only.
	 * @throws LicenseException
	 */
	public abstract void Out_Name() throws LicenseException;

	/**
	 * Checkin this feature to the server. Checkin by using the feature array only.
	 * @throws LicenseException
	 */
	public abstract void In() throws LicenseException;

	/**
	 * Checkin this feature to the server. Checkin by using the feature name only.
	 * @throws LicenseException
	 */
	public abstract void In_Name() throws LicenseException;

	/**
	 * Validate this feature checked out from the server. The license must have been specified
	 * with setLicensePath before this method is called.
	 * 
	 * @throws LicenseException if a valid is not returned.
	 */
	public abstract void Validate_License() throws LicenseException;

	/**
	 * Set the No license wizard behavior
	 * 
	 * @throws LicenseException
	 */
	public abstract void SetNoLicenseWizard() throws LicenseException;

	/**
	 * The feature array this license was created with.
	 * 
	 * @return	a 4 element array that represents the feature.
	 */
	public int[] getFeature()
	{
		// Returned by reference. Heartbeat callbacks match a license by comparing this array
		// element by element.
		return featureArray;
	}

	/**
	 * The key string that this License represents.
	 * 
	 * @return	a String that represents the KeyString option for this Feature.
	 */
	public String getKeyString()
	{
		// A null key is accepted here. Name-based checkout and checkin reject it, and heartbeat
		// lookup matches a null key only to a null key.
		return keyString;
	}
	/**
	 * The duplication grouping value for this feature. This number is the
	 * representation of which group this feature belongs to in
	 * FLEXlm.
	 * 
	 * @return	an int that represents the duplication grouping value of the
	 * feature from the FLEXlm side.
	 */
	public int getDuplicateGrouping()
	{
		return duplicateGrouping;
	}

	/**
	 * The  string version of the feature this License represents.
	 * 
	 * @return the  string version of the feature this License represents.
	 */
	public String getFeatureName()
	{
		return featureName;
	}

	/**
	 * The  string feature version of the feature this License represents.
	 * 
	 * @return the  string feature version of the feature this License represents.
	 */
	public String getFeatureVersion()
	{
		// Null unless the seven-argument constructor was used.
		return featureVersion;
	}

	/**
	 * The number of licenses checked out by this License object
	 * @return	the number of licenses checked out by this License object
	 */
	public int getNumberOfLicenses()
	{
		return numberOfLicenses;
	}

	/**
	 * The number of minutes this feature must possibly stay checked out before 
	 * being returned to the checked out pool.
	 * 
	 * @return  the number of minutes this feature must possibly stay checked out before 
	 * being returned to the pool.
	 */
	public int getLingerTime()
	{
		return lingerTime;
	}

	/**
	 * The number of days left for any FLEXlm feature with an expiration
	 * date.
	 * 
	 * @return	the number of days left for any FLEXlm feature with an expiration
	 * data from this License.
	 */
	public int[] getExpiryDays()
	{
		// The same array object given to the constructor, which holds checkout results in element
		// 0.
		return expiryDays;
	}
 
 	/**
 	 * Get the license path. This is only used with validate_license.
 	 * 
 	 * @return	the license path. This is only used with validate_license.
 	 */
	public String getLicensePath()
	{
		// Null until setLicensePath is called, and validation throws LicenseInvalidInputException
		// while it is null.
		return licensePath;
	}
    /**
     * Set the license path for this feature. This is only used with validate_license.
     * @param licPath	The license path. This is only used with validate_licenses.
     */
    public void setLicensePath(String licPath) 
    {
        licensePath = licPath;
    }
	
    // storage fields
	private int[] featureArray;
	private String keyString;
	private int duplicateGrouping;
	private String featureName;
	private String featureVersion;
	private int lingerTime;
	private int numberOfLicenses;
	private int[] expiryDays;
    private String licensePath;
}
